/*
 * Runs as a started Android service that replaces the stored VIP data on a background thread. It
 * deletes every stored PhoneCommVipInfo row, then saves the application's current vip object, then
 * clears the database-changed flag and stops itself.
 */
package com.dorsara.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.model.PhoneCommVipInfo;

/**
 * 同步基本数据
 *
 */
public class SynchronousBaseDataService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service works only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Thread thread = new Thread() {
			public void run() {
				try {
					// The delete runs before the save, so old VIP rows are removed before the
					// current one is written.
					JEREHDBService.deleteAll(SynchronousBaseDataService.this, PhoneCommVipInfo.class);
					JEREHDBService.saveOrUpdate(SynchronousBaseDataService.this, ((CustomApplication)SynchronousBaseDataService.this.getApplicationContext()).vip, true);
				} catch (Exception e) {
					JEREHDebugTools.Sysout(getClass(), "onCreate", 6, e);
				} finally {
					// Because this is in finally, the flag is cleared and the service stops even
					// when the delete or save throws.
					PlatformConstans.db.DB_CHANGED = false;
					SynchronousBaseDataService.this.stopSelf();
				}
			}
		};
		thread.start();
	}
}
