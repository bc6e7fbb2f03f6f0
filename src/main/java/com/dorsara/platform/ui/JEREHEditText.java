/*
 * An EditText that carries form metadata read from the JEREHUI attributes: the bound property
 * name, whether empty input is rejected, and the messages and format type for its checks. The
 * fields are only stored here, and the class does no checking itself. getValue gives the trimmed
 * text.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elvinix.mobile.R;

/**
 * 表单输入框：name 为对应的对象属性，notEnpty/enptyMsg 为必填及其提示，textType（UIConstans.EL）/errorMsg 为格式及其提示
 */
public class JEREHEditText extends EditText {

	public String name = "";
	public boolean notEnpty;
	public String enptyMsg = "";
	public String errorMsg = "";
	public String textType = "";

	/**
	 * Built in code, every field keeps its default: empty strings and notEnpty false.
	 */
	public JEREHEditText(Context context) {
		super(context);
	}

	public JEREHEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		// getFormatUIText turns an absent attribute into "" and trims the others, so none of these
		// fields is null after this constructor.
		name = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_name));
		notEnpty = a.getBoolean(R.styleable.JEREHUI_notEnpty, false);
		enptyMsg = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_enptyMsg));
		errorMsg = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_errorMsg));
		textType = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_textType));
		a.recycle();
	}

	/** 去掉首尾空格的输入值 */
	public String getValue() {
		return getText().toString().trim();
	}
}
