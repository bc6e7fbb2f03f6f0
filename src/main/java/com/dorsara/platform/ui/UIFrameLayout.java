/*
 * A FrameLayout that turns the layout's onclick and param attributes into a click handler, like
 * UIUntils.bindOnclick, but whose target can be replaced through setDetegeObject.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.elvinix.mobile.R;

/**
 * 可点击的框架布局：点击时调用委托对象（未设置时为界面）的 onclick(param)
 */
public class UIFrameLayout extends FrameLayout {

	private Object detegeObject;

	public UIFrameLayout(Context context) {
		super(context);
	}

	public UIFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		final String onclick = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_onclick));
		final Integer param = JEREHCommNumTools.getFormatInt(a.getString(R.styleable.JEREHUI_param));
		a.recycle();
		// Without a method name no listener is set, so the layout is not made clickable.
		if (!onclick.equals("")) {
			setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// detegeObject is read on each click, so it may be set at any time after
					// inflation.
					UIUntils.invoke(detegeObject != null ? detegeObject : getContext(), onclick, param);
				}
			});
		}
	}

	public void setDetegeObject(Object detegeObject) {
		this.detegeObject = detegeObject;
	}
}
