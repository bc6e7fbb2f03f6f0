package com.dorsara.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.popwindow.JEREHConfirmPopWindow;
import com.dorsara.platform.ui.popwindow.JEREHSubmitCallBackPopWindow;
import com.dorsara.platform.ui.popwindow.JEREHSubmitOrSaveDraftPopWindow;
import com.elvinix.mobile.R;

/**
 * 简单表单基础信息类 处理单列表的显示表单与提交表单需要的方法和结构
 */
public abstract class JEREHBaseFormActivity extends JEREHBaseActivity {

	protected ViewFlipper flipper;

	/** 定义提交完的事件处理回调方法 */
	protected JEREHSubmitCallBackPopWindow callBackWindow;

	/** 定义是否确定关闭当前页面弹出框 */
	protected JEREHConfirmPopWindow confirmWindow;

	protected JEREHSubmitOrSaveDraftPopWindow confirmOrDraftWindow;

	/**
	 * Text of the confirm popup shown before a submit; subclasses may replace it.
	 */
	protected String submitHintMsg = "确认提交当前数据?";

	protected BaseAdapter adapter;

	protected DataControlResult result;

	/**
	 * 是否是又弹框引起的对话框关闭事件
	 */
	protected boolean isBackPressed = true;

	/**
	 * 是否此页面可编辑
	 */
	protected boolean isModify = false;

	public abstract void initFormObject();

	public abstract void executeSubmitFormData();

	/** 顶部按钮菜单事件 适用于多flipper的事件处理 */
	public void topMenuClicked(Integer index) {
		flipper.setDisplayedChild((int) index);
	}

	public abstract boolean checkFormData();

	public abstract void initLayoutData();

	@Override
	public void showSearchLoad() {
		try {

			// The dialog is created only once, so its first message stays. A later call to this
			// method or to newThreadToSubmit keeps showing the earlier text.
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(this);
				progressDoalog.setMessage(this
						.getString(R.string.net_data_load));
				progressDoalog.setCancelable(true);
			}
			progressDoalog.show();

		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void showSearchLoad(String msg) {
		try {
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(this);
				progressDoalog.setCancelable(true);
			}
			progressDoalog.setMessage(msg);
			progressDoalog.show();
		} catch (Exception e) {
			return;
		}
	}

	/** 底部按钮菜单事件 适用于多flipper的事件处理 */
	public void bottomMenuClicked(Integer index) {
		flipper.setDisplayedChild((int) index);
	}

	public boolean checkValueChange() {
		return true;
	}

	/** 保存数据为草稿实现方法 **/
	public abstract void saveFormDataAsDraft(Integer i);

	/** 保存数据为草稿回调方法 **/
	public void saveFormDataAsDraftCallBack(boolean isSuccess) {
		try {
			if (isSuccess) {
				result = new DataControlResult(
						PlatformConstans.CodeFactroy.CODE_SUCCESS,
						getString(R.string.general_control_draft_success));
			} else {
				result = new DataControlResult(
						PlatformConstans.CodeFactroy.CODE_FAILURE,
						getString(R.string.general_control_faild));
			}
			callBackWindow = null;
			callBackWindow = new JEREHSubmitCallBackPopWindow();
			// The popup calls back by name; reflection finds the Integer overload below, where 1
			// leaves and anything else saves the draft again.
			callBackWindow.createConfirmPanelPop(this, result, this,
					"saveFormDataAsDraftCallBack", "", "重新保存");

		} catch (Exception e) {
		}
	}

	public void confirmJumpToActivity(Integer index) {

		try {
			confirmWindow = null;
			confirmWindow = new JEREHConfirmPopWindow();
			// The popup invokes confirmJumpToActivityCallBack by name, so it must stay public with
			// one Integer parameter.
			confirmWindow.init(this, getString(R.string.general_lose_data),
					this, "confirmJumpToActivityCallBack", "");
		} catch (Exception e) {
		}
	}

	public void confirmJumpToActivityCallBack(Integer index) {
		jumpToActivity();
	}

