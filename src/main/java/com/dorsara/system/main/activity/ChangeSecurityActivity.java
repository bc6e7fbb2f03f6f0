/*
 * Form screen where the member edits their security question and answer, following the same
 * base-form flow as the password screen. initLayoutData fills the question selector from a code
 * dictionary. checkFormData reads and validates the fields and attaches the cached member id.
 * executeSubmitFormData sends the whole cust object through CustUserControlService.changeSecurity.
 * Confirm tag 1 uses the base class's jumpToActivity.
 */
package com.dorsara.system.main.activity;

import android.os.Bundle;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

/**
 * 类功能描述：修改客户密保信息
 * 
 *
 */
public class ChangeSecurityActivity extends JEREHBaseFormActivity {

	/**
	 * Holds the question and answer read from the form, plus the member id added in checkFormData.
	 */
	private PhoneCommVipInfo cust;
	/**
	 * Left as a new, empty object, so the change check compares against default values.
	 */
	private PhoneCommVipInfo oldCust;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseFormActivity#onCreate(android
	 * .os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_security_form);
		// The layout is set before initLayoutData because it looks up views and binds the
		// selector.
		this.initLayoutData();
		this.initFormObject();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseFormActivity#initLayoutData()
	 */
	@Override
	public void initLayoutData() {
		// Exceptions during setup, including from the dictionary load, are swallowed, so the form
		// still opens.
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.top_title), 2, "密保信息");
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn), true);
			
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.sub_btn), 2, "提交");
			
			// 初始化数据字典
			int[] sIds={R.id.safeQuestionId};
			// Fills the question selector from the dictionary entry with this code id; null is
			// passed as the third argument.
			String[] codeIds={"CD040009"};
			super.getBaseCodeSysn(this, sIds, null, codeIds);
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorsara.platform.activity.JEREHBaseFormActivity#initFormObject()
	 */
	@Override
	public void initFormObject() {
		cust = new PhoneCommVipInfo();
		oldCust = new PhoneCommVipInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorsara.platform.activity.JEREHBaseFormActivity#executeSubmitFormData
	 * ()
	 */
	@Override
	public void executeSubmitFormData() {
		// Sends all of cust, including the vip id set during validation, and keeps the outcome in
		// the inherited result field.
		this.result = CustUserControlService.changeSecurity(this, cust);
	}

	public void execRightBtnListener(Integer v) {
		this.onSubmitFormDataListener(v);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseFormActivity#callBackConfirm(java.lang.Integer)
	 */
	@Override
	public void callBackConfirm(Integer businessTag) {
		// Tag 0 submits on a new thread, tag 1 leaves via jumpToActivity; other tags are ignored.
		switch (businessTag) {
		case 0:
			this.newThreadToSubmit();
			break;
		case 1:
			this.jumpToActivity();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseActivity#callBackCancel(java.lang.Integer)
	 */
	@Override
	public void callBackCancel(Integer businessTag) {
		switch (businessTag) {
		case 0:
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorsara.platform.activity.JEREHBaseFormActivity#checkValueChange()
	 */
	@Override
	public boolean checkValueChange() {
		// Non-validating read; the error message is cleared before the comparison.
		this.getFormObjectValue(cust, false);
		cust.setErrorMsg(null);
		return JEREHCommonBasicTools.checkValueChange(oldCust, cust);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorsara.platform.activity.JEREHBaseFormActivity#checkFormData()
	 */
	@Override
	public boolean checkFormData() {
		// Validating read; the field checks leave their message in cust.
		this.getFormObjectValue(cust, true);
		if(((CustomApplication) this.getApplicationContext()).vip!=null){
			cust.setVipId(((CustomApplication) this.getApplicationContext()).vip.getVipId());
		}
		String error = cust.getErrorMsg();
		// An empty message passes; any other text is shown as a toast and blocks submission.
		if (error.equalsIgnoreCase("")) {
			return true;
		} else {
			super.commonToastDefined(error, 14.0f);
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorsara.platform.activity.JEREHBaseFormActivity#saveFormDataAsDraft
	 * (java.lang.Integer)
	 */
	@Override
	public void saveFormDataAsDraft(Integer v) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseActivity#jumpToActivity()
	 */
	@Override
	public void jumpToActivity() {
		// This screen adds no navigation target of its own.
		super.jumpToActivity();
	}
}
