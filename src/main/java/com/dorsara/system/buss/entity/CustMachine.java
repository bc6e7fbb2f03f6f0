/*
 * Read-only customer machine record holding model name, product name and serial number, with
 * getters only and no setters or constructor.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 客户设备 */
public class CustMachine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelName;
	private String productName;
	private String serialNo;

	public String getModelName() {
		return modelName;
	}

	public String getProductName() {
		return productName;
	}

	public String getSerialNo() {
		return serialNo;
	}
}