	/** 提交表单数据实现方法 */
	public void newThreadToSubmit() {
		try {

			/* 子线程刷新主屏 */
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(this);
				progressDoalog.setTitle(R.string.general_tip);
				progressDoalog.setMessage(this
						.getString(R.string.general_send_data));
				progressDoalog.setCancelable(true);
				progressDoalog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {

							}
						});
			}
			progressDoalog.show();

			// Bound to the calling UI thread. executeSubmitFormData runs on the worker and must
			// set result, which submitFormDataCallBack reads. Its exceptions set a failure result
			// and the dialog is always dismissed.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						if (progressDoalog != null) {
							progressDoalog.dismiss();
						}
						submitFormDataCallBack();
					} catch (Exception ex) {
						ex.getStackTrace();
					}

				}
			};

			Thread thread = new Thread() {
				public void run() {
					try {
						executeSubmitFormData();
					} catch (Exception e) {
						result = new DataControlResult(
								PlatformConstans.CodeFactroy.CODE_FAILURE,
								getString(R.string.general_control_faild));
					}
					handler.post(callBack);
				}
			};
			/* 启动线程 */
			thread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 此方法主要参考模块正则检查拦截异常执行方法
	 * 
	 * @param index
	 */
	public void onSubmitFormDataListener(Integer index) {
		try {

			if (checkFormData()) {
				JEREHNetInfoUtils utils = new JEREHNetInfoUtils();
				// Offline, nothing is submitted and no message is shown.
				if (utils.checkNetInfoStatus(this)) {
					/* 如果是提交稿件则不需要弹出框提示 */
					if (JEREHCommNumTools.getFormatInt(index) == 3) {
						submitThreadStart(null);
					} else {
						confirmWindow = null;
						confirmWindow = new JEREHConfirmPopWindow();
						confirmWindow.init(this, submitHintMsg, this,
								"submitThreadStart", "");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void submitThreadStart(Integer index) {
		newThreadToSubmit();
	}

	/**
	 * 提交完成情况回调方法
	 */
	public void submitFormDataCallBack() {
		if (result.getResultCode().equalsIgnoreCase(
				PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
			mactivity.commonToast(result.getResultMessage());
			// On success, callBackConfirm(1) is called by reflection and leaves the page.
			execMethod(this, "callBackConfirm", 1);
		} else {
			callBackWindow = null;
			callBackWindow = new JEREHSubmitCallBackPopWindow();
			callBackWindow.createConfirmPanelPop(this, result, this,
					"callBackConfirm", "callBackCancel", "重新提交");

			// Reached only on failure, so this always sets isBackPressed to true.
			if (result.getResultCode().equalsIgnoreCase(
					PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
				isBackPressed = false;
			} else {
				isBackPressed = true;
			}

		}
	}

	/**
	 * Moves focus onto the form container so edit fields lose it.
	 */
	public void commHiddenKeyboard() {
		findViewById(R.id.theForm).setFocusable(true);
		findViewById(R.id.theForm).setFocusableInTouchMode(true);
		findViewById(R.id.theForm).requestFocus();
	}

	public void callBackConfirm(Integer index) {
		// 0 resubmits, 1 leaves; other values are ignored.
		switch (index) {
		case 0:
			newThreadToSubmit();
			break;
		case 1:
			jumpToActivity();
			break;
		}
	}

	public void callBackCancel(Integer index) {
		switch (index) {
		case 1:
			jumpToActivity();
			break;
		}
	}

	public void saveFormDataAsDraftCallBack(Integer index) {
		switch (index) {
		case 1:
			jumpToActivity();
			break;
		default:
			saveFormDataAsDraft(1);
		}
	}

	@Override
	public void onBackPressed() {

		/** 弹框窗口 关闭弹框时不执行弹框父页面事件 */
		if (null != callBackWindow && callBackWindow.isShow()) {
			callBackWindow.dismiss();
		} else {
			if (null != confirmWindow && confirmWindow.isShow()) {
				confirmWindow.dismiss();
			} else {
				if (null != confirmOrDraftWindow
						&& confirmOrDraftWindow.isShow()) {
					confirmOrDraftWindow.dismiss();
				} else {
					if (!checkValueChange()) {
						this.confirmJumpToActivity(1);
					} else {
						this.jumpToActivity();
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// flag stays true, so the key is consumed while a failure popup blocks back.
			if (!isBackPressed && callBackWindow != null
					&& callBackWindow.isShow()) {
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
