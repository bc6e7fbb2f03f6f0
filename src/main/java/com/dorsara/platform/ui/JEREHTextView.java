/*
 * A TextView that reads a property name from the JEREHUI name attribute and, through
 * UIUntils.bindOnclick, turns the onclick and param attributes into a click handler.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvinix.mobile.R;

/**
 * 文本：name 为表单赋值时对应的对象属性；onclick/param 指定点击时调用界面的方法及其参数
 */
public class JEREHTextView extends TextView {

	private String name = "";

	public JEREHTextView(Context context) {
		super(context);
	}

	public JEREHTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		// An absent attribute becomes "", so getName never returns null.
		name = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_name));
		a.recycle();
		UIUntils.bindOnclick(this, attrs);
	}

	public String getName() {
		return name;
	}
}
