package com.dorsara.system.model;

import java.io.Serializable;

/** 基础代码明细 */
public class PhoneCommBaseCodeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String typeNo;
	private String value;
	private String text;
	private Integer showOrder;
	private String cacheDate;

	public void setId(String id) {
		this.id = id;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public void setCacheDate(String cacheDate) {
		this.cacheDate = cacheDate;
	}
}
