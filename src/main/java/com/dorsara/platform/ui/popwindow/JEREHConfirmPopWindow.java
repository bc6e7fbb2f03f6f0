/*
 * A confirm popup with fixed 确定 and 取消 labels; it passes them to JEREHPopWindow.init, which shows
 * the dialog at once.
 */
package com.dorsara.platform.ui.popwindow;

import android.content.Context;

/**
 * 确认弹框：确定调用 confirmMethod(1)，取消调用 cancelMethod(0)
 */
public class JEREHConfirmPopWindow extends JEREHPopWindow {

	public void init(Context context, String msg, Object delegate, String confirmMethod, String cancelMethod) {
		init(context, msg, delegate, confirmMethod, cancelMethod, "确定", "取消");
	}
}
