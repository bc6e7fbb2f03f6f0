/*
 * Screen for publishing a machine entry. onCreate sends a visitor with no vip to LoginActivity and
 * a vip with no name to ChangeVipInfoActivity, storing this class in PlatformConstans.CommParams
 * first; only otherwise does it build the form. initFormObject fills membMach either from the
 * shared "MACH_INFO" entry in OBJECT_MAP or from the vip's name and mobile, and keeps a copy in
 * oldMembMach for change detection. Picker screens report back through onActivityResult, which
 * stores mtid, bid or the address. checkFormData copies the form and these values into membMach
 * before executeSubmitFormData saves it, and jumpToActivity clears "MACH_INFO" on the way out.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MachineSubmitActivity extends JEREHBaseFormActivity{
	private View view;
	private Integer mtid;
	private Integer bid;
	
	private PhoneMembMach membMach;
	private PhoneMembMach oldMembMach;
	private JEREHSpinner standSpinner;
	private List<PhoneCommBaseCodeDetail> standList=new ArrayList<PhoneCommBaseCodeDetail>();
	LocationClient mLocationClient;
	String address;
	String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Generated once per activity instance and before super.onCreate, so repeated submissions
		// from the same screen all send the same uuid through checkFormData.
		uuid=UUID.randomUUID().toString();
		super.onCreate(savedInstanceState);
		// A null vip is treated as not logged in; loginToClass is set to this class before
		// switching to LoginActivity.
		if(((CustomApplication)this.getApplicationContext()).vip==null){
			PlatformConstans.CommParams.loginToClass = MachineSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class, 4, 1, 0, 1);
		}else{
			// The vip has no name (the formatted name equals ""), so the form is not built; the
			// user is sent to the profile screen, with backToClass and tab index 0 recorded.
			if(JEREHCommonStrTools.getFormatStr(((CustomApplication)this.getApplication()).vip.getName()).equals("")){
				this.commonToast("发布信息请先完善您的姓名");
				PlatformConstans.CommParams.loginToClass = MachineSubmitActivity.class;
				PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
				PlatformConstans.CommParams.backTabHostIndex=0;
				ActivityAnimationUtils.commonTransition(this, ChangeVipInfoActivity.class, 4, 0, 0, 0);
			}else{
				// The content view must be set before initLayoutData and initFormObject, because
				// both look up widgets with findViewById.
				view = this.getLayoutInflater().inflate(R.layout.machine_submit_form, null);
				this.setContentView(view);
				this.commHiddenKeyboard(view);
				this.initLayoutData();
				initFormObject();
				EditText machType = (EditText) this.findViewById(R.mach.machType);
				machType.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MachineSubmitActivity.this, CommMachTypeSelectActivity.class);
						// Both pickers use request code 0, so onActivityResult tells them apart by
						// resultCode alone.
						startActivityForResult(intent, 0);
					}
				});
				
				EditText brand = (EditText) this.findViewById(R.mach.brand);
				brand.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MachineSubmitActivity.this, CommBrandSelectActivity.class);
						startActivityForResult(intent, 0);
					}
				});
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result 10002 carries the chosen machine type; the standard list depends on mtid, so it
		// is fetched again for the new type.
		if (resultCode == 10002) {
			Bundle bundleData = intent.getExtras();
			String mtname = bundleData.getString("mtname");
			mtid = bundleData.getInt("mtid");		
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.mach.machType),
					1, mtname);
			Object spKey=new Object();
			View view = this.getLayoutInflater().inflate(R.layout.machine_submit_form, null);
			this.searchStandardData(view,spKey);
		}
		// Result 10004 carries the brand name and id; bid is written to the entity only in
		// checkFormData.
		if(resultCode == 10004){
			Bundle bundleData = intent.getExtras();
			String bname = bundleData.getString("brandName");
			bid = bundleData.getInt("brandId");
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.mach.brand),
					1, bname);
		}
		
		// Result 10003 carries an area name from CommAreaSelectActivity; checkFormData later
		// treats an address containing "/" as such an area.
		if (resultCode == 10003) {
			Bundle bundleData = intent.getExtras();
			address = bundleData.getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.address),
				2, address);
		}
	}
	
	/**
	 * Fetches standList on a worker thread for the current mtid, then posts callBack to a Handler
	 * made on the calling thread, so the spinner is filled there. When sKey is non-null it
	 * preselects that entry.
	 */
	public void searchStandardData(final View view,final Object sKey){
		final Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try{
					standSpinner = (JEREHSpinner) findViewById(R.mach.standard);
					standSpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(standList));
					if(sKey!=null){
						standSpinner.setSpinnerKey(sKey);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					commonToast("规格数据加载失败");
				}
			}
		};	
		Thread thread = new Thread() {
			@Override
			public void run() {
				standList=BaseDataControlService.getStandard(MachineSubmitActivity.this, "CD050003", mtid);
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	@Override
	public void initLayoutData() {
		try{
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title),true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.top_title),2, "设备发布");
			
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn), true);
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.sub_btn), true);
			
			TextView cloc = (TextView) this.findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MachineSubmitActivity.this, CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});
		}catch(Exception e){
		}
	}
	
	@Override
	public void initFormObject() {
		// Default for a new entry is a machine number of 1. It is replaced entirely when
		// "MACH_INFO" already holds an entity to edit.
		membMach=new PhoneMembMach();
		oldMembMach = new PhoneMembMach();
		membMach.setMachineNumber(1);
		if(PlatformConstans.OBJECT_MAP.get("MACH_INFO")!=null){
			membMach = (PhoneMembMach)PlatformConstans.OBJECT_MAP.get("MACH_INFO");
			Object spKey=new Object();
			// The stored standard id becomes the spinner key. mtid is set before
			// searchStandardData because the worker thread reads it.
			spKey = membMach.getStandardId();
			View view = this.getLayoutInflater().inflate(R.layout.machine_submit_form, null);
			mtid = membMach.getMachineTypeId();
			this.searchStandardData(view,spKey);
			CheckBox cb=(CheckBox)this.findViewById(R.id.isCross);
			cb.setChecked(membMach.getIsCross());
		}else{
			membMach.setLinkman(JEREHCommonStrTools.getFormatStr(((CustomApplication)(this.getApplicationContext())).vip.getName()));
			membMach.setTelNo(JEREHCommonStrTools.getFormatStr(((CustomApplication)(this.getApplicationContext())).vip.getMobile()));
		}
		// With no stored address, the address TextView is handed to the application and the
		// location client is started, or asked again if already running.
		if(JEREHCommonStrTools.getFormatStr(membMach.getAddress()).equals("")){
			//百度定位:
			((CustomApplication)this.getApplication()).addrTextView = (TextView)this.findViewById(R.id.address);
			mLocationClient=((CustomApplication)this.getApplication()).mLocationClient;
			//如果当前已经启动，直接重新获取定位信息。
			if(mLocationClient.isStarted()){
				mLocationClient.requestLocation();
			}else{
				//重新启动获取定位信息。
				mLocationClient.start();
			}
		}else{
			((CustomApplication)this.getApplication()).initLocTvClick("");
		}
		// The snapshot is taken before the form is filled, so checkValueChange compares user edits
		// against the loaded values.
		JEREHCommonBasicTools.copyObjectValue(membMach,oldMembMach);
		this.setFormObjectValue(membMach);
	}
	
	@Override
	public void executeSubmitFormData() {
		// Stores the outcome in the inherited result field.
		result=FindRepairControlService.saveOrUpdateMembMach(this,membMach);
	}
	
	public void execRightBtnListener(Integer tg){
		onSubmitFormDataListener(tg);
	}
	
	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 submits on a new thread and tag 1 leaves the screen; any other tag does nothing.
		switch (tag) {
			case 0:
				newThreadToSubmit();
				break;
			case 1:
				jumpToActivity();
				break;
		}
	}
	
	@Override
	public void saveFormDataAsDraft(Integer tg) {
		
	}
	
	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		case 0:
			break;
		case 1:
			break;
		}
	}
	
	@Override
	public boolean checkValueChange() {
		// Reads the form with the flag false, unlike checkFormData, which passes true and then
		// inspects getErrorMsg.
		getFormObjectValue(membMach, false);
		return JEREHCommonBasicTools.checkValueChange(oldMembMach,membMach);
	}
	
	@Override
	public boolean checkFormData() {
		getFormObjectValue(membMach, true);
		// Any non-empty error message from the form read stops the submit and is shown in a toast.
		if(!membMach.getErrorMsg().equalsIgnoreCase("")){
			this.commonToastDefined(membMach.getErrorMsg(), 14);
			return false;
		}
		CheckBox isCross=(CheckBox)this.findViewById(R.id.isCross);
		membMach.setIsCross(isCross.isChecked());
		membMach.setUuid(uuid);
		membMach.setVipId(((CustomApplication)this.getApplication()).getVip().getVipId());
		// mtid and bid are non-null only after a picker or a loaded entity set them, so the
		// entity's own ids stay when neither happened.
		if(mtid!=null){
			membMach.setMachineTypeId(mtid);
		}
		if(bid!=null){
			membMach.setBrandId(bid);
		}
		this.address=UIControlUtils.UITextControlsUtils.getUIText(this.findViewById(R.id.address), 2);
		if(JEREHCommonStrTools.getFormatStr(this.address).equals("")){
			this.commonToastDefined("请选择所在地", 14);
			return false;
		}
		// For an address typed or filled by location, coordinates are refreshed only when the text
		// differs from the loaded address. For example, an unchanged address keeps its stored
		// coordinates, while province, city, city code and district are always taken from the
		// application.
		if(!this.address.contains("/")){//定位信息或手动输入的地址，不含/线
			if(!JEREHCommonStrTools.getFormatStr(oldMembMach.getAddress()).equalsIgnoreCase(address)){
				membMach.setLongitude(((CustomApplication)this.getApplication()).getLontitude());
				membMach.setLatitude(((CustomApplication)this.getApplication()).getLatitude());
			}
			membMach.setProvince(((CustomApplication)this.getApplication()).getProvince());
		    membMach.setCity(((CustomApplication)this.getApplication()).getCity());
			membMach.setCityCode(((CustomApplication)this.getApplication()).getCityCode());
			membMach.setDisTinct(((CustomApplication)this.getApplication()).getDistrict());
		}else{//区域选择 即地址里含有/线，不带经纬度。
			// An area chosen from the picker has no position, so both coordinates are set to 0.0.
			membMach.setLongitude(0.0);
			membMach.setLatitude(0.0);
		}
		membMach.setAddress(this.address);
		return true;
	}
	
	@Override
	public void jumpToActivity() {
		// Clearing "MACH_INFO" makes the next opening of this screen take the new-entry branch of
		// initFormObject.
		PlatformConstans.OBJECT_MAP.put("MACH_INFO", null);
		super.jumpToActivity();
	}
}
