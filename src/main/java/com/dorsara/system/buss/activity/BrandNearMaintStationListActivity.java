/*
 * Lists maintenance stations for one brand near a searched location. The machine type, brand id,
 * search latitude, longitude and address are all read from PlatformConstans.OBJECT_MAP and passed
 * to a NearMaintStationListView. BaseListActivityView then wraps that list with the titled layout.
 * Leaving clears the brand key and opens FindMaintGuideActivity.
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
import com.dorsara.system.buss.view.NearMaintStationListView;
import com.elvinix.mobile.R;

public class BrandNearMaintStationListActivity extends JEREHBasePullListActivity{
	 public JEREHButton menuRightBtn;
	 private ProgressBar menuPg;
	 private View view;
	 private double lat,lng;
	 private String address;
	 private int mtid,brandid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "品牌附近维修站", true);
		//加载导航栏
		super.initNavi();
		mtid=JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		brandid=JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("BRANDID"));
		// Both coordinates pass through getFormatDouble and then getBigDecimal with 6 as its
		// second argument before reaching the list.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
											6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
											6);
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		// Latitude comes before longitude here, the same order NearFaultMachineListView takes.
		NearMaintStationListView listView=new NearMaintStationListView(this, menuPg,false,mtid,lat,lng,brandid,address);
		BaseListActivityView templayout = new BaseListActivityView(this, view,listView);
		// The content view is the wrapper's view, so the title layout and the list are shown
		// together.
		setContentView(templayout.getView());
	}
	
	public void jumpToActivity() {
		// Only the brand filter is cleared; the search location stays in OBJECT_MAP for the guide
		// screen.
		PlatformConstans.OBJECT_MAP.put("BRANDID",null);
		ActivityAnimationUtils.commonTransition(this, 
				FindMaintGuideActivity.class, 4, 1, 0, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
