/*
 * Serializable data holder for one used-device assessment. It records the machine type and brand,
 * purchase year, condition level and remark, and the contact person and phone. It also holds the
 * location (address, province, city, city code, district, coordinates), the view count, creation
 * time, attachment id, the poster's name and head picture, and the member id. It has no logic:
 * values pass through plain getters and setters, and some fields have only one of the two here.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 二手设备评估 */
public class PhoneUsedAssess implements Serializable {

	/**
	 * Fixed at 1 so Java serialization still accepts stored or passed instances after the class
	 * changes; altering it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it reads 0 when never filled, whereas the Integer and Long ids below read
	 * null.
	 */
	private int assessId;
	private Integer machineTypeId;
	private String machineTypeName;
	private Integer brandId;
	private String brandName;
	private String buyYear;
	private String oldLevel;
	private String remark;
	private String linkman;
	private String telNo;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String disTinct;
	/**
	 * Primitive doubles default to 0.0, so an unset position cannot be told apart from real
	 * coordinates of 0,0; both coordinates have setters only.
	 */
	private double longitude;
	private double latitude;
	private Integer viewCount;
	/**
	 * Kept as text; nothing here parses or checks its format, the same as buyYear.
	 */
	private String createTime;
	private Long attachmentId;
	private String name;
	private String headPicUrl;
	private String uuid;
	private int vipId;
	private String errorMsg;

	public int getAssessId() {
		return assessId;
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

	public String getBuyYear() {
		return buyYear;
	}

	public String getOldLevel() {
		return oldLevel;
	}

	public String getRemark() {
		return remark;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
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

	public String getDisTinct() {
		return disTinct;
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

	public Integer getViewCount() {
		return viewCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Long getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(Long attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getName() {
		return name;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getVipId() {
		return vipId;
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

	public void setBuyYear(String buyYear) {
		this.buyYear = buyYear;
	}

	public void setOldLevel(String oldLevel) {
		this.oldLevel = oldLevel;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
}
