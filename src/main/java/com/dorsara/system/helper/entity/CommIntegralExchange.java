package com.dorsara.system.helper.entity;

import java.io.Serializable;

/** 积分兑换项目 */
public class CommIntegralExchange implements Serializable {

	private static final long serialVersionUID = 1L;

	private int exchId;
	private String item;
	private String itemDesc;
	private int limitScore;
	private String endDate;
	private String picUrl;
	private int total;
	private int surplusQuantity;
	private Integer appStatus;

	public int getExchId() {
		return exchId;
	}

	public String getItem() {
		return item;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public int getLimitScore() {
		return limitScore;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getTotal() {
		return total;
	}

	public int getSurplusQuantity() {
		return surplusQuantity;
	}

	public Integer getAppStatus() {
		return appStatus;
	}
}
