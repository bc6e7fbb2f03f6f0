/*
 * Service station record holding name, contact, address parts, coordinates, remark and member id,
 * plus an id and a distance that app code can only read. Every address part has a setter, but only
 * address and city have getters, so province, city code and district cannot be read back through
 * this class.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 维修站 */
public class PhoneMaintStation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * stationId is an int with no setter, so a station created in the app reads 0.
	 */
	private int stationId;
	private String stationName;
	private String linkman;
	private String telNo;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String disTinct;
	private double longitude;
	private double latitude;
	/**
	 * distance is a nullable Double, while the double coordinates default to 0.0.
	 */
	private Double distance;
	private String remark;
	private String uuid;
	private int vipId;
	private String errorMsg;

	public int getStationId() {
		return stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDisTinct(String disTinct) {
		this.disTinct = disTinct;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getDistance() {
		return distance;
	}

	public String getRemark() {
		return remark;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	// The station form (maint_station_submit_form) sets these through GetterFormUtils.
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * errorMsg has both accessors, so text stored here can be read back through getErrorMsg.
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
