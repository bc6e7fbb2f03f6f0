package com.dorsara.system.model;

import java.io.Serializable;

/** 设备类型 */
public class CommMachineTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer machineTypeId;
	private String categoryName;

	public Integer getMachineTypeId() {
		return machineTypeId;
	}

	public void setMachineTypeId(Integer machineTypeId) {
		this.machineTypeId = machineTypeId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
