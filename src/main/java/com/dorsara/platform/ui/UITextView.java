package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with only the two standard constructors and no added behaviour.
 */
public class UITextView extends TextView {

	public UITextView(Context context) {
		super(context);
	}

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
