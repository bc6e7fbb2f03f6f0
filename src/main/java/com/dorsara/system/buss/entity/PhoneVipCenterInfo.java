/*
 * Read-only summary for the member center: version name, full and remaining score, level name and
 * six per-category counts, all exposed only through getters.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 会员中心信息 */
public class PhoneVipCenterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionName;
	private int fullScore;
	private int remainScore;
	private String levelName;
	/**
	 * The counts are Integer and may be null, unlike the two int scores, which read 0 when unset.
	 */
	private Integer machCount;
	private Integer cooCount;
	private Integer repairCount;
	private Integer stationCount;
	private Integer tradeCount;
	private Integer workCount;

	public String getVersionName() {
		return versionName;
	}

	public int getFullScore() {
		return fullScore;
	}

	public int getRemainScore() {
		return remainScore;
	}

	public String getLevelName() {
		return levelName;
	}

	public Integer getMachCount() {
		return machCount;
	}

	public Integer getCooCount() {
		return cooCount;
	}

	public Integer getRepairCount() {
		return repairCount;
	}

	public Integer getStationCount() {
		return stationCount;
	}

	public Integer getTradeCount() {
		return tradeCount;
	}

	public Integer getWorkCount() {
		return workCount;
	}
}
