/*
 * Reports whether a network is currently connected. A missing ConnectivityManager or no active
 * network both count as not connected.
 */
package com.dorsara.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class JEREHNetInfoUtils {

	/** 当前是否有可用网络连接 */
	public boolean checkNetInfoStatus(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
