package com.dorsara.system.model;

import java.io.Serializable;

/** 产品类型 */
public class CommonProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private int productTypeId;
	private String productName;
	private Integer concernStatus;

	public int getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(int productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Integer getConcernStatus() {
		return concernStatus;
	}

	public void setConcernStatus(Integer concernStatus) {
		this.concernStatus = concernStatus;
	}
}
