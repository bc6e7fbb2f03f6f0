/*
 * Builds the forecast query URL by appending areaid and date, as given, to WEATHER_URL.
 */
package com.dorsara.platform.tools;

import com.dorsara.platform.constans.PlatformConstans;

/**
 * 天气预报接口地址
 */
public class JEREHWeatherForecastApiTools {

	/** 地区 areaid 在 date 的预报地址 */
	public static String getWeatherApiUrlF(String areaid, String date) {
		return PlatformConstans.GeocodingApi.WEATHER_URL + "?areaid=" + areaid + "&date=" + date;
	}
}
