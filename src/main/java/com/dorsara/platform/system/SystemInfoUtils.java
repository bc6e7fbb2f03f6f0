/*
 * Static shortcut that makes a new JEREHNetInfoUtils on each call and returns its network check.
 */
package com.dorsara.platform.system;

import android.content.Context;

import com.dorsara.platform.net.JEREHNetInfoUtils;

/**
 * 系统信息
 */
public class SystemInfoUtils {

	/** 网络是否可用 */
	public static boolean checkNetWork(Context ctx) {
		return new JEREHNetInfoUtils().checkNetInfoStatus(ctx);
	}
}
