/*
 * Base screen that adds setTopTitle, which sets the title text inside the given view and shows its
 * return button or hides it without leaving space.
 */
package com.dorsara.platform.activity;

import android.view.View;
import android.widget.TextView;

import com.elvinix.mobile.R;

/**
 * 下拉刷新列表Activity基类
 */
public abstract class JEREHBasePullListActivity extends JEREHBaseActivity {

	/** 设置界面标题，及是否显示返回按钮 */
	public void setTopTitle(View view, String title, boolean showReturn) {
		((TextView) view.findViewById(R.id.top_title)).setText(title);
		view.findViewById(R.id.returnBtn).setVisibility(showReturn ? View.VISIBLE : View.GONE);
	}
}
