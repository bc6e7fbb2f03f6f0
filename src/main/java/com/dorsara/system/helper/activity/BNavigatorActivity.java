package com.dorsara.system.helper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elvinix.mobile.R;

/**
 * 导航界面：显示导航 SDK 交来的路线（route_names、route_lons、route_lats）的起点与终点
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bnavigator_view);
		String[] names = getIntent().getStringArrayExtra("route_names");
		double[] lons = getIntent().getDoubleArrayExtra("route_lons");
		double[] lats = getIntent().getDoubleArrayExtra("route_lats");
		if (names != null && names.length > 0) {
			((TextView) findViewById(R.id.item1)).setText("起点：" + names[0] + " (" + lons[0] + "," + lats[0] + ")");
			int e = names.length - 1;
			((TextView) findViewById(R.id.item2)).setText("终点：" + names[e] + " (" + lons[e] + "," + lats[e] + ")");
		}
	}
}
