/*
 * An ImageButton with only the two standard constructors and no added behaviour.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class UIImageButton extends ImageButton {

	public UIImageButton(Context context) {
		super(context);
	}

	public UIImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
