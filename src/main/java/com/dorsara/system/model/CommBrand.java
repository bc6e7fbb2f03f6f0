package com.dorsara.system.model;

import java.io.Serializable;

/** 品牌 */
public class CommBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long brandId;
	private String brandName;

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
