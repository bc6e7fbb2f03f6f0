/*
 * Holds one map point as a latitude and longitude pair of doubles; both default to 0.0, so an
 * unset point reads as 0,0.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 地图标注点 */
public class PhoneLatLng implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
