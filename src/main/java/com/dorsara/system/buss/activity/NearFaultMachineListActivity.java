/*
 * Lists faulty machines near a search location. onCreate sets the title and calls initNavi. It
 * then reads the type id, coordinates and address from the shared map keys MTID, SEARCHLAT,
 * SEARCHLNG and SEARCHADDR and passes them to NearFaultMachineListView inside a
 * BaseListActivityView. Back navigation goes to HelpRepairGuideActivity instead of the base
 * behaviour.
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

/**
 * 
 * 故障机器查询，列表信息
 * 
 *
 */
public class NearFaultMachineListActivity extends JEREHBasePullListActivity {

	private View view;
	/**
	 * Not assigned here, so the list view receives null.
	 */
	private ProgressBar menuPg;
	public JEREHButton menuRightBtn;
	private int mtid;
	private double lat,lng;
	private String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "附近故障车", true);
		super.initNavi();
		
		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP
				.get("MTID"));
		
		// The coordinates get the same getFormatDouble then getBigDecimal(…, 6) treatment as in
		// the other nearby-list screens.
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		
		// Latitude precedes longitude in this constructor, the reverse of CoopListView and
		// CustUserListView, so swapping the order would misplace the search point.
		NearFaultMachineListView fmlv = new NearFaultMachineListView(this,this.menuPg, false,this.mtid,this.lat,this.lng,0,address );
		
		BaseListActivityView contentView = new BaseListActivityView(this,this.view, fmlv);
		
		
		
		this.setContentView(contentView.getView());
	}
	
	/**
	 * Overrides the default back target to open HelpRepairGuideActivity.
	 */
	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this,HelpRepairGuideActivity.class, 4,1, 0, 1);		
	}	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	
}
