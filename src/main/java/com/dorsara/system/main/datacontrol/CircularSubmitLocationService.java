package com.dorsara.system.main.datacontrol;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.system.contans.BaseDataCode;
import com.dorsara.system.model.PhoneCommLocationInfo;

/**
 * 定时上报位置（上班签到成功后启动，下班签退后停止）：每隔 PERIOD 重新定位，
 * 把应用的最新位置以自动上报类型提交
 */
public class CircularSubmitLocationService extends Service {

	static final long PERIOD = 5 * 60 * 1000L;

	private final Handler handler = new Handler();
	private boolean started;

	private final Runnable tick = new Runnable() {
		public void run() {
			// 上一周期未等到定位时不重复注册
			((CustomApplication) getApplication()).mLocationClient.unRegisterLocationListener(fix);
			((CustomApplication) getApplication()).mLocationClient.registerLocationListener(fix);
			((CustomApplication) getApplication()).mLocationClient.start();
			handler.postDelayed(tick, PERIOD);
		}
	};

	/** 新定位到达后再提交：应用的监听注册在前，已先记下这次的位置 */
	private final BDLocationListener fix = new BDLocationListener() {
		public void onReceiveLocation(BDLocation location) {
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				((CustomApplication) getApplication()).mLocationClient.unRegisterLocationListener(this);
				handler.post(submit);
			}
		}
	};

	private final Runnable submit = new Runnable() {
		public void run() {
			CustomApplication app = (CustomApplication) getApplication();
			final PhoneCommLocationInfo info = new PhoneCommLocationInfo();
			info.setLongLatVal(app.getLngLatStr());
			info.setLongLatAddress(app.getLocAddr());
			info.setLocationTypeId(BaseDataCode.Base.LOC_TYPE_AUTO);
			info.setIsTransformed(true);
			new Thread() {
				public void run() {
					ProcessControlService.submitLocationInfo(CircularSubmitLocationService.this, info);
				}
			}.start();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			started = true;
			handler.postDelayed(tick, PERIOD);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		handler.removeCallbacks(submit);
		((CustomApplication) getApplication()).mLocationClient.unRegisterLocationListener(fix);
		super.onDestroy();
	}
}
