/*
 * Walks a view tree depth first and copies each named JEREHEditText and JEREHSpinner value into
 * the target object through setters found by reflection. Edit texts are validated along the way,
 * but only the first error is kept: once errorMsg is set, later fields are still copied but no
 * longer checked. At the end errorMsg is itself written to the object through a setErrorMsg
 * method, if it has one.
 */
package com.dorsara.platform.activity.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.platform.ui.UIConstans;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单取值：把表单内带 name 的输入框、下拉框的值赋给对象的同名属性，并检查必填与格式，首个错误写入对象的 errorMsg（无错为 ""）
 */
public class GetterFormUtils {

	/** UIConstans.EL 各格式的正则 */
	private static final Map<String, String> EL = new HashMap<String, String>();
	static {
		// String.matches is used, so each pattern must match the whole value; e.g. "007" passes
		// POSITIVE_NUM but "0" does not.
		EL.put(UIConstans.EL.DATE, "\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{1,2}(:\\d{1,2})?)?");
		EL.put(UIConstans.EL.NUM, "\\d+");
		EL.put(UIConstans.EL.POSITIVE_NUM, "0*[1-9]\\d*");
		EL.put(UIConstans.EL.NEGATIVE_NUM, "-0*[1-9]\\d*");
		EL.put(UIConstans.EL.DECIMUL, "-?\\d+(\\.\\d+)?");
		EL.put(UIConstans.EL.TEL, "(\\d{3,4}-?)?\\d{7,8}");
		EL.put(UIConstans.EL.IDCARD, "\\d{15}|\\d{17}[\\dXx]");
		EL.put(UIConstans.EL.MOBIE, "1\\d{10}");
		EL.put(UIConstans.EL.MOBIEORTEL, "1\\d{10}|(\\d{3,4}-?)?\\d{7,8}");
		EL.put(UIConstans.EL.PWD, "\\S{6,}");
	}

	private final Object object;
	private String errorMsg;

	public GetterFormUtils(Object object, Context context) {
		this.object = object;
	}

	/** @return 1 全部通过，0 有错（checkEmpty 为 false 时不检查） */
	public int execGetter(View view, boolean checkEmpty) {
		// Reset on every call so one instance can check the form again.
		errorMsg = "";
		recursionView(view, checkEmpty);
		setValue("errorMsg", errorMsg);
		// 1 when no error was recorded, else 0; with checkEmpty false the result is always 1.
		return errorMsg.equals("") ? 1 : 0;
	}

	private void recursionView(View view, boolean checkEmpty) {
		if (view instanceof JEREHEditText) {
			JEREHEditText text = (JEREHEditText) view;
			String value = text.getValue();
			// Checks stop after the first failing field, so the message reported belongs to the
			// earliest field in view order.
			if (checkEmpty && errorMsg.equals("")) {
				if (text.notEnpty && value.equals("")) {
					errorMsg = text.enptyMsg.equals("") ? "请填写必填项" : text.enptyMsg;
				} else if (!value.equals("") && EL.containsKey(text.textType) && !value.matches(EL.get(text.textType))) {
					errorMsg = text.errorMsg.equals("") ? "输入格式不正确" : text.errorMsg;
				}
			}
			// The value is copied even when it failed validation.
			setValue(text.name, value);
		} else if (view instanceof JEREHSpinner) {
			setValue(((JEREHSpinner) view).getName(), ((JEREHSpinner) view).getSpinnerKey());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recursionView(((ViewGroup) view).getChildAt(i), checkEmpty);
			}
		}
	}

	/** 调用对象的 set+name，值按其参数类型转换；空值不赋给基本类型，转换失败不赋值 */
	private void setValue(String name, Object value) {
		if (name == null || name.equals("")) {
			return;
		}
		for (Method m : object.getClass().getMethods()) {
			// The match ignores case and takes the first one-argument method found, e.g. name
			// "price" matches setPrice or setprice.
			if (m.getName().equalsIgnoreCase("set" + name) && m.getParameterTypes().length == 1) {
				try {
					// The object receives trimmed text; a null value becomes "".
					Object v = convert(value == null ? "" : value.toString().trim(), m.getParameterTypes()[0]);
					// The null that convert returns for an empty value is not passed to a
					// primitive setter, so that field keeps its old value.
					if (v != null || !m.getParameterTypes()[0].isPrimitive()) {
						m.invoke(object, v);
					}
				} catch (Exception e) {
				}
				// Stops at the first matching setter even if the conversion or the call failed;
				// such failures are swallowed and leave the field unchanged.
				return;
			}
		}
	}

	private Object convert(String s, Class<?> type) {
		if (type == String.class || type == Object.class) {
			return s;
		}
		if (s.equals("")) {
			return null;
		}
		if (type == Integer.class || type == int.class) {
			// Integers are parsed through Double, so "12.7" becomes 12, truncated toward zero; the
			// cast clamps values beyond int range to its limits.
			return Integer.valueOf((int) Double.parseDouble(s));
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf((long) Double.parseDouble(s));
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(s);
		}
		if (type == Float.class || type == float.class) {
			return Float.valueOf(s);
		}
		if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(s);
		}
		// Any other parameter type throws here, and setValue catches it, so such properties are
		// never set.
		throw new IllegalArgumentException(type.getName());
	}
}
