/*
 * Shows the notice list. onCreate inflates the common list layout, sets the title 通知公告, and sets
 * as content a BaseListActivityView that wraps a NoticeListView. Back navigation always opens
 * SystemMainActivity.
 */
package com.dorsara.system.helper.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.helper.view.NoticeListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class NoticeListActivity extends JEREHBasePullListActivity {

	/** 菜单上的按钮。 */
	public JEREHButton menuRightBtn;
	/** 查询按钮的Loading进度条。 */
	private ProgressBar menuPg;
	private View view;// 页面文件对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);

		super.setTopTitle(view, "通知公告", true);

		// 初始化listView界面
		NoticeListView listView = new NoticeListView(this, menuPg, true);
		BaseListActivityView lv = new BaseListActivityView(this, view, listView);// 显示界面对象

		setContentView(lv.getView());
	}

	/**
	 * 重载返回按钮返回事件
	 */
	@Override
	public void jumpToActivity() {
		// Back always goes to SystemMainActivity, whichever screen opened this list.
		ActivityAnimationUtils.commonTransition(
				NoticeListActivity.this,
				SystemMainActivity.class,
				4, 1,
				0, 1);

	}

}
