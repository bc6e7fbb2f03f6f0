package com.dorsara.system.model;

import java.io.Serializable;

/** 行政区域 */
public class PhoneCommArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private int areaId;
	private String areaName;
	private Integer parentAreaId;
	private Integer levelId;
	private String nodePath;
	private boolean leaf;
	private Integer isPrecinct;
	private Integer showOrder;
	private String cacheDate;

	public int getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getNodePath() {
		return nodePath;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setCacheDate(String cacheDate) {
		this.cacheDate = cacheDate;
	}
}
