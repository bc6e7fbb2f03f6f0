/*
 * Shows gas stations near the device location that CustomApplication tracks. onCreate points the
 * application's addrTextView at this screen's locAddr view, starts the shared LocationClient or
 * asks it for a new fix, and builds the list from the current coordinate string. While that string
 * is still "0.0,0.0", initContent waits on a background thread for a real fix and then rebuilds
 * the list on the main thread. The right title button opens a map of stations at the stored
 * latitude and longitude, and the change-location text opens an area picker.
 */
package com.dorsara.system.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.helper.view.GasStationListView;
import com.elvinix.mobile.R;

public class GasStationListActivity extends JEREHBasePullListActivity {

	private View view;
	
	private ProgressBar menuPg;
	
	public JEREHButton menuRightBtn;
	/**
	 * The application's client, shared with other screens rather than created here.
	 */
	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		
		super.setTopTitle(view, "附近加油站", true);
		super.initNavi();
		
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.tv_btn), true);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.tv_btn), 2, "地图");
		
		// 获取当前的位置信息
		((CustomApplication) getApplication()).addrTextView = (TextView) view.findViewById(R.id.locAddr);
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
		// A client that is already running is asked for a new fix instead of being started again.
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}else{
			mLocationClient.requestLocation();
		}
		RelativeLayout locLay = (RelativeLayout) view.findViewById(R.id.locLay);
		locLay.setVisibility(View.VISIBLE);
		TextView cloc = (TextView) view.findViewById(R.id.changeLocView);
		cloc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换位置信息
				Intent intent = new Intent(GasStationListActivity.this, CommAreaSelectActivity.class);

				// Starts the area picker under request code 0.
				startActivityForResult(intent, 0);
			}
		});
		// Built with whatever coordinates exist now, which are "0.0,0.0" before the first fix.
		GasStationListView listView = new GasStationListView(this, menuPg, ((CustomApplication) getApplication()).getLngLatStr(), false);

		BaseListActivityView contentView = new BaseListActivityView(this, view, listView);
		
		setContentView(contentView.getView());

		
		// When a fix already exists, the list built above is final and no waiting thread starts.
		if(((CustomApplication) getApplication()).getLngLatStr().equals("0.0,0.0")){
			initContent();
		}
		
	}

	/**
	 * 初始化页面
	 */
	public void initContent() {
		try {
			// Created on the main thread, since initContent runs from onCreate, so the posted
			// rebuild runs on the UI thread.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {

				@Override
				public void run() {
					// 按定位结果重新加载列表
					try {
						// The rebuild reuses the same inflated `view`, which keeps the title, the
						// map button and the location bar set up in onCreate.
						GasStationListView listView = new GasStationListView(GasStationListActivity.this, menuPg,
								((CustomApplication) getApplication()).getLngLatStr(), false);
						BaseListActivityView contentView = new BaseListActivityView(GasStationListActivity.this, view, listView);
						setContentView(contentView.getView());
					} catch (Exception ex) {
						Log.e("Systemout", ex.toString(), ex);
					}
				}
			};
			// Polls until getLngLatStr() is not "0.0,0.0", then posts the list rebuild.
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// 等待定位结果
						while (true) {
							// The loop ends once the application reports any coordinates other
							// than "0.0,0.0"; the callback is posted even if reading them throws.
							if(!((CustomApplication) getApplication()).getLngLatStr().equals("0.0,0.0")){
								break;
							}
						}
					} catch (Exception e) {
					}
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}
	
	/**
	 * tag is not read. The map gets the application's current latitude and lontitude fields.
	 */
	public void execRightBtnListener(Integer tag){
		// 地图查看
		ActivityAnimationUtils.commonTransition(GasStationListActivity.this, BaiduMapView4GasStationActivity.class, 4, 0, 0, 0,
				new JEREHProperty("SEARCHLAT", ((CustomApplication) getApplication()).latitude), //纬度
				new JEREHProperty("SEARCHLNG", ((CustomApplication) getApplication()).lontitude)//经度
				);
	}

	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}
	
}
