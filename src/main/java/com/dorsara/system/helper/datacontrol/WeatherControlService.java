/*
 * Loads a weather forecast into a WeatherForecastCityInfo made of city data, an f0 string and a
 * list of WeatherForecastInfo. One overload fetches a forecast API URL built from an area id and a
 * date and parses the raw JSON. The other posts the city name to a server action and reads the
 * same structure nested under "data.weather". Both overloads return null on failure, so callers
 * must check the result.
 */
package com.dorsara.system.helper.datacontrol;

import android.content.Context;
import android.util.Log;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.josn.GetUrlInfo;
import com.dorsara.platform.tools.JEREHWeatherForecastApiTools;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.WeatherForecastCityInfo;
import com.dorsara.system.model.WeatherForecastInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherControlService extends BaseControlService {

	/**
	 * Reads city data from "c", the f0 string from "f.f0" and the forecast list from "f.f1". On an
	 * exception it returns null.
	 */
	public static WeatherForecastCityInfo getWeatherInfo(Context context,
			String areaid, String date) {
		WeatherForecastCityInfo winfo  = new WeatherForecastCityInfo();
		List<WeatherForecastInfo> f0List = new ArrayList<WeatherForecastInfo>();
		try {
			// The URL is built twice: once for the debug log and once for the actual request.
			Log.d("jrdebug", JEREHWeatherForecastApiTools.getWeatherApiUrlF(areaid, date));
			String jsonstr = GetUrlInfo.getStr(JEREHWeatherForecastApiTools
					.getWeatherApiUrlF(areaid, date));
			GetUrlInfo gui = new GetUrlInfo();
			winfo = gui.getObject(WeatherForecastCityInfo.class, jsonstr, "c");
			String ta = gui.getObject(String.class, jsonstr, "f.f0");
			// If winfo is null at this point, this call throws NullPointerException, and the catch
			// below turns that into a null result.
			winfo.setF0(ta);
			List<WeatherForecastInfo> list = gui.getList(WeatherForecastInfo.class, jsonstr, "f.f1");
			winfo.setWlist(list);
		} catch (Exception e) {
			e.printStackTrace();
			winfo = null;
		}

		return winfo;
	}

	public static WeatherForecastCityInfo getWeatherInfo(Context context,String cityName){
		WeatherForecastCityInfo winfo = new WeatherForecastCityInfo();
		try {
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			// Sends areaName and beanStyleName as POST parameters to this action path.
			client.setUrl("zfbbase/getweatherInfoJson.action");
			client.putParam("areaName", cityName);
			client.putParam("beanStyleName", "true");
			client.post();
			if (!client.hasErrors()) {
				winfo = client.getObject(WeatherForecastCityInfo.class, "data.weather.c");
				// f0 and the forecast list are read only when the city object was parsed. A
				// successful post without "data.weather.c" therefore returns null without any
				// further lookups.
				if(winfo != null){
					String ta = client.getObject(String.class, "data.weather.f.f0");
					winfo.setF0(ta);
					List<WeatherForecastInfo> wlist = client.getList(WeatherForecastInfo.class, "data.weather.f.f1");
					winfo.setWlist(wlist);
				}
				
			}else{
				winfo = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
			winfo = null;
		}
		return winfo;
	}
}
