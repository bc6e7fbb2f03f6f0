/*
 * Shows a title-less dialog with a reply box, hinting the replied-to name when one is given.
 * Pressing send closes the dialog and calls the delegate's named method reflectively with the
 * trimmed text and the reply id.
 */
package com.dorsara.system.buss.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.elvinix.mobile.R;

/**
 * 回复输入框：发送时关闭并调用委托对象的 method(String 内容, Integer 被回复的回复ID)
 */
public class BbsReplyFormPanel {

	/**
	 * @param rename 被回复人姓名，为空时是直接回复
	 * @param preplyId 被回复的回复ID，直接回复为 0
	 */
	public void init(Context ctx, final Object delegate, final String method, String rename, final int preplyId) {
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bbs_reply_form_panel);
		final EditText content = (EditText) dialog.findViewById(R.id.replyContent);
		if (rename != null && !rename.equals("")) {
			content.setHint("回复@" + rename);
		}
		dialog.findViewById(R.id.replySend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// getMethod finds only a public method taking exactly (String, Integer), so
					// one declared with int is not found; any failure is printed and swallowed,
					// and empty text is passed on unchecked.
					delegate.getClass().getMethod(method, String.class, Integer.class)
							.invoke(delegate, content.getText().toString().trim(), Integer.valueOf(preplyId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
}
