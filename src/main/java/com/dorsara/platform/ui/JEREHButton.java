/*
 * A Button whose XML constructor passes its attributes to UIUntils.bindOnclick, so a layout's
 * onclick and param attributes become its click handler.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮：布局属性 onclick/param 指定点击时调用界面的方法及其参数
 */
public class JEREHButton extends Button {

	public JEREHButton(Context context) {
		super(context);
	}

	public JEREHButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		UIUntils.bindOnclick(this, attrs);
	}
}
