/*
 * Keeps one shared location tracker that listens on the best enabled provider, remembers the
 * latest fix and reverse-geocodes it into an address string and a list of EnBaiduGpsAddress
 * entries. create must be called once, on a thread with a Looper, before start, stop or restart,
 * because load builds the Handler those three post to. The Handler carries out start, stop and
 * restart as messages, and isCanceled records whether the listener is registered. A background
 * thread polls for the best provider and posts a restart when it changes, and each new fix also
 * writes longitude and latitude into SystemContans.locationMap.
 */
package com.dorsara.platform.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorsara.platform.system.SystemContans;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位获取类
 * 
 */
public class GpsManager {

	private static GpsManager	instance;
	private LocationManager		lm;
	private Criteria			ctr;
	private MyLocationListener	mll;
	private Handler				handMessage;
	private Context				mContext;
	private String				provider;
	private Location			currentLocation;
	public boolean				isCanceled;

	private List<EnBaiduGpsAddress> addressList;
	private static String		TAG	= "Systemout";
	/**
	 * Static status values shared by all callers; this class only stores and returns them.
	 */
	private static String		errorMsg;
	private static boolean		m_bKeyRight	= true;
	private static boolean		isNetOk	= true;
	/**
	 * Lazy singleton with no locking; the instance keeps the first Context passed to create.
	 */
	public static GpsManager getInstance() {
		if (instance == null) {
			instance = new GpsManager();
		}
		return instance;
	}

	private void load() {
		// 获取位置管理器
		this.lm = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
		// 查找到服务信息
		this.ctr = new Criteria();
		this.ctr.setAccuracy(Criteria.ACCURACY_FINE);
		this.ctr.setAltitudeRequired(false);
		this.ctr.setBearingRequired(false);
		this.ctr.setCostAllowed(false);
		this.ctr.setPowerRequirement(Criteria.POWER_HIGH);
		this.ctr.setSpeedRequired(false);
		// Only enabled providers are considered; when none matches the criteria, getBestProvider
		// gives null and the network provider is used instead.
		String temp = this.lm.getBestProvider(this.ctr, true);
		this.provider = isNull(temp, LocationManager.NETWORK_PROVIDER);
		this.mll = new MyLocationListener();
		// The polling thread started here has no exit condition, so it runs for as long as the
		// process does.
		new MyGpsStatusListener().start();
		handMessage = new HandlerMessage();
		// true means no listener is registered yet, so the first start message will register one.
		isCanceled = true;
	}

	public void create(Context context) {
		// Later calls are ignored, so load runs only once and the first context stays in use.
		if (this.mContext == null) {
			this.mContext = context;
			load();
		}
	}

	public void start() {
		handMessage.sendEmptyMessage(0);
	}

	public void stop() {
		handMessage.sendEmptyMessage(1);
	}

	public void restart(){
		handMessage.sendEmptyMessage(2);
	}

	public String getAddress() {
		if (this.currentLocation == null) {
			return null;
		} else {
			StringBuffer sbAdds = new StringBuffer();
			try {
				Geocoder gc = new Geocoder(this.mContext);
				List<Address> addresses = gc.getFromLocation(
						this.currentLocation.getLatitude(), this.currentLocation.getLongitude(), 1);
				if (addresses == null || addresses.size() == 0 || addresses.get(0) == null) {
					return null;
				}
				Address address = addresses.get(0);
				List<EnBaiduGpsAddress> tmp = new ArrayList<EnBaiduGpsAddress>();
				// Example: address lines "A" and "B" with locality "C" give the string "AB" and
				// two entries whose text fields are "AC" and "BC".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					sbAdds.append(isNull(address.getAddressLine(i), ""));
					String addLine = isNull(address.getAddressLine(i), "")
							+ isNull(address.getLocality(), "");
					tmp.add(new EnBaiduGpsAddress(addLine, addLine, this.currentLocation.getLongitude(),
							this.currentLocation.getLatitude(), "", isNull(address.getPostalCode(),
									""), 0));
				}
				setAddressList(tmp);
			} catch (Exception ex) {
				// A geocoder failure is only logged; the text gathered so far is returned and the
				// address list keeps its previous value.
				if (ex != null && ex.getMessage() != null)
					Log.i(TAG, ex.getMessage());
			}
			return sbAdds.toString();
		}
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * Treats null and "" alike and returns the fallback for both.
	 */
	private String isNull(String string, String sTemp) {
		if (string == null || string.length() == 0) {
			return sTemp;
		}
		return string;
	}

	/**
	 * 定位改变
	 * 
	 */

	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// Runs on the Looper thread that registered the listener, which is the Handler's
			// thread, so the geocoder lookup in getAddress blocks that thread too.
			GpsManager.this.currentLocation = location;
			Log.i(TAG, "获取到了位置！");
			SystemContans.locationMap.put("longitude", currentLocation.getLongitude());
			SystemContans.locationMap.put("latitude", currentLocation.getLatitude());
			getAddress();
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

	private class HandlerMessage extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 0 registers only if not registered, code 1 unregisters only if registered, and
			// code 2 re-registers whatever the current state is; all register and unregister calls
			// happen on this Handler's thread.
			switch (msg.what) {
			case 0:
				if (isCanceled) {
					lm.requestLocationUpdates(provider, 0, 0, mll);
					isCanceled = false;
					Log.i(TAG, "开始定位");
				}
				break;
			case 1:
				if (!isCanceled) {
					lm.removeUpdates(mll);
					isCanceled = true;
					Log.i(TAG, "停止定位");
				}
				break;
			case 2:
				// Unregisters only when a registration exists, then registers on the current
				// provider, which the polling thread may have just changed.
				if (!isCanceled) {
					lm.removeUpdates(mll);
				}
				lm.requestLocationUpdates(provider, 0, 0, mll);
				isCanceled = false;
				Log.i(TAG, "重启定位");
				break;

			default:
				break;
			}
		}

	}

	private class MyGpsStatusListener extends Thread {

		@Override
		public void run() {
			// Checks about every 1.5 seconds (500 ms before the check, 1000 ms after); provider is
			// written here but read on the Handler thread, and a change posts a restart instead of
			// re-registering from this thread.
			while (true) {
				try {
					Thread.sleep(500);
					String temp = lm.getBestProvider(ctr, true);
					temp = isNull(temp, LocationManager.NETWORK_PROVIDER);
					if (!provider.equals(temp)) {
						provider = temp;
						restart();
					}
					Thread.sleep(1000);
				} catch (Exception ex) {
					// Any exception, an interrupt included, is only logged and the loop carries
					// on.
					ex.printStackTrace();
				}
			}
		}

	}

	public List<EnBaiduGpsAddress> getAddressList() {
		// Replaced by each successful getAddress, and null until the first fix has been geocoded.
		return addressList;
	}

	public void setAddressList(List<EnBaiduGpsAddress> addressList) {
		this.addressList = addressList;
	}

	public static String getErrorMsg() {
		return errorMsg;
	}

	public static void setErrorMsg(String errorMsg) {
		GpsManager.errorMsg = errorMsg;
	}

	public static boolean isM_bKeyRight() {
		return m_bKeyRight;
	}

	public static void setM_bKeyRight(boolean m_bKeyRight) {
		GpsManager.m_bKeyRight = m_bKeyRight;
	}

	public static boolean isNetOk() {
		return isNetOk;
	}

	public static void setNetOk(boolean isNetOk) {
		GpsManager.isNetOk = isNetOk;
	}

}
