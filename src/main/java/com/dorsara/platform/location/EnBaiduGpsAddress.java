/*
 * Serializable place result filled only by its constructor with a name, address, longitude,
 * latitude, city, post code and an int distance; it declares no getters or setters.
 */
package com.dorsara.platform.location;

import java.io.Serializable;

/** GPS反查地址 */
public class EnBaiduGpsAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private double longitude;
	private double latitude;
	private String city;
	private String postCode;
	private int distance;

	public EnBaiduGpsAddress(String name, String address, double longitude, double latitude, String city, String postCode, int distance) {
		this.name = name;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.postCode = postCode;
		this.distance = distance;
	}
}
