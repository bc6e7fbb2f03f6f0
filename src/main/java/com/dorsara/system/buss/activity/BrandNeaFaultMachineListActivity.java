/*
 * Lists fault machines for one brand near a searched location. Every input is read from
 * PlatformConstans.OBJECT_MAP: machine type "MTID", "BRANDID", and the search latitude, longitude
 * and address. These go to a NearFaultMachineListView, which BaseListActivityView combines with
 * the titled layout. Leaving clears the brand key and opens HelpRepairGuideActivity.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.NearFaultMachineListView;
import com.elvinix.mobile.R;

public class BrandNeaFaultMachineListActivity extends JEREHBasePullListActivity{
	 public JEREHButton menuRightBtn;
	 private ProgressBar menuPg;
	 private double lat,lng;
	 private String address;
	 private int mtid,brandid;
	 private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "品牌附近故障车",true);
		//加载导航栏
		super.initNavi();
		mtid=JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		brandid=JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("BRANDID"));
		// Both coordinates pass through getFormatDouble and then getBigDecimal with 6 as its
		// second argument before reaching the list.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")), 6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")), 6);
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		// This constructor takes latitude before longitude, while CoopListView and
		// CustUserListView are given longitude first.
		NearFaultMachineListView listView=new NearFaultMachineListView(this, menuPg,false,mtid,lat,lng,brandid,address);
		BaseListActivityView templayout = new BaseListActivityView(this, view,listView);
		// The content view is the wrapper's view, not the raw inflated layout, so the title and
		// the list appear together.
		setContentView(templayout.getView());
	}
	
	public void jumpToActivity() {
		// Only the brand filter is cleared; the location keys stay in OBJECT_MAP for later
		// screens.
		PlatformConstans.OBJECT_MAP.put("BRANDID",null);
		ActivityAnimationUtils.commonTransition(this, 
				HelpRepairGuideActivity.class, 4, 1, 0, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
