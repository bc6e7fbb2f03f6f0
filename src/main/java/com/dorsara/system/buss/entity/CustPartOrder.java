/*
 * Read-only parts-order record holding order number, company, creation date and remark, all as
 * Strings (the date included), with getters only.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 配件订单 */
public class CustPartOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partOrderNo;
	private String companyName;
	private String createDate;
	private String remark;

	public String getPartOrderNo() {
		return partOrderNo;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getRemark() {
		return remark;
	}
}
