/*
 * Groups a list of WeatherForecastInfo entries with two strings. f0 and the list can be replaced
 * through setters, while c3 has only a getter and is filled only by reflection or deserialization.
 */
package com.dorsara.system.model;

import java.io.Serializable;
import java.util.List;

/** 天气预报城市 */
public class WeatherForecastCityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String c3;
	private String f0;
	/**
	 * The list is kept by reference as passed to setWlist; no copy is made here.
	 */
	private List<WeatherForecastInfo> wlist;

	public String getC3() {
		return c3;
	}

	public String getF0() {
		return f0;
	}

	public void setF0(String f0) {
		this.f0 = f0;
	}

	public List<WeatherForecastInfo> getWlist() {
		return wlist;
	}

	public void setWlist(List<WeatherForecastInfo> wlist) {
		this.wlist = wlist;
	}
}
