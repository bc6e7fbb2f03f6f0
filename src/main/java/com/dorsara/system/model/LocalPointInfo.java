package com.dorsara.system.model;

import java.io.Serializable;

/** 周边兴趣点 */
public class LocalPointInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String district;
	private Double distance;
	private String location;
	private String additionalInformation;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict() {
		return district;
	}

	public Double getDistance() {
		return distance;
	}

	public String getLocation() {
		return location;
	}

	public String getAdditionalInformation() {
		return additionalInformation;
	}
}
