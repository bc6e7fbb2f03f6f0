package com.dorsara.stub.server;

import org.json.JSONObject;

/** Stands in for the server's weather by city (WeatherControlService). */
public class WeatherActions extends StubModule {
	public String[] actions() {
		return new String[] { "zfbbase/getweatherInfoJson" };
	}

	/** The forecast of city areaName ("济南" or "济南市") under data.weather. */
	public void getweatherInfoJson(StubRequest req, StubReply reply) throws Exception {
		JSONObject cities = data().root.getJSONObject("weather");
		String name = String.valueOf(req.param("areaName"));
		JSONObject weather = cities.optJSONObject(name) != null ? cities.getJSONObject(name) : cities.optJSONObject(name + "市");
		if (weather == null) {
			reply.error("没有" + name + "的天气");
		} else {
			reply.put("data.weather", weather);
		}
	}
}
