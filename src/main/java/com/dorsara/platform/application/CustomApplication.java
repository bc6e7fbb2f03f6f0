/*
 * Holds app-wide state, chiefly the latest location fix. onCreate reads the device ID and an
 * encrypted form of it, configures a Baidu location client whose listener copies each GPS or
 * network fix into public fields, the LocationInfo object and the "locInfo" preferences, then
 * stops the client. It also stores resource paths, installs the crash handler and builds a shared
 * Volley ImageLoader. Views such as addrTextView and addrEditText are attached from outside; when
 * present, the listener writes the address into them, and a click on the text view asks for a
 * fresh fix.
 */
package com.dorsara.platform.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.http.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.platform.tools.RsaTest;
import com.dorsara.system.model.LocationInfo;
import com.dorsara.system.model.PhoneCommVipInfo;

public class CustomApplication extends Application {
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public GeofenceClient mGeofenceClient;
	public TextView trigger, exit,addrTextView;
	public EditText addrEditText;
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	/**
	 * Cleared on the first fix that reaches a non-null map, so only that fix recenters the map.
	 */
	public boolean isFirstLoc = true;// 是否首次定位
	public LocationInfo loc;
	public TextView logMsg;

	public double lontitude;
	public double latitude;
	public String locAddr;
	public String province;
	/**
	 * Volatile, so a value written by the location listener is visible to any thread that reads it
	 * afterwards.
	 */
	public volatile String city;
	public String cityCode;
	public String district;
	public String deviceSn;
	public String E_Mobile_Device;
	public Long serverTime;
	/**
	 * One option object is shared by initLocationParams and the listener, so the listener's change
	 * of scan span keeps every other setting.
	 */
	LocationClientOption option = new LocationClientOption();
	
	public PhoneCommVipInfo vip;
	public boolean isCol=false;
	
	public static boolean IS_LOGIN = false;
	public static boolean IS_DB_UPDATE = false;
	
