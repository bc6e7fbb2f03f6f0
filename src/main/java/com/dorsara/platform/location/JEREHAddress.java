/*
 * Serializable pairing of a latitude and longitude with the address text for that point. It
 * declares setters only, and both coordinates are 0 until set.
 */
package com.dorsara.platform.location;

import java.io.Serializable;

/** 经纬度对应地址 */
public class JEREHAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String longLatAddress;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLongLatAddress(String longLatAddress) {
		this.longLatAddress = longLatAddress;
	}
}
