/*
 * Shows the user's collected work entries in a pull-to-refresh list by reusing the nearby-work
 * list view. onCreate puts the ISCOL flag into the shared object map before the list view is
 * built, and centres that view on a search position read from the same map. Leaving the screen
 * sets the application's collection flag and opens the main screen.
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
import com.dorsara.system.buss.view.NearWorkInfoListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class ColWorkInfoListActivity extends JEREHBasePullListActivity{

	private ProgressBar menuPg;
	private double lat; // 搜索位置-纬度 
	private double lng; // 搜索位置-经度
	private View view;
	public JEREHButton menuRightBtn;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout,null);
		super.setTopTitle(view, "收藏作业", true);
		// 是否为收藏内容
		PlatformConstans.OBJECT_MAP.put("ISCOL", 1);
		// 初始化
		lat =  JEREHCommNumTools.getBigDecimal(
				JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP
						.get("SEARCHLAT")), 6);
		lng =  JEREHCommNumTools.getBigDecimal(
				JEREHCommNumTools.getFormatDouble(PlatformConstans.OBJECT_MAP
						.get("SEARCHLNG")), 6);
		NearWorkInfoListView listView = new NearWorkInfoListView(this,
				menuPg, false, 0, lat, lng, 0, "");
		BaseListActivityView contentView = new BaseListActivityView(this,
				view, listView);
		setContentView(contentView.getView());
	}

	/**
	 * The application's collection flag is set before the transition, so it is already true when
	 * the main screen starts.
	 */
	@Override
	public void jumpToActivity() {
		((CustomApplication) getApplication()).setCol(true);
		ActivityAnimationUtils.commonTransition(this,
				SystemMainActivity.class, 4, 1, 2, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
