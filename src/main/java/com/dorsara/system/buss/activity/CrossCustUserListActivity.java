/*
 * Shows a list of cross-region operators and vehicles filtered by a machine type id and a search
 * position. onCreate reads MTID, SEARCHLAT, SEARCHLNG and SEARCHADDR from the shared
 * PlatformConstans.OBJECT_MAP, passes them to CustUserListView, and wraps that list in
 * BaseListActivityView as the screen content.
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

public class CrossCustUserListActivity extends JEREHBasePullListActivity {

	private View view;

	public JEREHButton menuRightBtn;

	private ProgressBar menuPg;

	int mtid;

	double lat;

	double lng;

	String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "跨区作业机手/车辆", true);
		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		// Each coordinate is formatted as a double and then passed through getBigDecimal with a
		// scale argument of 6.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")), 6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")), 6);		
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		// Longitude is passed before latitude in this constructor call, the reverse of the order
		// the fields are read above.
		CustUserListView listView = new CustUserListView(this, menuPg, false, mtid, lng, lat, address, true);
		BaseListActivityView contentView = new BaseListActivityView(this, view, listView);
		setContentView(contentView.getView());
	}
	
	public void jumpToActivity() {
		super.jumpToActivity();
	}

}
