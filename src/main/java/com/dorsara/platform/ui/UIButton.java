/*
 * A Button whose background is a StateListDrawable built from two drawable resource ids, read from
 * the upSrc and downSrc attributes or set in code; each setter rebuilds the background at once.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.elvinix.mobile.R;

/**
 * 按钮：upSrc 为常态背景，downSrc 为按下时背景
 */
public class UIButton extends Button {

	private int upSrc;
	private int downSrc;

	public UIButton(Context context) {
		super(context);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		upSrc = a.getResourceId(R.styleable.JEREHUI_upSrc, 0);
		downSrc = a.getResourceId(R.styleable.JEREHUI_downSrc, 0);
		a.recycle();
		initBackground();
	}

	public void setUpSrc(int upSrc) {
		this.upSrc = upSrc;
		initBackground();
	}

	public void setDownSrc(int downSrc) {
		this.downSrc = downSrc;
		initBackground();
	}

	private void initBackground() {
		// With no normal image the background is left as it is, and a pressed image alone has no
		// effect.
		if (upSrc == 0) {
			return;
		}
		StateListDrawable d = new StateListDrawable();
		if (downSrc != 0) {
			// The pressed state goes in first because StateListDrawable uses the first matching
			// entry, and the empty state set below matches every state.
			d.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(downSrc));
		}
		d.addState(new int[0], getResources().getDrawable(upSrc));
		setBackgroundDrawable(d);
	}
}
