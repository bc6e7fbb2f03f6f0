/*
 * Groups small static helpers. Style helpers ignore a null view, and the text helpers act only on
 * TextView instances and do not read the type argument. The data helpers convert code-table rows
 * and areas into UIPropery spinner options. Those converters are instance methods, so
 * UIDataControlUtils must be instantiated to use them.
 */
package com.dorsara.platform.activity.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.PhoneCommArea;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.UIPropery;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面控件工具。文字类方法的 type 为控件种类：1 输入框、2 文本、3 按钮，都按 TextView 处理
 */
public class UIControlUtils {

	public static class UIStyleControlUtils {

		/** true 显示，false 隐去（不占位） */
		public static void setVisibility(View view, boolean visible) {
			if (view != null) {
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}

		public static void setUIFocusabled(View view, boolean focusable) {
			if (view != null) {
				view.setFocusable(focusable);
				// Both flags are set so the view gains or loses focus for keys and touch alike.
				view.setFocusableInTouchMode(focusable);
			}
		}

		public static void commonSwitchBackgound(View view, int resId) {
			if (view != null) {
				view.setBackgroundResource(resId);
			}
		}
	}

	public static class UITextControlsUtils {

		/** null 显示为 "" */
		public static void setUIText(View view, int type, Object value) {
			// Views that are not TextViews, null included, are ignored.
			if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : value.toString());
			}
		}

		public static String getUIText(View view, int type) {
			// Gives "" for null or non-TextView views.
			return view instanceof TextView ? ((TextView) view).getText().toString() : "";
		}

		/** color 如 "#ff8b00" */
		public static void setUITextColor(View view, int type, String color) {
			// Color.parseColor throws IllegalArgumentException for text it cannot parse.
			if (view instanceof TextView) {
				((TextView) view).setTextColor(Color.parseColor(color));
			}
		}
	}

	public static class UIDataControlUtils {

		/** 代码表转为下拉框选项：键为代码值，文字为代码名 */
		public List<UIPropery> getUIProperyList(List<PhoneCommBaseCodeDetail> list) {
			List<UIPropery> result = new ArrayList<UIPropery>();
			// A null input gives an empty list, not null.
			if (list != null) {
				for (PhoneCommBaseCodeDetail code : list) {
					// The code value becomes the key through getFormatInt, and the name becomes
					// the text through getFormatStr.
					result.add(new UIPropery(JEREHCommNumTools.getFormatInt(code.getValue()),
							JEREHCommonStrTools.getFormatStr(code.getText())));
				}
			}
			return result;
		}

		/** 地区转为下拉框选项：键为地区 id，文字为地区名 */
		public List<UIPropery> getUIProperyListByArea(List<PhoneCommArea> list) {
			List<UIPropery> result = new ArrayList<UIPropery>();
			if (list != null) {
				for (PhoneCommArea area : list) {
					result.add(new UIPropery(area.getAreaId(), JEREHCommonStrTools.getFormatStr(area.getAreaName())));
				}
			}
			return result;
		}
	}
}
