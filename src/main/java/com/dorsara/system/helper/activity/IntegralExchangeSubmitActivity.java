/*
 * Form where a logged-in member submits a points-exchange request. initFormObject fills the form
 * from the member's name, address and mobile and keeps a copy in oldEn, so checkValueChange can
 * tell whether anything was edited. The submit button goes through the base class's
 * onSubmitFormDataListener, and checkFormData validates the form. callBackConfirm with tag 0
 * starts the submit thread, and tag 1 returns the remaining points. Result codes 10008 (submitted)
 * and 10000 (left) are the ones IntegralExchangeViewActivity handles for request 8.
 */
package com.dorsara.system.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.helper.entity.CommIntegralExchangeDetail;
import com.elvinix.mobile.R;

/**
 * <p>
 * 功能模块：积分兑换提交页面。
 * </p>
 * */
public class IntegralExchangeSubmitActivity extends JEREHBaseFormActivity {

	/**
	 * en holds the form's current values; oldEn is the snapshot taken right after prefill and is
	 * used only for comparison.
	 */
	private CommIntegralExchangeDetail en;
	private CommIntegralExchangeDetail oldEn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_submit_form);

		// 隐藏虚拟
		commHiddenKeyboard();

		// 初始化标题
		initLayoutData();

		// 初始化表单中的数据
		initFormObject();

		TextView subBtn = (TextView) findViewById(R.id.subBtn);
		subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				execRightBtnListener(null);
			}
		});
	}

	/**
	 * 初始化页面（标题、右侧按钮、输入框、显示内容、布局等）数据。
	 */
	@Override
	public void initLayoutData() {

		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.top_title), true);

			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.top_title), 2,
					"积分兑换");
			
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.returnBtn), true);

			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.topRightBtn1), false);

			
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化页面展示数据对象。
	 */
	@Override
	public void initFormObject() {
		// 初始状态对象。
		en = new CommIntegralExchangeDetail();

		oldEn = new CommIntegralExchangeDetail();
		
		en.setLinkman(((CustomApplication) getApplicationContext()).vip.getName());
		en.setAddress(((CustomApplication) getApplicationContext()).vip.getAddress());
		en.setTelNo(((CustomApplication) getApplicationContext()).vip.getMobile());
		setFormObjectValue(en);
		// The snapshot is taken after setFormObjectValue, so the prefilled name, address and
		// mobile count as unchanged.
		JEREHCommonBasicTools.copyObjectValue(en, oldEn);

	}

	/**
	 * 保存数据。
	 */
	@Override
	public void executeSubmitFormData() {

		// 处理数据提交逻辑
		result = OtherControlService.submitExchange(this, en);
	}

	/**
	 * 右侧提交按钮事件处理
	 */
	public void execRightBtnListener(Integer tg) {
		onSubmitFormDataListener(tg);
	}

	/**
	 * <p>
	 * 点击保存按钮的回调函数。
	 * </p>
	 */
	@Override
	public void callBackConfirm(Integer tag) {

		// 根据具体情况判断
		switch (tag) {
		// 提交数据
		case 0:
			newThreadToSubmit();
			break;
		// 保存后跳转
		case 1:
			// 返回剩余积分
			Intent intent = getIntent();
			Bundle data = new Bundle();
			// The submit result object is read as the member's remaining points and sent back
			// under rescore, which IntegralExchangeViewActivity stores on the member record.
			data.putInt("rescore", JEREHCommNumTools.getFormatInt(result.getResultObject()));
			intent.putExtras(data);

			this.setResult(10008,
					intent);

			// 关闭窗口
			finish();

			break;
		}
	}

	/**
	 * 取消，不做其他动作。
	 */
	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		default:
			break;
		}
	}

	/**
	 * 检查对象是否发生变化。
	 */
	@Override
	public boolean checkValueChange() {
		// Reads the form with the flag false, unlike checkFormData, and compares it against the
		// prefill snapshot.
		getFormObjectValue(en, false);
		return JEREHCommonBasicTools.checkValueChange(oldEn, en);
	}

	/**
	 * 检查页面数据值是否合法。
	 */
	@Override
	public boolean checkFormData() {
		boolean verify = false;
		getFormObjectValue(en, true);
		// The exchange id comes from the shared OBJECT_MAP KEYID entry, the same entry
		// IntegralExchangeViewActivity reads its item id from, not from this activity's intent.
		long keyId = JEREHCommNumTools.getFormatLong(PlatformConstans.OBJECT_MAP
				.get("KEYID"));
		en.setExchId(keyId);
		// 判断校验结果
		verify = en.getErrorMsg().equalsIgnoreCase("") ? true : false;
		if (!verify) {
			commonToastDefined(en.getErrorMsg(), 14);
		}
		return verify;
	}

	/**
	 * 保存草稿数据。
	 */
	@Override
	public void saveFormDataAsDraft(Integer tg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void jumpToActivity() {
		Intent intent = getIntent();
		// Leaving without submitting reports 10000, which the detail page handles by doing
		// nothing.
		this.setResult(10000, intent);
		// 关闭窗口
		finish();
	}
}
