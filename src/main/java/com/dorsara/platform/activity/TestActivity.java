/*
 * Shows the device model, SDK level and release version in one text view.
 */
package com.dorsara.platform.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.elvinix.mobile.R;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_test);
			TextView txview = (TextView) this.findViewById(R.id.txview);
			txview.setText("Product Model: " + android.os.Build.MODEL + "," + Build.VERSION.SDK + ","
					+ Build.VERSION.RELEASE);
		} catch (Exception e) {
			// Any failure, including one in super.onCreate, is logged under the jrerror tag and
			// not rethrown.
			Log.e("jrerror", e.toString());
		}
	}
}
