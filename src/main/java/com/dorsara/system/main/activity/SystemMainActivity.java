/*
 * Tab container with three tabs: the publish picker, the home screen and SystemVipInfoActivity.
 * onCreate builds them, selects the tab given by CommParams.TabNum, styles the tab bar and resets
 * the shared navigation state. Each later tab change restyles the bar and replaces PAGEFLOW with
 * one entry holding the new tab index, which the shared back-key handling reads.
 */
package com.dorsara.system.main.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHDpiTools;
import com.dorsara.system.base.PageFlowEntity;
import com.elvinix.mobile.R;

public class SystemMainActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_main_tab);

		Resources res = getResources(); // Resource object to get Drawables
		final TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		tabHost.setPadding(0, 0, 0, -7);
		//--------------- 信息 ----------------
		Intent intent = new Intent()
			.setClass(this, SystemHomeSubmintActivity.class);
				spec = tabHost
						.newTabSpec("first")
						.setIndicator(getString(R.string.activity_title_info),
								res.getDrawable(R.drawable.tab_system_main_first))
						.setContent(intent);
		
				tabHost.addTab(spec);
				intent = new Intent().setClass(this, SystemHomeActivity.class);
				spec = tabHost
						.newTabSpec("second")
						.setIndicator(getString(R.string.activity_title_home),
								res.getDrawable(R.drawable.tab_system_main_second))
						.setContent(intent);
				tabHost.addTab(spec);

				//-------------------- 我的 -------------
				intent = new Intent().setClass(this, SystemVipInfoActivity.class);
				spec = tabHost
						.newTabSpec("three")
						.setIndicator(getString(R.string.activity_title_vip),
								res.getDrawable(R.drawable.tab_system_main_three))
						.setContent(intent);
				tabHost.addTab(spec); 

		// 判定进入的Tab键
		int showtab = PlatformConstans.CommParams.TabNum;

		// 进入后显示特定查询Tab
		tabHost.setCurrentTab(showtab);
		// Called after setCurrentTab so the selected tab gets the highlight colour. The listener
		// is attached afterwards, so the first selection is recorded by clearObjectApplication,
		// not by onTabChanged.
		updateTabBackground(tabHost);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				updateTabBackground(tabHost);
				// 分别设置pageFlow，以便于管理物理返回键
				PlatformConstans.CommParams.PAGEFLOW.clear();
				if (tabId.equalsIgnoreCase("first")) {
					PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(
							SystemMainActivity.class, 0));
				} else if (tabId.equalsIgnoreCase("second")) {
					PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(
							SystemMainActivity.class, 1));
				}else if (tabId.equalsIgnoreCase("three")) {
					PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(
							SystemMainActivity.class, 2));
				}
			}
		});

		// 清空所有的Application
		clearObjectApplication(showtab);

	}

	// 更新Tab键背景.
	private void updateTabBackground(TabHost tabHost) {
		// Each tab's height is set to 50 dp converted to pixels. Selected and unselected tabs get
		// the same background, so only the title colour marks the current tab: #4578bc when
		// selected, #999999 otherwise.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = JEREHDpiTools
					.dip2px(this, 50);
			View vvv = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			if (tabHost.getCurrentTab() == i) {
				vvv	.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mm_trans));
				tv.setTextColor(Color.parseColor("#4578bc"));
			} else {
				vvv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.mm_trans));
				tv.setTextColor(Color.parseColor("#999999"));
			}
		}
	}

	/**
	 * 清空所有的Application
	 */
	public void clearObjectApplication(int tabNum) {
		// Resets PAGEFLOW to the starting tab and empties OBJECT_MAP, which drops any leftover
		// TRADETYPE. It then points back and login navigation at this class with tab index 1,
		// whatever tabNum is.
		PlatformConstans.CommParams.PAGEFLOW.clear();
		PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(
				SystemMainActivity.class, tabNum));
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
		PlatformConstans.CommParams.backTabHostIndex = 1;
		PlatformConstans.CommParams.loginToClass = SystemMainActivity.class;
		PlatformConstans.CommParams.tabHostIndex = 1;
	}
}
