/*
 * A message dialog with two buttons, built from the ui_pop_window layout. init, or a subclass,
 * calls create, which makes a title-less Dialog, fills in the message and the buttons, and shows
 * it. Each button dismisses the dialog first and then, if a method name was given, calls it on the
 * delegate with that button's fixed integer through UIUntils.invoke. dialog holds the most
 * recently created dialog, and show, dismiss and isShow act on it.
 */
package com.dorsara.platform.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorsara.platform.ui.UIUntils;
import com.elvinix.mobile.R;

/**
 * 提示弹框：一段消息与确认、取消两键；按键关闭弹框并调用委托对象的对应方法（确认传 1，取消传 0；方法名为空则只关闭）
 */
public class JEREHPopWindow {

	/**
	 * Null until create runs; only isShow checks for that.
	 */
	protected Dialog dialog;

	/** 建好即显示 */
	public void init(Context context, String msg, Object delegate, String confirmMethod, String cancelMethod,
			String confirmText, String cancelText) {
		create(context, msg, delegate, confirmMethod, 1, confirmText, cancelMethod, 0, cancelText);
	}

	protected void create(Context context, String msg, Object delegate, String confirmMethod, int confirmParam,
			String confirmText, String cancelMethod, int cancelParam, String cancelText) {
		dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ui_pop_window);
		((TextView) dialog.findViewById(R.id.confirmMsg)).setText(msg);
		initButton(R.id.btnConfirm, confirmText, delegate, confirmMethod, confirmParam);
		initButton(R.id.btnCancel, cancelText, delegate, cancelMethod, cancelParam);
		show();
	}

	private void initButton(int id, String text, final Object delegate, final String method, final int param) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the call, so a delegate method that opens another
				// popup does not leave this one showing.
				dismiss();
				if (method != null && !method.equals("")) {
					UIUntils.invoke(delegate, method, param);
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}
}
