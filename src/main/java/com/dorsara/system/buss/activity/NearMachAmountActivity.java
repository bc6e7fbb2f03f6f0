/*
 * Lets the user pick a machine type and an area through two selector screens, then fetches and
 * shows how many machines of that type are held in that area. Every selector launch uses request
 * code 0, and onActivityResult tells the replies apart by result code, stores them in mtid, mtname
 * and searchAddr, and calls executeSearch once both are set. executeSearch runs the service call
 * on a new thread, keeps the reply in the shared result field, and posts a Runnable to a Handler
 * built on the UI thread so that views are only touched there.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.constans.PlatformConstans.CodeFactroy;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.elvinix.mobile.R;

public class NearMachAmountActivity extends JEREHBaseActivity {

	/**
	 * Chosen type id and name, set from the type selector's reply and read later by the worker
	 * thread and the result callback.
	 */
	private Integer mtid;
	private String mtname;
	/**
	 * Area name from the area selector; it is both the search key and part of the result header
	 * text.
	 */
	private String searchAddr;
	/**
	 * Last service reply, written on the worker thread before the callback is posted and read by
	 * that callback on the UI thread.
	 */
	DataControlResult result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_mach_amount_layout);
		UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "区域设备保有量");
		// The type field and the layout beside it open the same selector, so either tap ends in
		// the same reply path.
		EditText machType = (EditText)findViewById(R.id.machType);
		machType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearMachAmountActivity.this,CommMachTypeSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		LinearLayout spinnerPic = (LinearLayout)findViewById(R.id.spinnerPic);
		spinnerPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearMachAmountActivity.this,CommMachTypeSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// Likewise the label and the address text both open the area selector with request code 0.
		TextView cloc = (TextView)findViewById(R.id.changeLocView);
		cloc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearMachAmountActivity.this,CommAreaSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		final TextView locAddr = (TextView)findViewById(R.id.locAddr);
		locAddr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NearMachAmountActivity.this,CommAreaSelectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 0:
				// 10002 marks a type reply and 10003 an area reply; any other result code stores
				// nothing but still reaches the check below, so the user is told what is still
				// missing.
				if(resultCode == 10002){
					Bundle bundleData = intent.getExtras();
					this.mtname = bundleData.getString("mtname");
					// Bundle.getInt returns 0 when the key is absent, which then fails the
					// greater-than-zero test.
					this.mtid = bundleData.getInt("mtid");
					UITextControlsUtils.setUIText(findViewById(R.id.machType), 1, this.mtname);
				}else if(resultCode == 10003){
					Bundle bunde = intent.getExtras();
					searchAddr = bunde.getString("areaName");
					UITextControlsUtils.setUIText(findViewById(R.id.locAddr), 2, searchAddr);
				}
				// search only once both the machine type and the area are chosen
				if(JEREHCommNumTools.getFormatInt(mtid) > 0 && !JEREHCommonStrTools.getFormatStr(searchAddr).equals("")){
					executeSearch();
				}else{
					// The two checks are separate, so both toasts appear when neither value is
					// chosen.
					if(JEREHCommNumTools.getFormatInt(mtid) == 0)
						commonToast("请选择查询设备类型");
					if(JEREHCommonStrTools.getFormatStr(searchAddr).equals(""))
						commonToast("请选择查询区域");
				}
				break;
		}
	}
	
	public void executeSearch(){
		// The loading dialog stays up until the callback calls dismissDialog.
		showSearchLoad(getResources().getString(R.string.data_issearching));
		// Created on the UI thread, this Handler runs callBack on the main looper after the worker
		// thread posts it.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try {
					dismissDialog();
					if(result != null){
						UIStyleControlUtils.setVisibility(findViewById(R.id.ll_result), true);
						UIStyleControlUtils.setVisibility(findViewById(R.id.tv_area), true);
						// Only the success code fills the result views; any other code shows the
						// server's message instead.
						if(result.getResultCode().equalsIgnoreCase(CodeFactroy.CODE_SUCCESS)) {
							UITextControlsUtils.setUIText(findViewById(R.id.tv_area), 2, JEREHCommonStrTools.getFormatStr(searchAddr)+"  "+JEREHCommonStrTools.getFormatStr(mtname));
							int amount = JEREHCommNumTools.getFormatInt(result.getResultObject());
							String amountStr = amount+"";
							// show large amounts in units of ten thousand
							if(amount >= 10000)
								amountStr = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(Integer.valueOf(amount))/10000.0, 2)+"万";
							UITextControlsUtils.setUIText(findViewById(R.id.resultText), 2, amountStr);
						}else{
							commonToast(result.getResultMessage());
						}
					}else{
						commonToast(getResources().getString(R.string.control_data_error));
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		};

		Thread thread = new Thread(){
			@Override
			public void run() {
				// The network call runs here off the UI thread and reads searchAddr and mtid as
				// they are when the thread runs.
				result = OtherControlService.getMachineAmount(NearMachAmountActivity.this,searchAddr, mtid);
				handler.post(callBack);
			}
		};
		thread.start();		
	}
	

	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}
	
	LocationClient mLocationClient;
	
}
