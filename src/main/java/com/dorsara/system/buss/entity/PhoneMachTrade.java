/*
 * Equipment trade listing that TradeInfoControlService saves under "en" and returns as rows from
 * its trade lists. It holds trade type, machine type and brand, model, year, quantity, a price
 * kept as display text, a description, contact, address and coordinates. It also holds status,
 * view count, poster name and picture, member id and attachment id. The list calls filter prices
 * with separate Long bounds, because descPrice here is a String. Type and brand ids can only be
 * set, and their names can only be read.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 设备交易信息 */
public class PhoneMachTrade implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * tradeId is a primitive long with no setter, so an instance built in the app reads 0. This is
	 * the value closeTrade takes.
	 */
	private long tradeId;
	private Integer tradeType;
	private Integer machineTypeId;
	private String machineTypeName;
	private Integer brandId;
	private String brandName;
	private String modelNo;
	private String buyYear;
	private int machineNumber;
	private String descPrice;
	/**
	 * getIsParts gives bean tools a property named isParts. The field has no setter.
	 */
	private boolean isParts;
	private String tradeDesc;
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
	 * status is a plain int with both accessors and no range check, so any value can be stored.
	 */
	private int status;
	/**
	 * viewCount is a nullable Integer with no setter.
	 */
	private Integer viewCount;
	private String createTime;
	/**
	 * attachmentId is a nullable Long, the same type the picture-upload calls use for the
	 * attachment id in their reply.
	 */
	private Long attachmentId;
	private String name;
	private String headPicUrl;
	private String uuid;
	private int vipId;
	private String errorMsg;

	public long getTradeId() {
		return tradeId;
	}

	public Integer getTradeType() {
		return tradeType;
	}

	public void setTradeType(Integer tradeType) {
		this.tradeType = tradeType;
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

	public String getModelNo() {
		return modelNo;
	}

	public String getBuyYear() {
		return buyYear;
	}

	public int getMachineNumber() {
		return machineNumber;
	}

	public void setMachineNumber(int machineNumber) {
		this.machineNumber = machineNumber;
	}

	public String getDescPrice() {
		return descPrice;
	}

	public boolean getIsParts() {
		return isParts;
	}

	public String getTradeDesc() {
		return tradeDesc;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public void setDescPrice(String descPrice) {
		this.descPrice = descPrice;
	}

	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	public void setBuyYear(String buyYear) {
		this.buyYear = buyYear;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}
}
