/*
 * Shows the list of nearby maintenance stations, using search values that other screens left in
 * PlatformConstans.OBJECT_MAP. onCreate inflates the common list layout, reads the machine type
 * id, latitude, longitude and address from that map, hands them to NearMaintStationListView, and
 * wraps that view in BaseListActivityView as the content view. jumpToActivity leads on to
 * FindMaintGuideActivity.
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

/******************************************************
 *
 *
 * ClassName： NearMaintStationListActivity
 * 
 ******************************************************/
public class NearMaintStationListActivity extends JEREHBasePullListActivity{

	private View view;
	public JEREHButton menuRightBtn;
	private String address;
	private int mtid;
	private double lat;
	private double lng;
	private ProgressBar menuPg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "附近维修站", true);
		// Values are read once here, so changes to OBJECT_MAP after creation do not reach this
		// list.
		this.mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		// Coordinates are passed through getBigDecimal with scale 6, six decimal places of a
		// degree, roughly a tenth of a metre.
		this.lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),6);
		this.lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),6);
		this.address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		NearMaintStationListView listView = new NearMaintStationListView(this, this.menuPg,false,this.mtid,this.lat,this.lng,0,address);
		BaseListActivityView contentView = new BaseListActivityView(this, this.view, listView);
		this.setContentView(contentView.getView());
	}
	
	/**
	 * Replaces the base hook with a transition to the maintenance guide screen.
	 */
	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this, FindMaintGuideActivity.class, 4, 1, 0, 1);
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
