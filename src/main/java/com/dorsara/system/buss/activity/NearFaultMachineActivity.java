/*
 * Hosts two tabs, a fault-vehicle list and a map. Which list activity fills the first tab depends
 * on whether BRANDID is present in the shared map. The screen opens on the tab index held in
 * PlatformConstans.CommParams.TabNum. isServiceRun is a separate helper that matches a class name
 * against running services.
 */
package com.dorsara.system.buss.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.dorsara.platform.activity.JEREHBaseTabActivity;
import com.dorsara.platform.constans.PlatformConstans;
import com.elvinix.mobile.R;

import java.util.List;

public class NearFaultMachineActivity extends JEREHBaseTabActivity{	

	int showtab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {			
			IntentFilter ft = new IntentFilter();
			ft.addAction("inforcenter.intent.action.alarm");
			
			// Any exception while building the tabs is logged, leaving the screen without them.
			this.initSence();
		} catch (Exception e) {
			Log.e("NearFaultMachineActivity", "Failed to build tabs", e);
		}
		
	}

	public void initSence() {
		int[] radioActiveResource = {
				R.drawable.icon_tab_desktop_selected,
				R.drawable.icon_tab_kb_selected };
		
		int[] radioOutResource = {
				R.drawable.icon_tab_desktop,
				R.drawable.icon_tab_kb };
		
		// Only the first two positions line up with the two tabs defined below.
		int[] radioValues = new int[] { 0, 0, 0, 0, 0 };
		
		String[] radioTexts = new String[] {"故障车","地图"};
		
		String[] tabTags = new String[] {"故障车","地图"};

		

		
		// Any non-null BRANDID, including 0, selects the brand-specific list.
		if(PlatformConstans.OBJECT_MAP.get("BRANDID") == null)
			this.init(radioValues, radioActiveResource, radioOutResource, radioTexts, tabTags, NearFaultMachineListActivity.class, BaiduMapView4FaultMachineActivity.class);	
		else{
			this.init(radioValues, radioActiveResource, radioOutResource, radioTexts, tabTags, BrandNeaFaultMachineListActivity.class, BaiduMapView4FaultMachineActivity.class);
		}
		
		// This local variable shadows the field of the same name, which this method does not
		// assign.
		int showtab = PlatformConstans.CommParams.TabNum;
		
		this.changeAllChild(showtab);

	}

	/**
	 * Returns true only when some returned service's class name equals servicename exactly. At
	 * most 30 services are examined, and false is returned when none match. On newer Android
	 * versions getRunningServices reports only the caller's own services.
	 */
	public boolean isServiceRun(Context context, String servicename) {

		boolean isrun = false;

		ActivityManager mv = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningServiceInfo> list = mv.getRunningServices(30);

		for (RunningServiceInfo info : list) {

			if (info.service.getClassName().equals(servicename)) {
				isrun = true;
				break;
			}

		}

		return isrun;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
