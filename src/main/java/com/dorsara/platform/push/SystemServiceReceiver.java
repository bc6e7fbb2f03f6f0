/*
 * Whenever this receiver gets a broadcast, it builds a ServiceManager on the given context, sets
 * the notification icon, and then starts the service.
 */
package com.dorsara.platform.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvinix.mobile.R;

public class SystemServiceReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		
		ServiceManager serviceManager = new ServiceManager(ctx);
		serviceManager.setNotificationIcon(R.drawable.notification);
		serviceManager.startService();
	}
}
