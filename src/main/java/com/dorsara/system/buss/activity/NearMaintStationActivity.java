/*
 * Builds a two-tab screen with a station list and a map, through the base tab activity's init and
 * changeAllChild. initSence fills the selected and unselected icon arrays and the two label
 * arrays, picks the list activity by whether a BRANDID entry exists in the shared
 * PlatformConstans.OBJECT_MAP, and opens the tab given by PlatformConstans.CommParams.TabNum.
 * isServiceRun separately reports whether a service with a given class name is running.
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

/******************************************************
 *
 *
 * ClassName： NearMaintStationActivity
 * 
 ******************************************************/
public class NearMaintStationActivity extends JEREHBaseTabActivity {
	int showtab;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while building the tabs is only logged, leaving whatever the base onCreate
		// already set up.
		try {
			
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("inforcenter.intent.action.alarm");
			initSence();
		} catch (Exception e) {
			Log.e("NearMaintStationActivity", "Failed to build tabs", e);
		}
	}
	
	public void initSence() {	
		
		int[] moduleImageOn;
		int[] moduleImageOutOn;
		int[] moduleImageOff;
		String[] moduleDescOn;
		String[] moduleDescOutOn;
		
			
			// The icon and label arrays are parallel by tab index: entry 0 is the list tab and
			// entry 1 is the map tab.
			moduleImageOn = new int[]{R.drawable.icon_tab_desktop_selected,R.drawable.icon_tab_kb_selected};
			moduleImageOff = new int[]{R.drawable.icon_tab_desktop,R.drawable.icon_tab_kb};
			moduleImageOutOn = new int[5];
			moduleDescOn = new String[]{"维修站","地图"};
			moduleDescOutOn = new String[]{"维修站","地图"};
			
			// with a brand chosen the list tab shows that brand's stations
			if(PlatformConstans.OBJECT_MAP.get("BRANDID")==null){
				
			init(moduleImageOutOn, moduleImageOn, moduleImageOff, moduleDescOn, moduleDescOutOn,
					NearMaintStationListActivity.class,BaiduMapView4MaintActivity.class);
			
			// The first visible tab comes from a shared static, so whatever code last set TabNum
			// decides which tab opens.
			int showtab=PlatformConstans.CommParams.TabNum;
			this.changeAllChild(showtab);
			}else{
				init(moduleImageOutOn, moduleImageOn, moduleImageOff, moduleDescOn, moduleDescOutOn,
						BrandNearMaintStationListActivity.class,BaiduMapView4MaintActivity.class);
				int showtab=PlatformConstans.CommParams.TabNum;
				this.changeAllChild(showtab);
			}
			
		
	}
	
	    /**
	     * Asks ActivityManager for at most 30 running services and compares each class name with
	     * serviceName exactly; it returns false on an empty list or no match, so a service beyond
	     * those 30 entries is not found.
	     */
	    public boolean isServiceRun(Context mContext,String serviceName) {
	    boolean isRun = false;
	    ActivityManager activityManager = (ActivityManager) mContext
	    .getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningServiceInfo> serviceList = activityManager
	 .getRunningServices(30);
	if (!(serviceList.size() > 0)) {
	return false;
	}
	for (int i = 0; i < serviceList.size(); i++) {
	    if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
	isRun = true;
	break;
	 }
	}
return isRun;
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
