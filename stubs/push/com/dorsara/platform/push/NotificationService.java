package com.dorsara.platform.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 通知服务：保存启动时的推送设置。
 * Stand-in for the push client's connection to the XMPP push server, which can't be had: it connects nowhere and
 * only records the server (host:port) and key it was started with.
 */
public class NotificationService extends Service {

	String apiKey;
	String xmppHost;
	int xmppPort;
	int notificationIcon;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			apiKey = intent.getStringExtra("apiKey");
			xmppHost = intent.getStringExtra("xmppHost");
			xmppPort = intent.getIntExtra("xmppPort", 0);
			notificationIcon = intent.getIntExtra("notificationIcon", 0);
			Log.i("push", "notification service started for " + xmppHost + ":" + xmppPort);
		}
		return START_REDELIVER_INTENT;
	}
}
