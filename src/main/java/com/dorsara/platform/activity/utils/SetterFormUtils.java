/*
 * Fills a form from an object by walking a view tree. For each named JEREHEditText, JEREHTextView
 * or JEREHSpinner, it calls the object's getter or is-method of the same name by reflection and
 * shows the value. Text fields show the value after JEREHCommonStrTools.getFormatStr; a spinner is
 * set only when the value is non-null.
 */
package com.dorsara.platform.activity.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.platform.ui.JEREHTextView;

import java.lang.reflect.Method;

/**
 * 表单赋值：把对象属性值显示到表单内同名（name）的输入框、文本与下拉框
 */
public class SetterFormUtils {

	private final Object object;

	public SetterFormUtils(Object object, Context context) {
		this.object = object;
	}

	public void execSetter(View view) {
		// The root view counts as level 1.
		recursionView(view, 1);
	}

	/** level 为 view 所在层级 */
	public void recursionView(View view, int level) {
		if (view instanceof JEREHEditText) {
			JEREHEditText text = (JEREHEditText) view;
			// Unnamed fields are left as they are.
			if (!text.name.equals("")) {
				text.setText(JEREHCommonStrTools.getFormatStr(getValue(text.name)));
			}
		} else if (view instanceof JEREHTextView) {
			JEREHTextView text = (JEREHTextView) view;
			if (!text.getName().equals("")) {
				text.setText(JEREHCommonStrTools.getFormatStr(getValue(text.getName())));
			}
		} else if (view instanceof JEREHSpinner) {
			JEREHSpinner spinner = (JEREHSpinner) view;
			Object value = spinner.getName().equals("") ? null : getValue(spinner.getName());
			// A null value, or an unnamed spinner, leaves the current selection unchanged.
			if (value != null) {
				spinner.setSpinnerKey(value);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recursionView(((ViewGroup) view).getChildAt(i), level + 1);
			}
		}
	}

	/** 对象的 get+name 或 is+name 的值，没有则为 null */
	private Object getValue(String name) {
		for (Method m : object.getClass().getMethods()) {
			// The first zero-argument getX or isX match wins, compared without regard to case.
			if ((m.getName().equalsIgnoreCase("get" + name) || m.getName().equalsIgnoreCase("is" + name))
					&& m.getParameterTypes().length == 0) {
				try {
					return m.invoke(object);
				} catch (Exception e) {
					// A getter that throws is treated as returning null.
					return null;
				}
			}
		}
		return null;
	}
}
