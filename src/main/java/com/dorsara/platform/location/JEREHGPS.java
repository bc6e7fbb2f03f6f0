/*
 * Serializable base-station location result. It holds latitude and longitude with getters and
 * setters, plus a list of JEREHAddress entries that can only be set.
 */
package com.dorsara.platform.location;

import java.io.Serializable;
import java.util.List;

/** 基站定位结果 */
public class JEREHGPS implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private List<JEREHAddress> address;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAddress(List<JEREHAddress> address) {
		this.address = address;
	}
}
