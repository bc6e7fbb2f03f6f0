/*
 * Wraps an AlertDialog for a yes/no question. The setters only store the title, message, button
 * labels, delegate and method name. showDialog reads them when it runs, so they must be set before
 * it is called. A null negative listener means cancel only closes the dialog.
 */
package com.dorsara.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：确认时调用委托对象的 confirmMethodName(1)，取消只关闭
 */
public class UIAlertConfirm {

	private final Context context;
	private Object detegeObj;
	private String title;
	private String message;
	private String confirmBtnText;
	private String cancelBtnText;
	private String confirmMethodName;

	public UIAlertConfirm(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds and shows a new dialog; no reference is kept, so this class cannot dismiss
	 * it later.
	 */
	public void showDialog() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(confirmBtnText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The delegate and method name are read at click time, so changes made
						// after showDialog but before the tap take effect.
						UIUntils.invoke(detegeObj, confirmMethodName, 1);
					}
				}).setNegativeButton(cancelBtnText, null).show();
	}

	public void setDetegeObj(Object detegeObj) {
		this.detegeObj = detegeObj;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setConfirmBtnText(String confirmBtnText) {
		this.confirmBtnText = confirmBtnText;
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.cancelBtnText = cancelBtnText;
	}

	public void setConfirmMethodName(String confirmMethodName) {
		this.confirmMethodName = confirmMethodName;
	}
}
