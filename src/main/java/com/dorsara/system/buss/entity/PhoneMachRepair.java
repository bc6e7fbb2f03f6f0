/*
 * Serializable bean for a machine repair request: machine type and brand, fault details, contact
 * and address, coordinates, status, an attachment id and a member id. Type and brand take ids
 * through setters but expose only their names through getters. Distance, creation time, service
 * number and the isOwn flag can only be read, so app code cannot change them. Primitive fields
 * such as machineId, status, vipId and the coordinates read 0 until set, while boxed fields such
 * as attachmentId, distance and the type and brand ids stay null.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 故障设备（求修） */
public class PhoneMachRepair implements Serializable {

	private static final long serialVersionUID = 1L;

	private long machineId;
	private Integer machineTypeId;
	private String machineTypeName;
	private Integer brandId;
	private String brandName;
	private String serialNo;
	private String modelNo;
	private String faultDesc;
	private String workHour;
	private String buyTime;
	private String remark;
	private String servNo;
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
	 * distance is a Double and stays null when never filled, whereas the double coordinates
	 * default to 0.0. Check it for null before unboxing.
	 */
	private Double distance;
	private boolean isOwn;
	private int status;
	private Long attachmentId;
	private String createTime;
	private String uuid;
	private int vipId;
	private String errorMsg;

	public long getMachineId() {
		return machineId;
	}

	public void setMachineTypeId(Integer machineTypeId) {
		this.machineTypeId = machineTypeId;
	}

	public String getMachineTypeName() {
		return machineTypeName;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getFaultDesc() {
		return faultDesc;
	}

	public String getWorkHour() {
		return workHour;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getServNo() {
		return servNo;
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

	/**
	 * The getter is named getIsOwn rather than isOwn, so bean introspection sees a property called
	 * isOwn that matches the field.
	 */
	public boolean getIsOwn() {
		return isOwn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * attachmentId is a nullable Long; null means no id has been set.
	 */
	public Long getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(Long attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getCreateTime() {
		return createTime;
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

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setFaultDesc(String faultDesc) {
		this.faultDesc = faultDesc;
	}

	public void setWorkHour(String workHour) {
		this.workHour = workHour;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
