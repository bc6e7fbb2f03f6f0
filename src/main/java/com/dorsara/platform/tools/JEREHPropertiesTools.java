/*
 * Wraps one named SharedPreferences file, opened at construction with the given mode and handed
 * out as is.
 */
package com.dorsara.platform.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class JEREHPropertiesTools {

	private SharedPreferences preferences;

	public JEREHPropertiesTools(Context context, String name, int mode) {
		this.preferences = context.getSharedPreferences(name, mode);
	}

	public SharedPreferences getSharePreferences() {
		return preferences;
	}
}
