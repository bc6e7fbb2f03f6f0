/*
 * Reads push settings from a raw properties resource once, at construction, and passes them with
 * an icon id as extras when starting NotificationService.
 */
package com.dorsara.platform.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvinix.mobile.R;

import java.io.InputStream;
import java.util.Properties;

/**
 * 推送服务管理：读取 res/raw/androidpn 的推送设置（apiKey、xmppHost、xmppPort），带着设置与通知图标启动通知服务
 */
public class ServiceManager {

	private Context context;
	private Properties props = new Properties();
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
		try {
			InputStream in = context.getResources().openRawResource(R.raw.androidpn);
			props.load(in);
			in.close();
		} catch (Exception e) {
			Log.e("push", "androidpn: " + e);
		}
	}

	public void setNotificationIcon(int iconId) {
		this.notificationIcon = iconId;
	}

	public void startService() {
		Intent intent = new Intent(context, NotificationService.class);
		intent.putExtra("apiKey", props.getProperty("apiKey", ""));
		intent.putExtra("xmppHost", props.getProperty("xmppHost", "127.0.0.1"));
		// Trimmed before parsing; a value that is not an integer makes parseInt throw before the
		// service starts.
		intent.putExtra("xmppPort", Integer.parseInt(props.getProperty("xmppPort", "5222").trim()));
		intent.putExtra("notificationIcon", notificationIcon);
		context.startService(intent);
	}
}
