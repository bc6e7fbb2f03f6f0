/*
 * Lists cooperatives near a search location. onCreate reads the type id, latitude, longitude and
 * address from the shared map keys MTID, SEARCHLAT, SEARCHLNG and SEARCHADDR, so they must be set
 * before this screen opens. It then hands them to CoopListView inside a BaseListActivityView.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.CoopListView;
import com.elvinix.mobile.R;

/**
 * 
 * 附近合作社列表
 * 
 * 
 */
public class NearCoopListActivity extends JEREHBasePullListActivity {

	private View view;
	/**
	 * Never assigned here, so null reaches the list view.
	 */
	private ProgressBar menuPg;
	public JEREHButton menuRightBtn;
	int mtid;
	double lat,lng;
	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "附近合作社", true);		
		
		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP
				.get("MTID"));
		
		// Each coordinate passes through getFormatDouble and then getBigDecimal with 6, the same
		// treatment the other nearby-list screens use.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));			
				
		// Longitude is passed before latitude here, whereas NearFaultMachineListView takes
		// latitude first.
		CoopListView listView = new CoopListView(this,
				this.menuPg, false,mtid, lng, lat,address);
		BaseListActivityView contentView = new BaseListActivityView(this,
				this.view, listView);
		
		
		
		this.setContentView(contentView.getView());
	}

	/**
	 * Keeps the base class's back navigation unchanged.
	 */
	@Override
	public void jumpToActivity() {		
		super.jumpToActivity();
	}

}
