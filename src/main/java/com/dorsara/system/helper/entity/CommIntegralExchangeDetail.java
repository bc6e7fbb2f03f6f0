package com.dorsara.system.helper.entity;

import java.io.Serializable;

/** 积分兑换申请 */
public class CommIntegralExchangeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private long exchId;
	private String linkman;
	private String telNo;
	private String address;
	private String errorMsg;

	public void setExchId(long exchId) {
		this.exchId = exchId;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getAddress() {
		return address;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
