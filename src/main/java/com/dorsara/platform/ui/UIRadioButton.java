/*
 * A RadioButton that carries a string value, read from the JEREHUI styled attributes or set in
 * code.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.elvinix.mobile.R;

/**
 * 单选按钮
 */
public class UIRadioButton extends RadioButton{
	private String value;
	

	public UIRadioButton(Context context) {
		super(context);
		// Only this constructor applies the custom selector drawable; the attribute constructor
		// keeps whatever the layout or theme provides.
		this.setButtonDrawable(R.drawable.ui_radio_selector); 
	}
	
	public UIRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		// Index 6 of the JEREHUI styleable is the same one the image views read into their value
		// field.
		value = UIUntils.getFormatUIText(a.getString(6));
		a.recycle();
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		// The stored value goes through UIUntils.getFormatUIText on every read, so a raw string
		// given to setValue is formatted on the way out.
		return UIUntils.getFormatUIText(value);
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
