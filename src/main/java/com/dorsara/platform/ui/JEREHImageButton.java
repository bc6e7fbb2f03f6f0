/*
 * An ImageButton whose XML constructor passes its attributes to UIUntils.bindOnclick, so onclick
 * and param in the layout become its click handler.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 图片按钮：布局属性 onclick/param 指定点击时调用界面的方法及其参数
 */
public class JEREHImageButton extends ImageButton {

	public JEREHImageButton(Context context) {
		super(context);
	}

	public JEREHImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		UIUntils.bindOnclick(this, attrs);
	}
}
