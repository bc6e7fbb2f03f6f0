/*
 * Lists the cooperatives the user has collected. It sets the shared "ISCOL" entry in OBJECT_MAP to
 * 1, reads the search coordinates, and builds a CoopListView that BaseListActivityView wraps with
 * the titled layout. Leaving sets the application's col flag and returns to SystemMainActivity.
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
import com.dorsara.system.buss.view.CoopListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class ColCoopListActivity extends JEREHBasePullListActivity{
	 public JEREHButton menuRightBtn;
	 private ProgressBar menuPg;
	 private View view;
	 private double lat,lng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "收藏的合作社",true);
		// Set before the list view is constructed; nothing in this class resets it.
		PlatformConstans.OBJECT_MAP.put("ISCOL", 1);
		lat=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
		lng=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		// Longitude is passed before latitude here, and the 0 and empty string are fixed values
		// rather than entries from OBJECT_MAP.
		CoopListView listView=new CoopListView(this, menuPg,false,0,lng,lat,"");
		BaseListActivityView templayout = new BaseListActivityView(this, view,listView);
		setContentView(templayout.getView());
		
	}

	@Override
	public void jumpToActivity() {
		((CustomApplication)getApplication()).setCol(true);
		// The application-wide col flag is set just before this transition; the four numbers are
		// the ones every collection screen here uses.
		ActivityAnimationUtils.commonTransition(this, 
				SystemMainActivity.class, 4, 1, 2, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
