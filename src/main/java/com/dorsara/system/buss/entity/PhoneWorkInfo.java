/*
 * Serializable form for one work job: name, amount, environment id and name, start and end time,
 * price description, contact, location and coordinates, remark, status, member id and an error
 * message. Distance, environment name and work id have only getters. Province, city, city code,
 * district, uuid and member id have only setters.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 作业信息 */
public class PhoneWorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it reads 0 when unset; the same holds for envId, status and vipId.
	 */
	private int workId;
	private String workName;
	/**
	 * Amount, times and price description are free text; nothing here parses or validates them.
	 */
	private String workAmount;
	private int envId;
	private String envName;
	private String startTime;
	private String endTime;
	private String descPrice;
	private String linkman;
	private String telNo;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String disTinct;
	/**
	 * Unset coordinates read 0.0, not null.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Boxed Double, so it stays null when no distance was supplied, unlike the primitive
	 * coordinates.
	 */
	private Double distance;
	private String remark;
	/**
	 * The class puts no range on status; any int is stored as given.
	 */
	private int status;
	private String uuid;
	private int vipId;
	/**
	 * Only carries a message; nothing in this class sets it from a failure.
	 */
	private String errorMsg;

	public int getWorkId() {
		return workId;
	}

	public String getWorkName() {
		return workName;
	}

	public String getWorkAmount() {
		return workAmount;
	}

	public int getEnvId() {
		return envId;
	}

	public String getEnvName() {
		return envName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDescPrice() {
		return descPrice;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	// The work form (work_submit_form) sets these through GetterFormUtils.
	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public void setWorkAmount(String workAmount) {
		this.workAmount = workAmount;
	}

	public void setEnvId(int envId) {
		this.envId = envId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setDescPrice(String descPrice) {
		this.descPrice = descPrice;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
