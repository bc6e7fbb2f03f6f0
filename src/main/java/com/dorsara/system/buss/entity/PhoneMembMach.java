/*
 * Member machine record covering type, brand, standard, model, serial number, quantity, the cross
 * and own flags, contact, address parts, coordinates and member id. The type ids and the count are
 * boxed Integers that stay null until set, while machineId, vipId and the coordinates are
 * primitives that read 0. Type and brand have setters for both ids and names, so app code can fill
 * both halves of each pair. Two exceptions: brandId has no getter, and standardName has no setter.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 会员设备 */
public class PhoneMembMach implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * machineId is an int with no setter, so a machine built in the app reads 0.
	 */
	private int machineId;
	private Integer machineTypeId;
	private String machineTypeName;
	private Integer brandId;
	private String brandName;
	private Integer standardId;
	private String standardName;
	private String modelNo;
	private String serialNo;
	private Integer machineNumber;
	/**
	 * isCross has both accessors, but isOwn has only a getter, so app code cannot change it.
	 */
	private boolean isCross;
	private boolean isOwn;
	private String linkman;
	private String telNo;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String disTinct;
	/**
	 * longitude and latitude have setters but no getters here, and as doubles they default to 0.0.
	 */
	private double longitude;
	private double latitude;
	private String uuid;
	private int vipId;
	private String errorMsg;

	public int getMachineId() {
		return machineId;
	}

	public Integer getMachineTypeId() {
		return machineTypeId;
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

	public Integer getStandardId() {
		return standardId;
	}

	public String getStandardName() {
		return standardName;
	}

	public String getModelNo() {
		return modelNo;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public Integer getMachineNumber() {
		return machineNumber;
	}

	public void setMachineNumber(Integer machineNumber) {
		this.machineNumber = machineNumber;
	}

	/**
	 * getIsCross and setIsCross together form a bean property named isCross, matching the field
	 * name.
	 */
	public boolean getIsCross() {
		return isCross;
	}

	public void setIsCross(boolean isCross) {
		this.isCross = isCross;
	}

	public boolean getIsOwn() {
		return isOwn;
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

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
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

	public void setMachineTypeName(String machineTypeName) {
		this.machineTypeName = machineTypeName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setStandardId(Integer standardId) {
		this.standardId = standardId;
	}

	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getLinkman() {
		return linkman;
	}
}
