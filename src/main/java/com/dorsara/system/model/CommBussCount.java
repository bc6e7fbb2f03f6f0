package com.dorsara.system.model;

import java.io.Serializable;

/** 业务数量统计 */
public class CommBussCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bussinessNo;
	private Integer amount;

	public String getBussinessNo() {
		return bussinessNo;
	}

	public Integer getAmount() {
		return amount;
	}
}
