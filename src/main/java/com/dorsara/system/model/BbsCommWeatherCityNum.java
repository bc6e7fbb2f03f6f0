package com.dorsara.system.model;

import java.io.Serializable;

/** 天气城市编码 */
public class BbsCommWeatherCityNum implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String cityNum;

	public String getCityNum() {
		return cityNum;
	}
}
