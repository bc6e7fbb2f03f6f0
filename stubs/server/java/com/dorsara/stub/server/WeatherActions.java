package com.dorsara.stub.server;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stands in for the server's weather by city (WeatherControlService) and the forecast service of sys.url.weather (a
 * GET on the same port): both answer from the data file's forecasts by city, "weather".
 */
public class WeatherActions extends StubModule {
	public String[] actions() {
		return new String[] { "zfbbase/getweatherInfoJson", "weather/forecast" };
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

	/** The forecast ({c, f}) of the city whose c.c1 is areaid; without areaid, every city's by its name. */
	public void forecast(StubRequest req, StubReply reply) throws Exception {
		JSONObject cities = data().root.getJSONObject("weather");
		String areaid = req.param("areaid");
		for (Iterator<String> names = cities.keys(); names.hasNext();) {
			String name = names.next();
			JSONObject weather = cities.getJSONObject(name);
			if (areaid == null) {
				reply.put(name, weather);
			} else if (areaid.equals(weather.getJSONObject("c").optString("c1"))) {
				reply.put("c", weather.get("c")).put("f", weather.get("f"));
			}
		}
	}
}
