/*
 * Lists operators and vehicles near a search location. onCreate reads the type id, coordinates and
 * address from the shared map keys MTID, SEARCHLAT, SEARCHLNG and SEARCHADDR, which must be set
 * before this screen opens. It then passes them to CustUserListView, wrapped in a
 * BaseListActivityView.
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
import com.dorsara.system.buss.view.CustUserListView;
import com.elvinix.mobile.R;

/**
 * 
 * 附近机手/车辆列表
 * 
 */
public class NearCustUserListActivity extends JEREHBasePullListActivity {

	private View view;
	/**
	 * Not assigned in this class, so the list view gets null for it.
	 */
	private ProgressBar menuPg;
	public JEREHButton menuRightBtn;
	int mtid;
	double lat, lng;
	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "附近机手/车辆", true);		

		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP
				.get("MTID"));

		// Both coordinates go through getFormatDouble and then getBigDecimal with 6, matching the
		// other nearby screens.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));

		// Longitude comes before latitude in this constructor call, and the final argument is
		// null.
		CustUserListView listView = new CustUserListView(this, this.menuPg,
				false, mtid, lng, lat,address,null);
		BaseListActivityView contentView = new BaseListActivityView(this,
				this.view, listView);

		this.setContentView(contentView.getView());
	}

	/**
	 * Defers to the base class's back navigation.
	 */
	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
