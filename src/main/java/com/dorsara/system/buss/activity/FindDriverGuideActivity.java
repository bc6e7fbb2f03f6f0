/*
 * Search screen for finding drivers, cooperatives or cross-region drivers by machine type and
 * location. The machine type and area pickers both start with request code 0 and are told apart in
 * onActivityResult by result code 10002 or 10003. The location comes from the application's shared
 * LocationClient, and the first two search buttons check the locAddr text to see whether an
 * address is known. Each search button writes MTID, SEARCHLAT, SEARCHLNG, SEARCHADDR and MTNAME
 * into PlatformConstans.OBJECT_MAP before opening its list screen.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class FindDriverGuideActivity extends JEREHBaseActivity {

	private Integer mtid; // 设备类型ID
	private String mtname; // 设备类型名称
	
	/**
	 * Null until an area is picked (result code 10003); the search buttons store it as it is, null
	 * included.
	 */
	private String searchAddr; // 搜索地址
	
	LocationClient mLocationClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_driver_car_filter);
				
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),2,"找机手/车辆");
		
		// Pre-fills the type from OBJECT_MAP, which the search buttons below also write, so a type
		// chosen in an earlier search here shows again.
		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		mtname = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("MTNAME"));
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),1,mtname);
		
		((CustomApplication) getApplication()).addrTextView = ((TextView)findViewById(R.id.locAddr));
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;

		// Starts the shared client on first use; if it is already running, asks it for a fresh
		// location instead.
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		else {
			mLocationClient.requestLocation();
		}
		
		// 设备类型
		EditText machType = (EditText)findViewById(R.id.machType);		
		// The type field and its spinner icon open the same picker under request code 0.
		machType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindDriverGuideActivity.this, CommMachTypeSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		// 设备类型图标
		LinearLayout spinnerPic = (LinearLayout)findViewById(R.id.spinnerPic);
		spinnerPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( FindDriverGuideActivity.this, CommMachTypeSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		// 地址修改
		TextView cloc = (TextView)findViewById(R.id.changeLocView);
		// The area picker shares request code 0; its result code 10003 separates it from the type
		// picker.
		cloc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( FindDriverGuideActivity.this, CommAreaSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});		
		
		TextView findBtn1 = (TextView)findViewById(R.id.findBtn1);
		findBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// mtid is an Integer, so both null and 0 count as no type chosen.
				if(mtid ==null || mtid == 0){
					commonToast("请选择设备类型");
				}else{
					//判断手机定位或者选择的地址
					TextView locAddr = (TextView)findViewById(R.id.locAddr);
					// Empty text or the literal "null" means no location yet; findBtn2 checks only
					// for empty text and findBtn3 skips this check.
					if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("") || JEREHCommonStrTools.getFormatStr(locAddr.getText()).equalsIgnoreCase("null")){
						commonToast("请等待定位或手选区域");
					}else{
					
						PlatformConstans.OBJECT_MAP.put("MTID", mtid);
						// Latitude and longitude always come from the application's location
						// fields, even when an area was picked by hand.
						PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication()).latitude);
						PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication()).lontitude);
						PlatformConstans.OBJECT_MAP.put("SEARCHADDR", searchAddr);
						PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
						ActivityAnimationUtils.commonTransition(FindDriverGuideActivity.this, NearCustUserListActivity.class, 4, 0, 0, 0);
					}
				}
			}
		});
		TextView findBtn2 = (TextView)findViewById(R.id.findBtn2);
		findBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mtid ==null || mtid == 0){
					commonToast("请选择设备类型");
				}else{
					//判断手机定位或者选择的地址
					TextView locAddr = (TextView)findViewById(R.id.locAddr);
					if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("")){
						commonToast("请等待定位或手选区域");
					}else{
						PlatformConstans.OBJECT_MAP.put("MTID", mtid);
						PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication()).latitude);
						PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication()).lontitude);
						PlatformConstans.OBJECT_MAP.put("SEARCHADDR", searchAddr);
						PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
						ActivityAnimationUtils.commonTransition(FindDriverGuideActivity.this, NearCoopListActivity.class, 4, 0, 0, 0);
					}
				}
				
			}
		});
		TextView findBtn3 = (TextView)findViewById(R.id.findBtn3);
		findBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mtid ==null || mtid == 0){
					commonToast("请选择设备类型");
				}else{					
					PlatformConstans.OBJECT_MAP.put("MTID", mtid);
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication()).latitude);
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication()).lontitude);
					PlatformConstans.OBJECT_MAP.put("SEARCHADDR", searchAddr);
					PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
					ActivityAnimationUtils.commonTransition(FindDriverGuideActivity.this, CrossCustUserListActivity.class, 4, 0, 0, 0);
				}
				
			}
		});
		
		// 跳转到作业信息提交
		LinearLayout infoLay = (LinearLayout)findViewById(R.id.infoLay);
		
		infoLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				ActivityAnimationUtils.commonTransition(FindDriverGuideActivity.this, WorkInfoSubmitActivity.class, 4, 0, 0, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 is handled; any other result code leaves the fields unchanged.
		if (requestCode == 0) {
			if (resultCode == 10002) {			
				//设备类型框
				Bundle bundleData = intent.getExtras();
				mtname = bundleData.getString("mtname");
				// Bundle.getInt gives 0 when "mtid" is absent, which the search buttons then
				// reject as no type chosen.
				mtid = bundleData.getInt("mtid");
				UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),1,mtname);
			}else if(resultCode == 10003){
				// 区域框
				searchAddr = intent.getExtras().getString("areaName");	
				UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.locAddr),2, searchAddr);
			}
		}
	}
	
	
	@Override
	public void jumpToActivity() {
		// Leaving this screen goes to SystemMainActivity instead of the base class behaviour.
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class, 4, 1, 1, 1);
	}	
	
}
