/*
 * Fetches weather JSON for one city code and either stores a full forecast as the only
 * BbsCommWeather row or returns the current temperature. The city code comes from getCityCoid: a
 * saved BbsMyWeatherSetting wins, else a fuzzy name match in the city-number table, else a
 * built-in default. getWeatherBitMapResource maps a weather description to an image index,
 * intended for the resource lists.
 */
package com.dorsara.platform.weather.tools;

import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.BbsCommWeather;
import com.dorsara.system.model.BbsCommWeatherCityNum;
import com.dorsara.system.model.BbsMyWeatherSetting;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BaseWeatherTools {

	/** 主页图片资源数组 **/
	public static final List<Integer> HOME_PAGE_IMG = Arrays.asList(new Integer[0]);

	/** 详细页面天气背景资源数组 **/
	public static final List<Integer> DETAIL_PAGE_IMG = Arrays.asList(new Integer[0]);

	/** 城市天气列表图片资源数组 **/
	public static final List<Integer> LIST_PAGE_IMG = Arrays.asList(new Integer[0]);

	
    /**
     * 获取天气预报并保存到本地
     * 
     * @param context
     */
    public void setWeatherSituation(Context context) {

        // Parses the weatherinfo object and copies six days of temperature, weather and wind text
        // plus the index_d field into one record.
        String cityCode = getCityCoid(context);

        String info = "http://m.weather.com.cn/data/" + cityCode + ".html";
        info = new WebAccessTools(context).getWebContent(info);
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                json = json.getJSONObject("weatherinfo");
                BbsCommWeather bbsCommWeather = new BbsCommWeather();
                bbsCommWeather.setCity(json.getString("city"));
                bbsCommWeather.setDate(json.getString("date_y"));
                bbsCommWeather.setWeek(json.getString("week"));
                bbsCommWeather.setTemp1(json.getString("temp1"));
                bbsCommWeather.setTemp2(json.getString("temp2"));
                bbsCommWeather.setTemp3(json.getString("temp3"));
                bbsCommWeather.setTemp4(json.getString("temp4"));
                bbsCommWeather.setTemp5(json.getString("temp5"));
                bbsCommWeather.setTemp6(json.getString("temp6"));
                bbsCommWeather.setWeather1(json.getString("weather1"));
                bbsCommWeather.setWeather2(json.getString("weather2"));
                bbsCommWeather.setWeather3(json.getString("weather3"));
                bbsCommWeather.setWeather4(json.getString("weather4"));
                bbsCommWeather.setWeather5(json.getString("weather5"));
                bbsCommWeather.setWeather6(json.getString("weather6"));
                bbsCommWeather.setWind1(json.getString("wind1"));
                bbsCommWeather.setWind2(json.getString("wind2"));
                bbsCommWeather.setWind3(json.getString("wind3"));
                bbsCommWeather.setWind4(json.getString("wind4"));
                bbsCommWeather.setWind5(json.getString("wind5"));
                bbsCommWeather.setWind6(json.getString("wind6"));
                // Every getString throws if its key is missing, and deleteAll runs only after all
                // fields are read, so a malformed reply is printed and leaves the stored forecast
                // untouched.
                bbsCommWeather.setIndexy(json.getString("index_d"));
                //清空本地库原有的保存过的天气，保持保存的都是最新的。
                JEREHDBService.deleteAll(context,BbsCommWeather.class);
                //保存新的天气数据
                JEREHDBService.saveOrUpdate(context, bbsCommWeather);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCityCoid(Context context){
    	String cityCode = "101010100";
    	BbsMyWeatherSetting ownweather = (BbsMyWeatherSetting) JEREHDBService.singleLoadBySQL(context, BbsMyWeatherSetting.class, "select * from Bbs_My_Weather_Setting");
    	//判断是否设置过天气，如不是获取本地所在地点天气
    	if(ownweather != null){
    		// A saved setting is used as is, with no lookup in the city-number table.
    		cityCode = ownweather.getCityNum();
    	}else{
    		String city = "";
    		String district = "";
    		if(!JEREHCommonStrTools.getFormatStr(city).equalsIgnoreCase("")){
    			// Drops a trailing 市 so the name matches the table's shorter form.
    			if(city.endsWith("市")){
    				city = city.substring(0, city.length()-1);
    			}
    		}
    		if(!JEREHCommonStrTools.getFormatStr(district).equalsIgnoreCase("")){
    			// District suffixes are dropped only from names longer than two characters, so a
    			// name like ABC县 becomes AB while a two-character name keeps its suffix.
    			if(district.length()>2){
    				if(district.endsWith("区")
    					||district.endsWith("县")
    					||district.endsWith("市")){
    					district = district.substring(0, district.length()-1);
    				}
    			}
    		}
	    	//先同区县匹配，然后同城市匹配
    		BbsCommWeatherCityNum cityNum = (BbsCommWeatherCityNum) JEREHDBService.singleLoadBySQL(context, BbsCommWeatherCityNum.class, "select * from Bbs_Comm_Weather_City_Num where name like '%"+city+"."+district+"%'");
    		// If the city-and-district pattern finds nothing, the city name alone is tried; if
    		// both fail the default code is kept.
    		if(cityNum == null){
    			cityNum = (BbsCommWeatherCityNum) JEREHDBService.singleLoadBySQL(context, BbsCommWeatherCityNum.class, "select * from Bbs_Comm_Weather_City_Num where name like '%"+city+"%'");
    		}
	    	if(cityNum != null){
	    		cityCode = cityNum.getCityNum();
	    	}
    	}
    	return cityCode;
    }
    
    
	/**
	 * 获取实时温度
	 * 
	 * @param context
	 */
	public static String getRealTimeTemperature(Context context) {
		
        String cityCode = getCityCoid(context);
		// Returns an empty string when the fetch yields null or the reply has no weatherinfo.temp.
		String temperature = "";
        String info = "http://www.weather.com.cn/data/sk/" + cityCode + ".html";
        info = new WebAccessTools(context).getWebContent(info);

        if (info != null) {
            try {
                JSONObject json = new JSONObject(info);
                json = json.getJSONObject("weatherinfo");
                temperature = json.getString("temp");
            } catch (Exception e) {
            	
            }
        }
        return temperature;
	}
	
	/**
	 * 根据天气情况获取相应天气图片的序号
	 * 
	 * @param weather
	 * @return
	 */
	public static int getWeatherBitMapResource(String weather) {
		// Conditions are tried in order and the first match wins: only 晴 needs an exact match, so
		// 晴转多云 gives 1 because it contains 多云, and text matching none gives 12. A null weather
		// throws NullPointerException.
		return weather.equals("晴") ? 0
				: weather.contains("多云") ? 1
						: weather.contains("阴") ? 2
						: weather.contains("雾") ? 3
						: weather.contains("沙尘暴") ? 4
						: weather.contains("阵雨") ? 5
						: weather.contains("小雨")
						|| weather.contains("小到中雨") ? 6
						: weather.contains("大雨") ? 7
						: weather.contains("雷阵雨") ? 8
						: weather.contains("小雪") ? 9
						: weather.contains("大雪") ? 10
						: weather.contains("雨夹雪") ? 11
						: 12;
	}
}
