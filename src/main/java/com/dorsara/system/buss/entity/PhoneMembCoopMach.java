/*
 * Machine entry of a cooperative, held in PhoneMembCoop's machs list. Every id and the count are
 * boxed Integers, so any of them can be null rather than 0. seqId and machineId can only be read,
 * standardId can only be set, and standardName can only be read.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 合作社（作业）设备 */
public class PhoneMembCoopMach implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer seqId;
	private Integer machineId;
	private Integer machineTypeId;
	private String machineTypeName;
	private Integer brandId;
	private String brandName;
	private Integer standardId;
	private String standardName;
	/**
	 * machineNumber is an Integer, so unboxing it for arithmetic throws NullPointerException when
	 * it was never set.
	 */
	private Integer machineNumber;
	private String errorMsg;

	public Integer getSeqId() {
		return seqId;
	}

	public Integer getMachineId() {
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

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getStandardName() {
		return standardName;
	}

	public Integer getMachineNumber() {
		return machineNumber;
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

	public void setMachineNumber(Integer machineNumber) {
		this.machineNumber = machineNumber;
	}
}
