package com.dorsara.system.model;

import java.io.Serializable;

/** 定位信息 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double lon;
	private double lat;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String district;

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
