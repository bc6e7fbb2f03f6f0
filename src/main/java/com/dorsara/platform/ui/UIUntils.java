/*
 * Static helpers for the custom views: text normalising, screen width, and calls by reflection to
 * public methods that take one Integer. bindOnclick reads onclick and param from the JEREHUI
 * attributes and, when a method name is given, installs a listener that calls invoke on the view's
 * context.
 */
package com.dorsara.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;

/**
 * UI工具类
 */
public class UIUntils {

	/** null 为 ""，其余去掉首尾空格 */
	public static String getFormatUIText(String text) {
		return text == null ? "" : text.trim();
	}

	/** 空值取默认值 */
	public static String getFormatUIText(String text, String defaultText) {
		// null or "  " gives defaultText; " a " gives "a".
		return getFormatUIText(text).equals("") ? defaultText : text.trim();
	}

	public static int getWidnowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 按方法名调用 target 的 public method(Integer)；target 为包装的 Context 时调用其 Activity。找不到方法或执行异常只打印。
	 */
	public static void invoke(Object target, String method, Integer param) {
		// Walks down ContextWrapper base contexts until it reaches an Activity or a wrapper
		// without a base, so a themed wrapper from inflation still resolves to its Activity.
		while (target instanceof ContextWrapper && !(target instanceof Activity)
				&& ((ContextWrapper) target).getBaseContext() != null) {
			target = ((ContextWrapper) target).getBaseContext();
		}
		try {
			// getMethod finds public methods only, inherited ones included, and the parameter must
			// be exactly Integer. A null target or method name throws inside the try and is only
			// printed.
			Method m = target.getClass().getMethod(method, Integer.class);
			m.invoke(target, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 布局中 onclick（方法名）与 param（整数）两属性：点击时调用所在界面的 onclick(param)
	 */
	public static void bindOnclick(View view, AttributeSet attrs) {
		TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		final String onclick = getFormatUIText(a.getString(R.styleable.JEREHUI_onclick));
		final Integer param = JEREHCommNumTools.getFormatInt(a.getString(R.styleable.JEREHUI_param));
		a.recycle();
		if (!onclick.equals("")) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The context is taken at click time and unwrapped by invoke.
					invoke(v.getContext(), onclick, param);
				}
			});
		}
	}
}
