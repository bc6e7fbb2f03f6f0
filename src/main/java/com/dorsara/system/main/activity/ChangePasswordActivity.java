/*
 * Form screen where the logged-in member changes their password, driven by the hooks of the base
 * form activity. checkFormData reads the fields into cust, validates them and requires the new
 * password to match its confirmation. Confirm tag 0 calls newThreadToSubmit, and
 * executeSubmitFormData sends the cached member's id with the old and new password through
 * CustUserControlService, keeping the outcome in the inherited result field. Confirm tag 1 returns
 * to the member info screen.
 */
package com.dorsara.system.main.activity;

import android.os.Bundle;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

/**
 * 类功能描述：修改客户密码
 * 
 *
 */
public class ChangePasswordActivity extends JEREHBaseFormActivity {

	/**
	 * Filled by getFormObjectValue from the form views; it and oldCust are both new objects from
	 * initFormObject.
	 */
	private PhoneCommVipInfo cust;
	/**
	 * Never filled, so checkValueChange compares the form against a freshly constructed object.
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
		setContentView(R.layout.change_pwd_form);
		// The layout must be set first so the view lookups in initLayoutData find the title and
		// button views.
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
		// Any exception during view setup is swallowed, so the screen opens even if a view is
		// absent.
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.top_title), 2, "密码修改");
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn), true);
			
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.sub_btn), 2, "提交");
			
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
		// Both values come from cust as last filled by getFormObjectValue.
		String oldPwd = cust.getOldPwd();
		String newPwd = cust.getPassword();
		// The member id is read from the application's cached vip record; the trailing 0 is passed
		// through unchanged.
		this.result = CustUserControlService.changeCustPwd(this,
				((CustomApplication) this.getApplicationContext()).vip.getVipId(),
				oldPwd, newPwd, 0);
	}

	/**
	 * Right-button handler; forwards its tag to the base submit listener.
	 */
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
		// Tag 0 starts the submission on a new thread, tag 1 navigates away; other tags do
		// nothing.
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
		// Cancelling takes no action for any tag.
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
		// Reads the form without validation and clears any error message left by an earlier
		// validating read before comparing.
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
		// The validating read sets cust's error message; the member id is attached only when a
		// member is cached.
		this.getFormObjectValue(cust, true);
		if(((CustomApplication) this.getApplicationContext()).vip!=null){
			cust.setVipId(((CustomApplication) this.getApplicationContext()).vip.getVipId());
		}
		String error = cust.getErrorMsg();
		// An empty message means the field checks passed; then the new password must equal pwd2,
		// so "abc1" against "abc2" shows the mismatch toast and returns false.
		if (error.equalsIgnoreCase("")) {
			if(!cust.getPassword().equals(cust.getPwd2())){
				super.commonToastDefined("两次输入的密码不一致", 14.0f);
				return false;
			}else{
				return true;
			}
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
		// Goes back to the member info screen that opened this one.
		ActivityAnimationUtils.commonTransition(this, ChangeVipInfoActivity.class, 4, 1, 0, 1);
	}
}
