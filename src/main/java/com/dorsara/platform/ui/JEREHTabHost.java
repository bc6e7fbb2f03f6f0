/*
 * A TabHost with only the two standard constructors and no added behaviour.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class JEREHTabHost extends TabHost {

	public JEREHTabHost(Context context) {
		super(context);
	}

	public JEREHTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
