/*
 * Lists the fault machines the user has collected. It sets "ISCOL" in OBJECT_MAP to 1, then reads
 * the search coordinates. It reuses NearFaultMachineListView with no machine type, brand or
 * address, and BaseListActivityView wraps that list with the titled layout. Leaving sets the
 * application's col flag and returns to SystemMainActivity.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.NearFaultMachineListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

/**
 * 收藏的故障车Activity
 *
 */
public class ColFaultMachineListActivity extends JEREHBasePullListActivity{
	
	 public JEREHButton menuRightBtn;
	 private ProgressBar menuPg;
	 private double lat,lng;
	 private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		// Stored before the list view is built, and not cleared anywhere in this class.
		PlatformConstans.OBJECT_MAP.put("ISCOL", 1);
		super.setTopTitle(view, "收藏的故障车", true);
		lat=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
											6);
		lng=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
											6);
		// Same list view as the brand screen, with a machine type of 0, a brand of 0 and an empty
		// address instead of values from OBJECT_MAP; latitude comes before longitude.
		NearFaultMachineListView listView=new NearFaultMachineListView(this, menuPg,false,0,lat,lng,0,"");
		BaseListActivityView templayout = new BaseListActivityView(this, view,listView);
		setContentView(templayout.getView());
	}
	
	public void jumpToActivity() {
		((CustomApplication)getApplication()).setCol(true);
		// Sets the application's col flag first, then opens the main screen with the transition
		// values shared by all collection lists.
		ActivityAnimationUtils.commonTransition(this, 
				SystemMainActivity.class, 4, 1, 2, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
