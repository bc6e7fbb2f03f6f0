package com.dorsara.system.model;

import java.io.Serializable;

/** 位置上报信息 */
public class PhoneCommLocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer locationTypeId;
	private String longLatVal;
	private String longLatAddress;
	private Boolean isGps;
	private boolean isTransformed;

	public Integer getLocationTypeId() {
		return locationTypeId;
	}

	public void setLocationTypeId(Integer locationTypeId) {
		this.locationTypeId = locationTypeId;
	}

	public void setLongLatVal(String longLatVal) {
		this.longLatVal = longLatVal;
	}

	public void setLongLatAddress(String longLatAddress) {
		this.longLatAddress = longLatAddress;
	}

	public void setIsGps(Boolean isGps) {
		this.isGps = isGps;
	}

	public void setIsTransformed(boolean isTransformed) {
		this.isTransformed = isTransformed;
	}
}
