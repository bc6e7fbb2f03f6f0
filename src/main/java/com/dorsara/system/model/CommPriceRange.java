package com.dorsara.system.model;

import java.io.Serializable;

/** 价格区间 */
public class CommPriceRange implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rangeName;
	private Long lowPrice;
	private Long highPrice;

	public String getRangeName() {
		return rangeName;
	}

	public Long getLowPrice() {
		return lowPrice;
	}

	public Long getHighPrice() {
		return highPrice;
	}
}
