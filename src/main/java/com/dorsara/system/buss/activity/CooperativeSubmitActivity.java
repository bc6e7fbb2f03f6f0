/*
 * Builds a two-tab form for publishing a cooperative together with the machines it owns, and hands
 * both to FindRepairControlService when submitted. onCreate first checks the logged-in member:
 * with no member it goes to login, with an empty name it goes to the profile editor, and only
 * otherwise does it build the form. Machines chosen in a child screen come back through the shared
 * PlatformConstans.OBJECT_MAP under "CUST_MACHINE", and an existing cooperative to edit arrives
 * there under "COOP_INFO". coop holds the working values, oldCoop a snapshot used for change
 * detection and address comparison. checkFormData fills coop with field values, the owner, the
 * uuid and location, and executeSubmitFormData sends coop with mlist.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.CoopMachineListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CooperativeSubmitActivity extends JEREHBaseFormActivity {

	private View view;

	/**
	 * coop is the object the form reads into and writes from; oldCoop is copied from it once after
	 * loading and is not changed afterwards.
	 */
	private PhoneMembCoop coop, oldCoop;

	private JEREHBaseViewWithScrollTab stpv;

	private List<View> views = new ArrayList<View>();

	ListView listView;

	CoopMachineListAdapter adapter;

	List<PhoneMembCoopMach> mlist;

	/**
	 * uuid is generated once per onCreate and set on coop in every checkFormData call, so repeated
	 * submits from one screen carry the same value.
	 */
	String address, uuid;

	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (((CustomApplication) getApplicationContext()).vip == null) { // 跳转到登录界面
			// In this branch and the next the form is never inflated, so view, mlist and adapter
			// stay null.
			PlatformConstans.CommParams.loginToClass = CooperativeSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(
					CooperativeSubmitActivity.this, LoginActivity.class,
					4,
					1, 0, 1);
		} else if(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplication()).vip.getName()).equals("")){
			commonToast("发布信息请先完善您的姓名");
			// Besides the toast, the login and back targets and the tab index are stored in shared
			// static params before moving to the profile editor.
			PlatformConstans.CommParams.loginToClass = CooperativeSubmitActivity.class;
			PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
			PlatformConstans.CommParams.backTabHostIndex = 0;
			ActivityAnimationUtils.commonTransition(this,
					ChangeVipInfoActivity.class,
					4,
					0, 0, 0);
		} else {
			uuid = UUID.randomUUID().toString();
			view = getLayoutInflater().inflate(R.layout.cooperative_submit_form,
					null);
			setContentView(view);
			commHiddenKeyboard(view);
			// initLayoutData must run before initFormObject, which adds to mlist and notifies the
			// adapter that initLayoutData creates.
			initLayoutData();
			initFormObject();
			stpv = new JEREHBaseViewWithScrollTab(this, new String[]{"合作社信息","设备信息 "}, views);
			LinearLayout stpLay = (LinearLayout) findViewById(R.id.contentView);
			stpLay.addView(stpv.getView());
			stpv.setSelected(0);
			Button add = (Button)findViewById(R.id.btnAdd);
			add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CooperativeSubmitActivity.this, CoopMachineSubmitActivity.class);
					// Request code 0 is also used for the area picker; onActivityResult tells the
					// two apart by the map entry and resultCode, not by requestCode.
					startActivityForResult(intent, 0);
				}
			});
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		PhoneMembCoopMach type = new PhoneMembCoopMach();
		// The machine entry is cleared right after reading so a later result from any child screen
		// does not add it a second time.
		if (PlatformConstans.OBJECT_MAP.get("CUST_MACHINE") != null) {
			type = (PhoneMembCoopMach) PlatformConstans.OBJECT_MAP
					.get("CUST_MACHINE");
			PlatformConstans.OBJECT_MAP.put("CUST_MACHINE", null);
			boolean isExist = false;
			for (PhoneMembCoopMach mt : mlist) {
				// A duplicate means the same machine type id and brand id: with an entry of type 3
				// and brand 7, another type 3 brand 7 is rejected but type 3 brand 8 is added.
				if (mt.getMachineTypeId() == type.getMachineTypeId() && mt.getBrandId() == type.getBrandId()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				mlist.add(type);
				adapter.notifyDataSetChanged();
			} else {
				commonToast("同品牌的相同设备类型不能重复添加");
			}
		}
		// Only resultCode 10003 reads the areaName extra into the address field; other results
		// leave the address as it was.
		if (resultCode == 10003) {
			address = intent.getExtras().getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.address),
					2,
					address);
		}
	}
	
	/**
	 * Index 0 shows the cooperative info scroll view and hides the machine list; any other index
	 * does the reverse.
	 */
	public void stvCallBack(Integer index) {
		if (index == 0) {
			LinearLayout typelist = (LinearLayout) findViewById(R.id.typelist);
			typelist.setVisibility(View.GONE);
			ScrollView content = (ScrollView) findViewById(R.id.content);
			content.setVisibility(View.VISIBLE);
		} else {
			LinearLayout typelist = (LinearLayout) findViewById(R.id.typelist);
			typelist.setVisibility(View.VISIBLE);
			ScrollView content = (ScrollView) findViewById(R.id.content);
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void initLayoutData() {
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
					"合作社发布");
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true);
			// The adapter wraps this same list object, so later add and addAll calls only need
			// notifyDataSetChanged to show.
			mlist = new ArrayList<PhoneMembCoopMach>();
			listView = (ListView) findViewById(R.id.list);
			adapter = new CoopMachineListAdapter(this, mlist, 1);
			listView.setAdapter(adapter);
			TextView cloc = (TextView)findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(CooperativeSubmitActivity.this, CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});
		} catch (Exception e) {
		}
	}

	public void initFormObject() {
		coop = new PhoneMembCoop();
		oldCoop = new PhoneMembCoop();
		// When editing, the passed cooperative becomes coop and its machines fill the list; a new
		// one is prefilled with the member's name and mobile and counts of 1.
		if (PlatformConstans.OBJECT_MAP.get("COOP_INFO") != null) {
			coop = (PhoneMembCoop) PlatformConstans.OBJECT_MAP.get("COOP_INFO");
			mlist.addAll(coop.getMachs());
			adapter.notifyDataSetChanged();
		} else {
			coop.setLinkman(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplicationContext()).vip.getName()));
			coop.setTelNo(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplicationContext()).vip.getMobile()));
			coop.setMachineNumber(1);
			coop.setMembNumber(1);
		}
		// With no stored address, the application's address TextView is pointed at this form's
		// field and the shared location client is started, or asked for a new fix if already
		// running.
		if(JEREHCommonStrTools.getFormatStr(coop.getAddress()).equals("")) {
			((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.address);
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
			if (mLocationClient.isStarted())
				mLocationClient.requestLocation();
			else {
				mLocationClient.start();
			}
		} else {
			((CustomApplication) getApplication()).initLocTvClick("");
		}

		// Values are written to the form before the snapshot copy, so oldCoop matches the loaded
		// state and checkValueChange reports only what the user edited.
		setFormObjectValue(coop);
		JEREHCommonBasicTools.copyObjectValue(coop, oldCoop);
	}

	@Override
	public void executeSubmitFormData() {
		result = FindRepairControlService.saveOrUpdateCoop(this, coop, mlist);
	}

	public void execRightBtnListener(Integer tg) {
		onSubmitFormDataListener(tg);
	}

	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 confirms a submit and starts the submit thread; tag 1 confirms leaving the screen.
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

	@Override
	public boolean checkValueChange() {
		getFormObjectValue(coop, false);
		return JEREHCommonBasicTools.checkValueChange(oldCoop,coop);
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {
	}

	@Override
	public boolean checkFormData() {
		// After reading the fields, an empty getErrorMsg means the fields passed; any message is
		// shown and the submit stops.
		getFormObjectValue(coop, true);
		coop.setUuid(uuid);
		coop.setVipId(((CustomApplication) getApplication()).getVip().getVipId());
		if (coop.getErrorMsg().equalsIgnoreCase("")) {
			if (mlist.isEmpty()) {
				commonToastDefined("请至少添加一个设备", 14);
				return false;
			}
			address = UIControlUtils.UITextControlsUtils.getUIText(
					findViewById(R.id.address),
					2);
			if (JEREHCommonStrTools.getFormatStr(address).equals("")) {
				commonToastDefined("请选择所在地", 14);
				return false;
			} else {
				// An address without "/" takes the application's coordinates and region only when
				// it differs from the loaded address, so an unchanged address keeps its stored
				// location; an address with "/" gets longitude and latitude 0.
				if (!address.contains("/")) {
					if(!address.equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(oldCoop.getAddress()))) {
						coop.setLongitude(((CustomApplication) getApplication()).getLontitude());
						coop.setLatitude(((CustomApplication) getApplication()).getLatitude());
						coop.setProvince(((CustomApplication) getApplication()).getProvince());
						coop.setCity(((CustomApplication) getApplication()).getCity());
						coop.setCityCode(((CustomApplication) getApplication()).getCityCode());
						coop.setDisTinct(((CustomApplication) getApplication()).getDistrict());
					}
				} else {
					coop.setLongitude(0D);
					coop.setLatitude(0D);
				}
				coop.setAddress(address);
			}
			return true;
		} else {
			commonToastDefined(coop.getErrorMsg(), 14);
			return false;
		}
	}

	public void jumpToActivity() {
		// Clearing COOP_INFO before leaving makes the next opening start a new cooperative instead
		// of editing this one.
		PlatformConstans.OBJECT_MAP.put("COOP_INFO", null);
		super.jumpToActivity();
	}

}
