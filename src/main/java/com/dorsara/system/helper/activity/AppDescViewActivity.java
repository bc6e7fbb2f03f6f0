package com.dorsara.system.helper.activity;

import android.os.Bundle;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.elvinix.mobile.R;

/**
 * 积分规则说明（会员中心的积分栏与“积分规则”打开）
 */
public class AppDescViewActivity extends JEREHBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_desc_view);
	}
}
