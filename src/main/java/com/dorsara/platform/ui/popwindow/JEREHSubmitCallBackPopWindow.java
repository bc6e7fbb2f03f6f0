/*
 * Builds a JEREHPopWindow from a submit result, choosing the button parameters and the confirm
 * label by whether the result code matches the success code.
 */
package com.dorsara.platform.ui.popwindow;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;

/**
 * 提交结果弹框：显示结果消息；成功时两键都传 1（确定），失败时传 0，确认键为 retryText（如“重新提交”）
 */
public class JEREHSubmitCallBackPopWindow extends JEREHPopWindow {

	public void createConfirmPanelPop(Context context, DataControlResult result, Object delegate,
			String confirmMethod, String cancelMethod, String retryText) {
		// The comparison ignores case. When it matches, both buttons send 1 and the confirm button
		// reads 确定; otherwise both send 0 and the confirm button shows retryText.
		boolean success = PlatformConstans.CodeFactroy.CODE_SUCCESS.equalsIgnoreCase(result.getResultCode());
		int code = success ? 1 : 0;
		create(context, result.getResultMessage(), delegate, confirmMethod, code, success ? "确定" : retryText,
				cancelMethod, code, "取消");
	}
}
