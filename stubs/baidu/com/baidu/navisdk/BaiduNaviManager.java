// Stand-in for the Baidu Navigation SDK: the engine starts, the key check refuses, and a launch hands the route
// (extras route_names, route_lons, route_lats) straight back to the app's listener, on the main looper.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Ignores the activity and sdcardDir and checks no key, unlike the Baidu SDK.
	 */
	public void initEngine(Activity activity, String sdcardDir,
			final BNaviEngineManager.NaviEngineInitListener engineListener,
			final LBSAuthManagerListener authListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				engineListener.engineInitStart();
				engineListener.engineInitSuccess();
				authListener.onAuthResult(-1, "授权服务不可用");
			}
		});
	}

	public void launchNavigator(Activity activity, double startLat, double startLon, String startName,
			double endLat, double endLon, String endName, int strategy, boolean realGps, int type,
			OnStartNavigationListener listener) {
		launchNavigator(activity, new BNaviPoint(startLon, startLat, startName),
				new BNaviPoint(endLon, endLat, endName), strategy, realGps, type, listener);
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int strategy,
			boolean realGps, int type, OnStartNavigationListener listener) {
		List<BNaviPoint> points = new ArrayList<BNaviPoint>();
		points.add(start);
		points.add(end);
		launchNavigator(activity, points, strategy, realGps, type, listener);
	}

	/**
	 * Strategy, realGps and type are ignored and no route is planned; null points are dropped, and
	 * onJumpToDownloader is never called.
	 */
	public void launchNavigator(Activity activity, List<BNaviPoint> points, int strategy, boolean realGps,
			int type, final OnStartNavigationListener listener) {
		List<BNaviPoint> route = new ArrayList<BNaviPoint>();
		for (BNaviPoint p : points) {
			if (p != null) {
				route.add(p);
			}
		}
		String[] names = new String[route.size()];
		double[] lons = new double[route.size()];
		double[] lats = new double[route.size()];
		for (int i = 0; i < route.size(); i++) {
			names[i] = route.get(i).name;
			lons[i] = route.get(i).longitude;
			lats[i] = route.get(i).latitude;
		}
		final Bundle params = new Bundle();
		params.putStringArray("route_names", names);
		params.putDoubleArray("route_lons", lons);
		params.putDoubleArray("route_lats", lats);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onJumpToNavigator(params);
			}
		});
	}
}
