/*
 * Builds the thread list screen from the shared list layout: a titled header whose right-hand
 * button is labelled 我的帖子 and made visible, plus a BbsMineListView. BaseListActivityView wraps the
 * two into the content view. The right button opens BbsThreadMineListActivity, and jumpToActivity
 * goes to SystemMainActivity.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.system.buss.view.BbsMineListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

/**
 * 农友交流：全部帖子，新帖在前；右上角进入我的帖子
 */
public class BbsThreadListActivity extends JEREHBasePullListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		setTopTitle(view, "农友交流", true);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.tv_btn), 2, "我的帖子");
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.tv_btn), true);
		BbsMineListView listView = new BbsMineListView(this, null, true, 0, 0);
		// The wrapper combines the inflated header layout with the list, so the activity shows its
		// getView result rather than the inflated layout itself.
		setContentView(new BaseListActivityView(this, view, listView).getView());
	}

	/** 我的帖子 */
	public void execRightBtnListener(Integer tg) {
		ActivityAnimationUtils.commonTransition(this, BbsThreadMineListActivity.class, 4, 0, 0, 0);
	}

	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class, 4, 1, 1, 1);
	}
}
