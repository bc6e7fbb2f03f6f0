/*
 * Cooperative record holding name, founding time, member and machine counts, contact, address
 * parts, coordinates, member id and a list of its machines. Counts and coordinates are primitives
 * that read 0 until set, while distance and the machine list stay null when never filled.
 * machineNumber can be set but not read through this class, and machs and distance can be read but
 * not set.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;
import java.util.List;

/** 合作社 */
public class PhoneMembCoop implements Serializable {

	private static final long serialVersionUID = 1L;

	private int coopId;
	private String coopName;
	private int membNumber;
	private int machineNumber;
	private String foundingTime;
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
	 * distance is a nullable Double, so unbox it only after a null check.
	 */
	private Double distance;
	private String uuid;
	private int vipId;
	/**
	 * machs has no initializer and no setter, so getMachs may return null and callers must check
	 * before iterating.
	 */
	private List<PhoneMembCoopMach> machs;
	private String errorMsg;

	public int getCoopId() {
		return coopId;
	}

	public String getCoopName() {
		return coopName;
	}

	public int getMembNumber() {
		return membNumber;
	}

	public void setMembNumber(int membNumber) {
		this.membNumber = membNumber;
	}

	public void setMachineNumber(int machineNumber) {
		this.machineNumber = machineNumber;
	}

	public String getFoundingTime() {
		return foundingTime;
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

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getVipId() {
		return vipId;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	/**
	 * Returns the stored list itself, not a copy, so any change a caller makes to it changes this
	 * cooperative's machine list.
	 */
	public List<PhoneMembCoopMach> getMachs() {
		return machs;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setCoopName(String coopName) {
		this.coopName = coopName;
	}

	public void setFoundingTime(String foundingTime) {
		this.foundingTime = foundingTime;
	}
}
