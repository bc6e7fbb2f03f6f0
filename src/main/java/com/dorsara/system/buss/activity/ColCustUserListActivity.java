/*
 * Lists the drivers and vehicles the user has collected. It sets "ISCOL" in OBJECT_MAP to 1, reads
 * the search coordinates, and builds a CustUserListView that BaseListActivityView wraps with the
 * titled layout. Leaving sets the application's col flag and returns to SystemMainActivity.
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
import com.dorsara.system.buss.view.CustUserListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

/**
 * 收藏的机手/车辆
 */
public class ColCustUserListActivity extends JEREHBasePullListActivity{
	public JEREHButton menuRightBtn;
	private ProgressBar menuPg;
	private View view; 
	 /**
	  * Package-private, unlike the private coordinate fields of the sibling screens.
	  */
	 double lat,lng;
	 String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "收藏的机手/车辆", true);
		// The collection flag is stored before the list view is created.
		PlatformConstans.OBJECT_MAP.put("ISCOL", 1);
		lat=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
	    lng=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		// Longitude comes before latitude here, as in CoopListView; the 0, the empty string and
		// the final null are fixed values, not read from OBJECT_MAP.
		CustUserListView listView=new CustUserListView(this, menuPg,false,0,lng,lat,"",null);
	   BaseListActivityView templayout = new BaseListActivityView(this, view,listView);
      // The wrapper's view becomes the content, so the title and the list are shown together.
      setContentView(templayout.getView());
	}

	@Override
	public void jumpToActivity() {
		((CustomApplication)getApplication()).setCol(true);
		// The application's col flag is set first, then the main screen opens with the same
		// transition values as the other collection lists.
		ActivityAnimationUtils.commonTransition(ColCustUserListActivity.this, 
				SystemMainActivity.class, 4, 1, 2, 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
 
}
