package com.dorsara.system.model;

import java.io.Serializable;

/** 我的天气城市 */
public class BbsMyWeatherSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityNum;

	public String getCityNum() {
		return cityNum;
	}
}
