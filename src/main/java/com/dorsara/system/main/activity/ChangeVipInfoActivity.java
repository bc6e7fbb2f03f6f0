/*
 * Screen where the member views and edits their profile. initFormObject copies fields from the
 * application's cached vip into cust, shows them, and snapshots a copy into oldCust so
 * checkValueChange can detect edits. When the cached address is blank it starts or re-polls the
 * shared location client and registers the address view on the application. The location row opens
 * an area picker whose reply is written into the address view, and two buttons open the password
 * and security screens. On submit, checkFormData validates the email and address and fills
 * coordinates and region fields, and executeSubmitFormData sends cust and, on success, makes it
 * the cached vip.
 */
package com.dorsara.system.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类功能描述：修改客户个人信息
 * 
 *
 */
public class ChangeVipInfoActivity extends JEREHBaseFormActivity {

	/**
	 * The form's working copy; it becomes the application's cached vip after a successful submit.
	 */
	private PhoneCommVipInfo cust;
	/**
	 * Snapshot taken after cust is loaded; used to detect edits and to tell whether the address
	 * text changed.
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
		setContentView(R.layout.change_vipinfo_layout);
		commHiddenKeyboard();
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
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.top_title), 2, "个人信息");
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn), true);
			
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.sub_btn), 2, "提交");
			
			// Request code 0 marks the area picker; onActivityResult accepts replies only for that
			// code.
			TextView cloc = (TextView) this.findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChangeVipInfoActivity.this,CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			
			Button changeBtn = (Button) this.findViewById(R.id.changeBtn);
			changeBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the password screen; ChangePasswordActivity's jumpToActivity returns
					// here.
					ActivityAnimationUtils.commonTransition(ChangeVipInfoActivity.this, ChangePasswordActivity.class, 4, 0, 0, 0);
				}
			});
			
			Button safeBtn = (Button) this.findViewById(R.id.safeBtn);
			safeBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(ChangeVipInfoActivity.this, ChangeSecurityActivity.class, 4, 0, 0, 0);
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Only a reply with request code 0 and result code 10003 is used; its areaName extra
		// becomes the address and is shown in the address view.
		if(requestCode==0&&resultCode==10003){
			address = data.getExtras().getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.address), 2, address);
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
		// With no cached member, cust stays empty and the form is not filled, but oldCust still
		// copies it below.
		if(((CustomApplication) this.getApplicationContext()).vip!=null){
			cust.setVipId(((CustomApplication) this.getApplicationContext()).vip.getVipId());
			cust.setAddress(((CustomApplication) this.getApplicationContext()).vip.getAddress());
			cust.setLongitude(((CustomApplication) this.getApplicationContext()).vip.getLongitude());
			cust.setLatitude(((CustomApplication) this.getApplicationContext()).vip.getLatitude());
			// 所在地为空时通过定位获取
			if (JEREHCommonStrTools.getFormatStr(cust.getAddress()).equals("")) {
				((CustomApplication) this.getApplication()).addrTextView = (TextView) findViewById(R.id.address);
	            mLocationClient = ((CustomApplication) this.getApplication()).mLocationClient;
	            if (mLocationClient.isStarted()) {
	            	mLocationClient.requestLocation(); 
	            } else {
	            	mLocationClient.start();
	            }
			}else{
				((CustomApplication) this.getApplication()).initLocTvClick("");
			}
			cust.setName(((CustomApplication) this.getApplicationContext()).vip.getName());
			cust.setSex(((CustomApplication) this.getApplicationContext()).vip.getSex());
			// The cached birthdate is converted with the pattern yyyy-MM-dd before it is placed in
			// the form.
			cust.setBirthdate(JEREHCommonDateTools.convertDate(((CustomApplication) this.getApplicationContext()).vip.getBirthdate(), "yyyy-MM-dd"));
			cust.setEmail(((CustomApplication) this.getApplicationContext()).vip.getEmail());
			cust.setMobile(((CustomApplication) this.getApplicationContext()).vip.getMobile());
			cust.setFullScore(((CustomApplication) this.getApplicationContext()).vip.getFullScore());
			cust.setRemainScore(((CustomApplication) this.getApplicationContext()).vip.getRemainScore());
			cust.setHeadPicUrl(((CustomApplication) this.getApplicationContext()).vip.getHeadPicUrl());
			cust.setContinueSum(((CustomApplication) this.getApplicationContext()).vip.getContinueSum());
			
	    	// Pushes the loaded values into the form views.
	    	this.setFormObjectValue(cust);
		}
		
		oldCust = new PhoneCommVipInfo();
		// Must follow loading so that cust and oldCust start equal and only later edits count as
		// changes.
		JEREHCommonBasicTools.copyObjectValue(cust, oldCust);
		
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
		// equals is called on the constant, so a null result code just skips the update; on
		// success the edited cust becomes the cached member.
		this.result = CustUserControlService.changeVipInfo(this, cust);
		if(PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(this.result.getResultCode())){
			((CustomApplication) this.getApplicationContext()).vip = cust;
		}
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
		switch (businessTag) {
		case 0:
			this.newThreadToSubmit();
			break;
		case 1:
			// Tag 1 goes to the configured loginToClass screen at the configured tab index.
			ActivityAnimationUtils.commonTransition(this, PlatformConstans.CommParams.loginToClass, 4, 1, PlatformConstans.CommParams.tabHostIndex, 1);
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
		// Unlike the other forms, the error message is not cleared before comparing.
		this.getFormObjectValue(cust, false);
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
		// Checks run in order: field errors, then email format, then address; each failure shows a
		// toast and ends in false.
		this.getFormObjectValue(cust, true);
		String error = cust.getErrorMsg();
		if (error.equalsIgnoreCase("")) {
			if(cust.getEmail().equalsIgnoreCase("")){
			}else{
				Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); 
				Matcher m = p.matcher(cust.getEmail());
				if(!m.matches()){
					super.commonToastDefined("邮箱格式不正确", 14.0f);	
					return false;
				}
			}
			// Read back from the view, because the picker reply writes only to the view and not to
			// cust.
			address = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.address), 2);
			if(JEREHCommonStrTools.getFormatStr(address).equals("")){
				// A blank address shows the toast and falls through to the final return false.
				super.commonToastDefined("请选择所在地", 14.0f);	
			}else{
				// Text without "/" takes the application's current coordinates only if it differs
				// from the original address, so unchanged "X Road" keeps the stored coordinates
				// and "Y Road" takes the new ones. Province, city, city code and district always
				// come from the application. Text containing "/" sets both coordinates to 0.0.
				if(!address.contains("/")){
					if(JEREHCommonStrTools.getFormatStr(oldCust.getAddress()).equalsIgnoreCase(address)){
					}else{
						cust.setLongitude(((CustomApplication) this.getApplication()).getLontitude());
						cust.setLatitude(((CustomApplication) this.getApplication()).getLatitude());
					}
					cust.setProvince(((CustomApplication) this.getApplication()).getProvince());
					cust.setCity(((CustomApplication) this.getApplication()).getCity());
					cust.setCityCode(((CustomApplication) this.getApplication()).getCityCode());
					cust.setDisTinct(((CustomApplication) this.getApplication()).getDistrict());
				}else{
					cust.setLongitude(0.0);
					cust.setLatitude(0.0);
				}
				// The checked address is written into cust only on the success path, just before
				// returning true.
				cust.setAddress(address);
				return true;
			}
		} else {
			super.commonToastDefined(cust.getErrorMsg(), 14.0f);
		}
		return false;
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
		// Goes back to the configured backToClass screen at the configured back tab index.
		ActivityAnimationUtils.commonTransition(this, PlatformConstans.CommParams.backToClass, 4, 1, PlatformConstans.CommParams.backTabHostIndex, 1);
	}
	
	/**
	 * The application's shared location client; assigned only when the cached address is blank.
	 */
	LocationClient mLocationClient;
	/**
	 * Address text last taken from the picker reply or read back from the address view.
	 */
	String address;
}
