/*
 * Member registration screen. On create it sets the title, fills the security-question spinner
 * from code list "CD040009", starts the shared location client or asks it for a fresh fix, and
 * wires a login link and a submit button. Submitting calls `onSubmitFormDataListener` with a null
 * mode. `checkFormData` reads the fields into `cust`, requires both password entries to match and
 * stamps the current location on it. `executeSubmitFormData` saves `cust` through the service into
 * `result`. `callBackConfirm` mode 1 then caches the returned member locally, sets the remember
 * and auto-login flags, and opens the login screen.
 */
package com.dorsara.system.login.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

public class CustUserSubmitActivity extends JEREHBaseFormActivity {

	/**
	 * `cust` is the object the form is read into and sent. `oldCust` keeps its starting values so
	 * `checkValueChange` can tell whether anything was edited.
	 */
	private PhoneCommVipInfo cust;
	private PhoneCommVipInfo oldCust;
	LocationClient mLocationClient;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_submit_form);
		commHiddenKeyboard();
		initLayoutData();
		initFormObject();

		// The client belongs to the application and is checked for null. A running client is asked
		// for a new fix and a stopped one is started. `checkFormData` later reads the result
		// through the application's getters, not from this field.
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;

		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else if (mLocationClient != null) {
			mLocationClient.start();
		}

		TextView login = (TextView) this.findViewById(R.sub.log);
		// The underline makes the text look like a link; tapping it goes to `LoginActivity`.
		login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login.setClickable(true);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLog();
			}
		});

		TextView subBtn = (TextView) this.findViewById(R.sub.subBtn);
		subBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same path as `execRightBtnListener`, with no status mode.
				execRightBtnListener(null);
			}
		});
	}

	@Override
	public void initLayoutData() {
		try {
			UIStyleControlUtils.setVisibility(
					findViewById(R.id.top_title), true);
			UITextControlsUtils.setUIText(findViewById(R.id.top_title),
					2, "会员注册");
			UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn),
					true);
			UIStyleControlUtils.setVisibility(
					findViewById(R.id.topRightBtn1), false);

			// One spinner is paired with one code type; both arrays go to `getBaseCodeSysn`
			// together.
			int spinnerIds[] = new int[] {

			R.id.safeQuestionId };
			String types[] = new String[] {

			"CD040009" };

			super.getBaseCodeSysn(this, spinnerIds, null, types);
		} catch (Exception e) {
		}
	}

	@Override
	public void initFormObject() {
		cust = new PhoneCommVipInfo();
		oldCust = new PhoneCommVipInfo();
		// Both objects start new; the copy makes `oldCust` hold `cust`'s initial values as the
		// comparison baseline.
		JEREHCommonBasicTools.copyObjectValue(cust, oldCust);
	}

	@Override
	public void executeSubmitFormData() {
		// `result` is kept on the instance; `callBackConfirm` mode 1 takes the saved member from
		// its result object.
		result = CustUserControlService.saveOrUpdateCustUser(this, cust);
	}

	
	protected void clickLog() {
		ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
				4, 0, 0, 0);
	}

	public void execRightBtnListener(Integer orderStatusMode) {
		onSubmitFormDataListener(orderStatusMode);
	}

	@Override
	public void callBackConfirm(Integer conrimMode) {
		// Mode 0 runs the submit on a new thread. Mode 1 handles the saved member.
		switch (conrimMode) {
		case 0:
			newThreadToSubmit();
			break;
		case 1:
			PhoneCommVipInfo loginUser = (PhoneCommVipInfo)result.getResultObject();
			
			// The delete by `vip_id` before `saveOrUpdate` leaves a single local row for this
			// member.
			JEREHDBService.delete(getApplicationContext(), "delete from Phone_Comm_Vip_Info where vip_id="+loginUser.getVipId());
			JEREHDBService.saveOrUpdate(this, loginUser);
			
			JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this, "vipInfo", Context.MODE_APPEND);
			
			SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
			// Marks the login to be remembered and done automatically; `commit` writes
			// synchronously.
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean("AUTH_ISREM", true);
			editor.putBoolean("AUTH_ISAUTO", true);
			editor.commit();
			// Shared static settings are set before the login screen opens: tab index 1 and
			// `SystemMainActivity` as `loginToClass`.
			PlatformConstans.CommParams.tabHostIndex = 1;
			PlatformConstans.CommParams.loginToClass = SystemMainActivity.class;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
					4,
					0,
					0,
					0);
			
			break;
		}
	}
	
	@Override
	public void callBackCancel(Integer conrimMode) {
		switch (conrimMode) {
		case 0:
			break;
		}
	}

	@Override
	public boolean checkValueChange() {
		// Refreshes `cust` from the fields without the validating pass. Returns true when it
		// differs from the snapshot.
		getFormObjectValue(cust, false);
		return JEREHCommonBasicTools.checkValueChange(oldCust, cust);
	}

	@Override
	public boolean checkFormData() {
		boolean result = false;
		getFormObjectValue(cust, true);

		// An empty error message means the field checks passed. The two password entries must then
		// match, otherwise a toast is shown and false is returned; a match takes the located place.
		// getErrorMsg must not return null.
		if (cust.getErrorMsg().equalsIgnoreCase("")) {
			if (cust.getPassword().equals(cust.getPwd2())) {
				cust.setLongitude(((CustomApplication) getApplication()).getLontitude());
				cust.setLatitude(((CustomApplication) getApplication()).getLatitude());
				cust.setProvince(((CustomApplication) getApplication()).getProvince());
				cust.setCity(((CustomApplication) getApplication()).getCity());
				cust.setCityCode(((CustomApplication) getApplication()).getCityCode());
				cust.setDisTinct(((CustomApplication) getApplication()).getDistrict());
				cust.setAddress(((CustomApplication) getApplication()).getLocAddr());
				result = true;
			} else {
				commonToastDefined("两次输入的密码不一致", 14);
			}
		} else {
			commonToastDefined(cust.getErrorMsg(), 14);
		}
		return result;
	}

	@Override
	public void saveFormDataAsDraft(Integer orderStatusMode) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back leaves for the main screen instead of just closing this one.
		this.jumpToActivity();
	}

	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class,
				4,
				1,
				1,
				1);
	}
}
