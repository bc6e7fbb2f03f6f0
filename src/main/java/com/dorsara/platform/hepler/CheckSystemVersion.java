/*
 * checkSystemSetting fetches the server version off the calling thread. Back on that thread, it
 * starts the APK download when isUpdated reports the installed version as older. A null result or
 * an empty version name skips the update.
 */
package com.dorsara.platform.hepler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.main.datacontrol.CustCheckinsControlService;
import com.dorsara.system.model.PhoneCommRoleSystem;

/**
 * 版本检查：本机安装的版本与服务器发布的版本比较
 */
public class CheckSystemVersion {

	/** 本机安装的版本名，取不到时为 "" */
	public static String loadSoftVersion(Context ctx, String packageName) {
		try {
			return JEREHCommonStrTools.getFormatStr(ctx.getPackageManager().getPackageInfo(packageName, 0).versionName);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机版本不低于服务器版本 ver 时为 true。按点分段逐段比数字，缺的段为 0："1.2" 低于 "1.10"，"1.0" 等于 "1"
	 */
	public static boolean isUpdated(Context ctx, String packageName, String ver) {
		String[] local = loadSoftVersion(ctx, packageName).split("\\.");
		String[] server = JEREHCommonStrTools.getFormatStr(ver).trim().split("\\.");
		for (int i = 0; i < Math.max(local.length, server.length); i++) {
			int l = i < local.length ? JEREHCommNumTools.getFormatInt(local[i]) : 0;
			int s = i < server.length ? JEREHCommNumTools.getFormatInt(server[i]) : 0;
			// The first differing segment decides. For example, local 2.1 against server 2.0.5
			// stops at the second segment with 1 > 0, so the result is true.
			if (l != s) {
				return l > s;
			}
		}
		return true;
	}

	/** 自动升级：后台取服务器版本，本机较旧时下载新版（ctx 为界面） */
	public void checkSystemSetting(final Context ctx) {
		// The Handler is created on the calling thread, so the check must start on a thread with a
		// Looper, and the result is handled back there.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final PhoneCommRoleSystem ver = CustCheckinsControlService.checkVer(ctx);
				handler.post(new Runnable() {
					public void run() {
						if (ver != null && !JEREHCommonStrTools.getFormatStr(ver.getVersionName()).equals("")
								&& !isUpdated(ctx, ctx.getPackageName(), ver.getVersionName())) {
							// The cast means ctx must be an Activity.
							new ApkControlCenterHepler().downloadSoft((Activity) ctx, ver, "版本更新");
						}
					}
				});
			}
		}.start();
	}
}
