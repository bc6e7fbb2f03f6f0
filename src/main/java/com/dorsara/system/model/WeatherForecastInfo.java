/*
 * Holds ten strings of one forecast entry: four short fields and six name fields. All of them have
 * getters only, so values arrive solely through reflection, such as Java deserialization, and stay
 * null otherwise.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 天气预报 */
public class WeatherForecastInfo implements Serializable {

	/**
	 * Keeping the id fixed lets serialized entries stay readable after compatible edits, since
	 * Java would otherwise derive the id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String fa;
	private String fb;
	private String fc;
	private String fd;
	private String faName;
	private String fbName;
	private String feName;
	private String ffName;
	private String fgName;
	private String fhName;

	public String getFa() {
		return fa;
	}

	public String getFb() {
		return fb;
	}

	public String getFc() {
		return fc;
	}

	public String getFd() {
		return fd;
	}

	public String getFaName() {
		return faName;
	}

	public String getFbName() {
		return fbName;
	}

	public String getFeName() {
		return feName;
	}

	public String getFfName() {
		return ffName;
	}

	public String getFgName() {
		return fgName;
	}

	public String getFhName() {
		return fhName;
	}
}