	/**
	 * Static so getImageLoader works without an instance; it stays null until onCreate has run.
	 */
	private static ImageLoader sImageLoader = null;
	private final NetworkImageCache imageCacheMap =
			new NetworkImageCache();

	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager telephonemanage = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// If getDeviceId throws, the catch leaves deviceSn and E_Mobile_Device null and
			// onCreate carries on.
			this.deviceSn = telephonemanage.getDeviceId();
			this.E_Mobile_Device = RsaTest.getPublicEncryptStr(this.deviceSn);
		} catch (Exception e1) {
			Log.e("jrerror", e1.toString());
		}
		loc = new LocationInfo();

		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		// The listener is registered before the options are set. The client is not started here,
		// so no fix arrives until start() is called, for example from the address view's click
		// handler.
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 地理围栏初始化
		mGeofenceClient = new GeofenceClient(getApplicationContext());

		initLocationParams();

		if (this.mBaiduMap != null) {
			this.mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}

				@Override
				public void onMapClick(LatLng arg0) {
					mBaiduMap.hideInfoWindow();
				}
			});
			mBaiduMap.setMyLocationEnabled(true);
		}

		JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this,
						"app_location", Context.MODE_APPEND);
		SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Stores absolute paths under external storage, such as the storage root followed by
		// "/res/", in the "app_location" preferences.
		editor.putString("res", Environment.getExternalStorageDirectory()
				+ "/res/");
		editor.putString("root", Environment.getExternalStorageDirectory()
			+ "/zfb_app/");
		editor.commit();

		ExceptionHandler crashHandler = ExceptionHandler.getInstance();
		crashHandler.init(this);
		
		// RequestManager must be initialised first because the ImageLoader below is built on its
		// request queue.
		RequestManager.getInstance().init(this);
		
		sImageLoader = new ImageLoader(RequestManager.getInstance().
				getRequestQueue(), this.imageCacheMap);
	}
	
	public static ImageLoader getImageLoader() {
		return sImageLoader;
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only ever receives the address string, which logMsg then shows.
			StringBuffer sb = new StringBuffer(256);
			// 61 Gps定位结果，GPS定位成功
			// 161 网络定位结果
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// 随意设置个定位间隔，1分钟
				option.setScanSpan(1000 * 60);
				// After the first successful fix the interval grows from 1000 ms to 60000 ms;
				// other location types fall through without touching any state.
				mLocationClient.setLocOption(option);
				sb.append(location.getAddrStr());
				lontitude = location.getLongitude();
				latitude = location.getLatitude();
				locAddr = location.getAddrStr();
				province = location.getProvince();
				city = location.getCity();
				cityCode = location.getCityCode();
				district = location.getDistrict();

				loc.setLon(lontitude);
				loc.setLat(latitude);
				loc.setAddress(locAddr);
				loc.setProvince(province);
				loc.setCity(city);
				loc.setCityCode(cityCode);
				loc.setDistrict(district);

				JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(
						CustomApplication.this, "locInfo",
						Context.MODE_APPEND);
				SharedPreferences sharedPrefs = propsHelper
						.getSharePreferences();
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Coordinates are stored as strings formatted by getFormatStr, and LOC_TIME
				// records when the fix was saved, in epoch milliseconds.
				editor.putString("LOC_LON",
						JEREHCommonStrTools.getFormatStr(lontitude));
				editor.putString("LOC_LAT",
						JEREHCommonStrTools.getFormatStr(latitude));
				editor.putString("LOC_PROVINCE", province);
				editor.putString("LOC_CITY", city);
				editor.putString("LOC_CITYCODE", cityCode);
				editor.putString("LOC_DISTICT", district);
				editor.putString("LOC_ADDR", locAddr);
				editor.putLong("LOC_TIME", System.currentTimeMillis());
				editor.commit();

				if (mBaiduMap != null) {
					// Direction is a fixed 100 degrees rather than a sensor value; accuracy comes
					// from the fix radius.
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(100.0f)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					if (isFirstLoc) {
						isFirstLoc = false;

						LatLng cenpt = new LatLng(latitude, lontitude);
						MapStatus mMapStatus = new MapStatus.Builder()
								.target(cenpt).build();
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
					}
				}

				logMsg(sb.toString());
				// The client is stopped after each successful fix, so any later fix needs start()
				// again, which the click handlers call.
				mLocationClient.stop();
			}
		}
	}

	// 修改location点击事件
	public void initLocTvClick(String addr) {
		// Does nothing when no address view has been attached.
		if (CustomApplication.this.addrTextView != null) {
			CustomApplication.this.addrTextView.setText(addr);
			CustomApplication.this.addrTextView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A running client is asked for one more fix and a stopped one is
							// restarted; the text is cleared and a relocating hint is shown until
							// the listener writes the new address.
							if (mLocationClient.isStarted()) {
								mLocationClient.requestLocation();
							} else {
								mLocationClient.start();
							}

							addrTextView.setText("");
							addrTextView.setHint("正在重新定位……");
						}
					});
		}
	}
	
	public String getDeviceSn() {
		TelephonyManager telephonemanage = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			try {
				// Reads the ID again on each call; if that fails, the previously stored value,
				// possibly null, is returned.
				this.deviceSn = telephonemanage.getDeviceId();
			} catch (Exception e) {
				Log.e("jrerror", e.toString());
			}
		} catch (Throwable e) {
		}
		return deviceSn;
	}

	/**
	 * Gives the text view the same click behaviour as initLocTvClick and also mirrors the text
	 * into addrEditText; any exception from the views is printed and swallowed.
	 */
	public void logMsg(String str) {
		try {
			if (CustomApplication.this.addrTextView != null) {
				CustomApplication.this.addrTextView.setText(str);
				CustomApplication.this.addrTextView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mLocationClient.isStarted()) {
									mLocationClient.requestLocation();
								} else {
									mLocationClient.start();
								}

								addrTextView.setText("");
								addrTextView.setHint("正在重新定位……");
							}
						});
			}

			if (addrEditText != null) {
				addrEditText.setText(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLocationParams() {
		// Initial settings: high accuracy, bd09ll coordinates, a 1000 ms interval and address
		// lookup, which getAddrStr in the listener depends on.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，设置定位模式，默认高精度
		// LocationMode.Hight_Accuracy：高精度；
		// LocationMode. Battery_Saving：低功耗；
		// LocationMode. Device_Sensors：仅使用设备；

		option.setCoorType("bd09ll"); // 可选，设置返回经纬度坐标类型，默认gcj02
										// gcj02：国测局坐标；
										// bd09ll：百度经纬度坐标；
										// bd09：百度墨卡托坐标；
										// 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

		option.setScanSpan(1000); // 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效

		option.setIsNeedAddress(true); // 可选，设置是否需要地址信息，默认不需要

		mLocationClient.setLocOption(option);
	}

	public void getServerTime() {
		// Sets serverTime to 0 and fetches nothing.
		this.serverTime = 0L;
	}
	
	public PhoneCommVipInfo getVip() {
		return vip;
	}

	public void setVip(PhoneCommVipInfo vip) {
		this.vip = vip;
	}
	
	public double getLontitude() {
		return lontitude;
	}

	public void setLontitude(double lontitude) {
		this.lontitude = lontitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLocAddr() {
		return locAddr;
	}

	public void setLocAddr(String locAddr) {
		this.locAddr = locAddr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getLngLatStr() {
		// Longitude comes first, e.g. longitude 116.4 and latitude 39.9 give "116.4,39.9".
		return new StringBuilder(String.valueOf(this.lontitude)).append(",")
				.append(this.latitude).toString();
	}
	public boolean isCol() {
		return isCol;
	}

	public void setCol(boolean isCol) {
		this.isCol = isCol;
	}

}
