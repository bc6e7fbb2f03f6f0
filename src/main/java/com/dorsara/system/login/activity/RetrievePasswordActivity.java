/*
 * Runs a two-step password reset. The check button requires the account, bound mobile, security
 * question and answer, checks them on a background thread and, on success, reveals the
 * new-password section and keeps the returned account id and current password in cust. The change
 * button then goes through the base submit path, where checkFormData requires the new password and
 * its repeat to match and executeSubmitFormData sends the change. cust is the one form object
 * shared by both steps, so the change relies on the check having filled its id and old password
 * first.
 */
package com.dorsara.system.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

/**
 * 用户忘记密码 form
 */
public class RetrievePasswordActivity extends JEREHBaseFormActivity {

	private PhoneCommVipInfo cust;
	Context ctx;
	LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password_layout);
		commHiddenKeyboard();
		ctx = this.getApplicationContext();
		initLayoutData();
		initFormObject();//初始化表单数据
		
	}
	@Override
	public void initLayoutData() {
		try {
			cust = new PhoneCommVipInfo();
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
	        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "找回密码");
	     // 密保问题
			int[] sIds = { R.id.safeQuestionId };
			// Fills the single security-question selector from the code list named here; sIds and
			// codeIds pair by position.
			String[] codeIds = { "CD040009" };
			super.getBaseCodeSysn(this, sIds, null, codeIds);
			TextView checkBtn = (TextView)this.findViewById(R.id.checkBtn);
			checkBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Reads every form field into cust, then joins all missing items into one
					// toast, with each item after the first on a new line; the check runs only
					// when nothing is missing. A question id that formats to 0 or less counts as
					// not chosen.
					getFormObjectValue(cust, true);
					String msg = "";
					if(JEREHCommonStrTools.getFormatStr(cust.getVipAccount()).equals("")){
						msg = msg + "请输入登录账号";
					}
					if(JEREHCommonStrTools.getFormatStr(cust.getMobile()).equals("")){
						msg = msg + "\n请输入已绑定的手机号";
					}
					if(JEREHCommNumTools.getFormatInt(cust.getSafeQuestionId()) <= 0){
						msg = msg + "\n请选择密保问题";
					}
					if(JEREHCommonStrTools.getFormatStr(cust.getSafeQuestionAnswer()).equals("")){
						msg = msg + "\n请输入密保问题答案";
					}
					if(msg.equals("")){
						check();
					}else{
						mactivity.commonToast(msg);
					}
				}
			});
			
			TextView changeBtn = (TextView)this.findViewById(R.id.changeBtn);
			changeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					execRightBtnListener(null);
				}
			});
		} catch (Exception ex) {
			JEREHDebugTools.Sysout(getClass(), "initLayoutData", 6, ex);
		}

	}

	@Override
	public void initFormObject() {
		
	}
	
	
	public void check(){
		try {
			// The Handler belongs to the UI thread that calls check, so callBack runs there after
			// the worker has stored result.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					if(result!=null){
						if(PlatformConstans.CodeFactroy.CODE_SUCCESS.equalsIgnoreCase(result.getResultCode())){
							UIControlUtils.UIStyleControlUtils.setVisibility(RetrievePasswordActivity.this.findViewById(R.id.pwdLay), true);
							result.getResultObject();
							PhoneCommVipInfo recust = (PhoneCommVipInfo)result.getResultObject();
							if(recust!= null){
							cust.setVipId(recust.getVipId());
							cust.setOldPwd(recust.getPassword());
							}
						}else{
							commonToast(result.getResultMessage());
						}
					}
				}
			};
			// The safety-info check runs off the UI thread; result is written by the worker and
			// read back only inside callBack.
			Thread thread = new Thread() {
				@Override
				public void run() {
					RetrievePasswordActivity.this.result = CustUserControlService.
							checkSafeInfo(
							ctx, cust.getVipAccount(), 
							cust.getMobile(), 
							cust.getSafeQuestionId(),
							cust.getSafeQuestionAnswer());
							handler.post(callBack);
				}
			};
			thread.start();// 会启动线程调用run方法
		} catch (Exception e) {
			Log.e("Systemout",e.toString());
		}
		
	}
	
	@Override
	public void executeSubmitFormData() {
		String oldPwd = cust.getOldPwd();
		String newPwd = cust.getPassword();
		// Sends the id and old password kept from the successful check along with the new
		// password; the final 1 is passed as given.
		result = CustUserControlService.changeCustPwd(this,cust.getVipId(), oldPwd, newPwd, 1);
	}

	public void execRightBtnListener(Integer tg) {
		onSubmitFormDataListener(tg);
	}


	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 resubmits the form, tag 1 returns to the previous screen, and any other tag does
		// nothing.
		switch (tag) {
		case 0:
			newThreadToSubmit();
			break;
		case 1:
			jumpToActivity();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		case 0:
			break;
		case 1:
			break;
		default:

			break;
		}
	}

	/**
	 * 自定义校验保存sysn或者上报sysn方法，以及上传报文  
	 * 
	 * 子类实现
	 */
	public boolean checkFormData() {
		boolean validate = true;
		// getFormObjectValue fills errorMsg from the field checks; only when it is empty are the
		// new password and its repeat compared, exactly and case-sensitively.
		getFormObjectValue(cust, true);
		
		if(cust.getErrorMsg().equalsIgnoreCase("")){
			if(!cust.getPassword().equals(cust.getPwd2()) ){
				commonToastDefined("两次输入的密码不一致", 14.0F);
				return false;
			}
			
			return true;
		}
		
		commonToastDefined(cust.getErrorMsg(), 14.0F);
		return false;
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * 重写 跳转页面,返回上一页
	 */
	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}
}
