/*
 * Shows one work-info record that an earlier screen put in the shared PlatformConstans.OBJECT_MAP
 * under "WORK_INFO", fills the form from it, and loads its cooperating machines and collection
 * state. Each server call runs on a plain Thread and hands its result to a Handler created on the
 * main thread, so fields such as tlist, vclist and result are written on a worker and read back on
 * the UI thread. From the form the user can toggle the collection, close an owned record through a
 * confirm dialog, or start route guidance to the work's coordinates. jumpToActivity clears the
 * record and chooses the list screen to return to from other OBJECT_MAP flags.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.system.buss.adapter.CoopMachineListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class WorkInfoDetailActivity extends JEREHBaseFormActivity {
	
	/**
	 * Taken from OBJECT_MAP in initFormObject; it stays null when that key is absent, and
	 * navigation, collection and close all dereference it.
	 */
	private PhoneWorkInfo workInfo;
	
	/**
	 * Backing list of the adapter; it is appended to only inside the runnable that getDetailList
	 * posts to the main thread.
	 */
	List<PhoneMembCoopMach> tlist;
	CoopMachineListAdapter adapter;
	/**
	 * Collection records for this work, fetched on the worker in getDetailList; a non-empty list
	 * selects the collected button state.
	 */
	List<PhoneCommVipCollection> vclist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		super.initNavi();
		
		setContentView(R.layout.work_info_view);
		
		// Must run before initFormObject, because getDetailList (reached from there) appends to
		// tlist and notifies the adapter, both created in initLayoutData.
		initLayoutData();
		initFormObject();
		
	

		stpv = new JEREHBaseViewWithScrollTab(this, new String[]{"需要的设备"}, views);

		LinearLayout stpLay = (LinearLayout)findViewById(R.id.contentView);
		stpLay.addView(stpv.getView());
		stpv.setSelected(0);
		
		Button navi = (Button)findViewById(R.id.naviBtn);
		// The navigate button passes the current record to launchNavigator.
		navi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNavigator(workInfo);
			}
			
		});
		
	}
	
	private JEREHBaseViewWithScrollTab stpv;
	private List<View> views = new ArrayList<View>();
	ListView listView;
	
	/**
	 * Tab-selection callback; it only looks up the list view by id again.
	 */
	public void stvCallBack(Integer index){
		listView = (ListView) findViewById(R.id.list);
	}
	
	@Override
	public void initLayoutData() {
		// Any exception while wiring the header or the list is swallowed, leaving those controls
		// as the layout defines them.
		try{
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "作业信息");
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1), false);

			tlist = new ArrayList<PhoneMembCoopMach>();

			adapter = new CoopMachineListAdapter(this, tlist, 0);
			listView =  (ListView) findViewById(R.id.list);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);


		}catch (Exception ex){
			
		}
	}

	@Override
	public void initFormObject() {
		// Without a "WORK_INFO" entry nothing is filled, workInfo stays null and no detail load
		// starts.
		if(PlatformConstans.OBJECT_MAP.get("WORK_INFO") != null){

			workInfo = (PhoneWorkInfo) PlatformConstans.OBJECT_MAP.get("WORK_INFO");

			setFormObjectValue(workInfo);
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item1), 2, JEREHCommonStrTools.getFormatStr(workInfo.getWorkName()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item2), 2, JEREHCommonStrTools.getFormatStr(workInfo.getWorkAmount()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item3), 2, JEREHCommonStrTools.getFormatStr(workInfo.getEnvName()));
			// The date range shows start and end, each formatted as yyyy-MM-dd and joined by "~".
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item4), 2, JEREHCommonDateTools.convertDate(workInfo.getStartTime(), "yyyy-MM-dd")+"~"+
					JEREHCommonDateTools.convertDate(workInfo.getEndTime(), "yyyy-MM-dd"));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item5), 2, JEREHCommonStrTools.getFormatStr(workInfo.getDescPrice()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item6), 2, JEREHCommonStrTools.getFormatStr(workInfo.getLinkman()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item7), 2, JEREHCommonStrTools.getFormatStr(workInfo.getTelNo()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item8), 2, JEREHCommonStrTools.getFormatStr(workInfo.getAddress()));
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item10), 2, JEREHCommonStrTools.getFormatStr(workInfo.getRemark()));

			// No "ISMYSUB" flag means the record is viewed by someone else and the distance is
			// shown; with the flag the distance and operation area are hidden and the status label
			// and modify button appear instead.
			if(PlatformConstans.OBJECT_MAP.get("ISMYSUB") == null){
				//计算距离
				String distance;
				// Distance is taken in metres: 2340 gives 2.34 km, cut to one decimal as "距2.3公里";
				// 30 gives "附近"; 320 gives "距320.0米". Exactly 1000 or exactly 50 fall to the metre
				// branch.
				if(JEREHCommNumTools.getFormatDouble(workInfo.getDistance()) > 1000){
					distance = "距" + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(workInfo.getDistance()) / 1000, 1) + "公里";
				}else if(JEREHCommNumTools.getFormatDouble(workInfo.getDistance()) < 50){
					distance = "附近";
				}else{
					distance = "距" + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(workInfo.getDistance()), 1) + "米";
				}


				UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item9), 2, distance);
			}else{
				findViewById(R.id.item9).setVisibility(View.GONE);
				//设置操作区管理按钮
				findViewById(R.id.operLay).setVisibility(View.GONE);
				findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
				// Status 1 is the closed state; confrimClose sets the same value after a
				// successful close.
				if(workInfo.getStatus() == 1){
					((TextView)findViewById(R.id.tv_btn)).setText("已关闭");
				}
				UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.modifyBtn), true);
				TextView modify = (TextView) findViewById(R.id.modifyBtn);
				modify.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// WORK_INFO is still in OBJECT_MAP at this point, since only
						// jumpToActivity clears it.
						ActivityAnimationUtils.commonTransition(WorkInfoDetailActivity.this, WorkInfoSubmitActivity.class, 4, 1, 0, 1);
					}
				});
			}

			getDetailList(JEREHCommNumTools.getFormatInt(workInfo.getWorkId()));

		}
		
	}



	/**
	 * The Handler is created on the calling thread, so this must be called from the main thread
	 * for the posted work to run there. The worker fetches machines and collections, then posts
	 * one runnable that appends the machines and runs callBack directly.
	 */
	public void getDetailList(final int tid){
		
		final Handler handler = new Handler();  

		final Runnable callBack = new Runnable(){

			@Override
			public void run() {
				// The adapter wraps tlist, which was filled on this thread just before, so it must
				// be told to redraw.
				adapter.notifyDataSetChanged();
				// The phone field becomes tappable only after the load finishes; a tap dials the
				// record's number with ACTION_CALL and request code 20.
				findViewById(R.id.item7).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel://"+workInfo.getTelNo());
						intent.setData(data);
						startActivityForResult(intent,20);
					}
				});
				// A null or empty result selects state 2, the not-collected look.
				if(vclist != null && !vclist.isEmpty()){
					initCollBtn(1);
				}else{
					initCollBtn(2);
				}
			}
			
		};
		
		// 后台线程加载设备列表和收藏状态
		Thread thread = new Thread(){
			@Override
			public void run() {
				final List<PhoneMembCoopMach> mlist = FindRepairControlService.getMachine4Work(WorkInfoDetailActivity.this, tid);

				// vclist is assigned here on the worker and read by callBack only after the post,
				// which orders the write before the read.
				vclist = OtherControlService.getColloction(WorkInfoDetailActivity.this, "10003", workInfo.getWorkId());

				handler.post(new Runnable(){
					@Override
					public void run() {
						for(PhoneMembCoopMach typeInfo : mlist){
							tlist.add(typeInfo);
						}
						callBack.run();
					}
				});
			}
		};
		
		thread.start();

	}

	/**
	 * collType 1 collects and 2 removes the collection, matching what initCollBtn passes. result
	 * is a field not declared in this class, written by the worker and read in callBack.
	 */
	public void submitCollection(final int collType){

		final Handler handler = new Handler();

		final Runnable callBack = new Runnable(){

			@Override
			public void run() {
				try{
					// Any exception while reading the result, including a null result, ends in the
					// generic failure toast.
					if(result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS)){
						ActivityAnimationUtils.setShowAnimation(findViewById(R.id.tip),1000, collType);
						// The 1000 ms delay matches the tip animation length, so the tip is hidden
						// and the button redrawn only after it plays.
						new Handler().postDelayed(new Runnable(){

							@Override
							public void run() {
								UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.tip), false);
								initCollBtn(collType);
							}
						}, 1000);
					}else{
						commonToast(result.getResultMessage());
					}
				}catch (Exception ex){
					ex.printStackTrace();
					commonToast("操作失败");
				}
			}

		};

		// 后台线程提交收藏
		Thread thread = new Thread(){
			@Override
			public void run() {
				result = OtherControlService.submitColloction(WorkInfoDetailActivity.this, "10003", workInfo.getWorkId(), collType);
				handler.post(callBack);
			}
		};

		thread.start();
	}

	/**
	 * State 1 draws the orange collected look, and clicks submit 2; any other value draws the gray
	 * look, and clicks submit 1. Icon and text get identical listeners, and with no logged-in vip
	 * they open the login screen with loginToClass set to this class.
	 */
	public void initCollBtn(final int collType){
		ImageView collImg = (ImageView) findViewById(R.id.collImg);
		TextView collText = (TextView) findViewById(R.id.collText);
		if(collType == 1){
			collImg.setImageResource(R.drawable.icon_collection);
			collText.setText("已收藏");
			collText.setTextColor(getResources().getColor(R.color.jereiOrange));
			collImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CustomApplication)getApplicationContext()).vip != null){
						submitCollection(2);
					}else{
						PlatformConstans.CommParams.loginToClass = WorkInfoDetailActivity.class;
						ActivityAnimationUtils.commonTransition(WorkInfoDetailActivity.this, LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CustomApplication)getApplicationContext()).vip != null){
						submitCollection(2);
					}else{
						PlatformConstans.CommParams.loginToClass = WorkInfoDetailActivity.class;
						ActivityAnimationUtils.commonTransition(WorkInfoDetailActivity.this, LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});
		}else{
			collImg.setImageResource(R.drawable.icon_collection_gray);
			collText.setText("点击收藏");
			collText.setTextColor(getResources().getColor(R.color.gray));
			collImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CustomApplication)getApplicationContext()).vip != null){
						submitCollection(1);
					}else{
						PlatformConstans.CommParams.loginToClass = WorkInfoDetailActivity.class;
						ActivityAnimationUtils.commonTransition(WorkInfoDetailActivity.this, LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((CustomApplication)getApplicationContext()).vip != null){
						submitCollection(1);
					}else{
						PlatformConstans.CommParams.loginToClass = WorkInfoDetailActivity.class;
						ActivityAnimationUtils.commonTransition(WorkInfoDetailActivity.this, LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});
		}
	}

	@Override
	public void executeSubmitFormData() {
		
	}
	
	/**
	 * Start point is the location kept on the application object; end point is the work's
	 * coordinates reduced to six decimals, both in BD09_MC. If building the end point throws, the
	 * stack trace is printed and endPoint stays null.
	 */
	private void launchNavigator(PhoneWorkInfo workInfo) {
		String locAddr = ((CustomApplication)getApplication()).locAddr;
		double lontitude = ((CustomApplication)getApplication()).lontitude;
		double latitude = ((CustomApplication)getApplication()).latitude;

		BNaviPoint startPoint = new BNaviPoint(lontitude, latitude, locAddr, BNaviPoint.CoordinateType.BD09_MC);
		
		BNaviPoint endPoint = null;
		try{
			double elng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(workInfo.getLongitude()), 6);
			double elat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(workInfo.getLatitude()), 6);
			endPoint = new BNaviPoint(elng, elat, workInfo.getWorkName(), BNaviPoint.CoordinateType.BD09_MC);
		} catch (Exception e) {
			e.printStackTrace();
		}
		  
		BaiduNaviManager.getInstance().launchNavigator(this,
                startPoint,                                                 
                endPoint,                                                   
                2,              
                true,                                                       
                1,         
                new BaiduNaviManager.OnStartNavigationListener() {                 

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        // The SDK's configuration bundle is forwarded unchanged to
                        // BNavigatorActivity.
                        Intent intent = new Intent(WorkInfoDetailActivity.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });

	}


	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 submits through newThreadToSubmit and tag 1 leaves through jumpToActivity; other
		// tags are ignored.
		switch (tag) {
		case 0 :
			newThreadToSubmit();
			break;
		case 1 :
			jumpToActivity();
			break;
		}
	}

	@Override
	public void callBackCancel(Integer tag) {
		// Cancelling does nothing for either tag.
		switch (tag) {
		case 0 :
			break;
		case 1 :
			break;
		}
	}
	
	/**
	 * Invoked by the close dialog built in execRightBtnListener; the tag is not used. On success,
	 * setting status to 1 also stops the dialog from being offered again, since it requires status
	 * 0.
	 */
	public void confrimClose(Integer tag){
		// This request runs on a worker thread and its result is applied on the main thread.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final DataControlResult closeResult = HelpRepairControlService.closeWorkInfo(
						WorkInfoDetailActivity.this, workInfo.getWorkId());
				handler.post(new Runnable() {
					public void run() {
						// A result code other than success leaves the label and status unchanged
						// without any message.
						if(PlatformConstans.CodeFactroy.CODE_SUCCESS.equalsIgnoreCase(closeResult.getResultCode())){
							((TextView)findViewById(R.id.tv_btn)).setText("已关闭");
							workInfo.setStatus(1);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {

	}
	
	/**
	 * Only tag 3 is handled, and only an open record (status 0) gets the close dialog.
	 */
	public void execRightBtnListener(Integer tg) {
		switch (tg) {
		case 3:
			if(workInfo.getStatus() == 0){
				//弹出确认框
				UIAlertConfirm confirm = new UIAlertConfirm(this);
				confirm.setDetegeObj(this);
				confirm.setMessage("确认关闭作业信息");
				confirm.setTitle("关闭");
				confirm.setConfirmBtnText("确认关闭");
				confirm.setCancelBtnText("取消");
				// The dialog calls back by method name, so this string must match the spelling of
				// confrimClose exactly.
				confirm.setConfirmMethodName("confrimClose");
				confirm.showDialog();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}
	
	@Override
	public void jumpToActivity(){
		// Clearing the record first means a later initFormObject finds no "WORK_INFO" entry.
		PlatformConstans.OBJECT_MAP.put("WORK_INFO", null);
		// "ISCOL" is checked first; otherwise an absent "MTID" leads to the own-list screen and a
		// present one to the nearby screen.
		if(PlatformConstans.OBJECT_MAP.get("ISCOL") != null){
			ActivityAnimationUtils.commonTransition(this, ColWorkInfoListActivity.class, 4, 1, 0, 1);
		}else if(PlatformConstans.OBJECT_MAP.get("MTID") == null){
			ActivityAnimationUtils.commonTransition(this, MyWorkInfoListActivity.class, 4, 1, 0, 1);
		}else{
			ActivityAnimationUtils.commonTransition(this, NearWorkInfoActivity.class, 4, 1, 0, 1);
		}
		
	}

	@Override
	public boolean checkFormData() {
		// Always reports the form as not valid.
		return false;
	}

}
