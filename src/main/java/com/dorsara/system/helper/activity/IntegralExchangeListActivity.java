/*
 * Shows the points-exchange list. onCreate inflates the common list layout, sets the title 积分兑换
 * with a back button, wraps an IntegralExchangeListView in a BaseListActivityView, and sets that
 * wrapper's view as the content. Back navigation is left to the base class.
 */
package com.dorsara.system.helper.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.helper.view.IntegralExchangeListView;
import com.elvinix.mobile.R;

public class IntegralExchangeListActivity extends JEREHBasePullListActivity {


	/** 菜单上的按钮。 */
	public JEREHButton menuRightBtn;
	/** 查询按钮的Loading进度条。 */
	private ProgressBar menuPg;
	private View view;// 页面文件对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		
		super.setTopTitle(view, "积分兑换", true);

		// 初始化listView界面
		IntegralExchangeListView listView = new IntegralExchangeListView(this, this,
				menuPg, false);
		// The content set below is the wrapper's view, which combines the inflated frame with the
		// list view, not the inflated layout on its own.
		BaseListActivityView lv = new BaseListActivityView(this, view, listView);// 显示界面对象

		setContentView(lv.getView());
	}
	
	

	/**
	 * 重载返回按钮返回事件
	 */
	@Override
	public void jumpToActivity() {
		super.jumpToActivity();

	}

}
