/*
 * Shows one driver's profile and lets the user favourite them. onCreate reads KEYID, DISTANCE and
 * ISCROSS from the shared PlatformConstans.OBJECT_MAP, so the caller must put them there before
 * opening this screen. getDetailInfo fetches the profile and head picture on a worker thread, and
 * a posted main-thread callback then fills the views, keeps the machine and cooperative lists,
 * starts getColloctionInfo and binds tab 0 through stvCallBack. getColloctionInfo and
 * submitCollection use the same worker-thread-then-post pattern, and both end in initCollBtn,
 * which redraws the favourite button and wires its taps to submitCollection or to login.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.CoopListAdapter;
import com.dorsara.system.buss.adapter.VipMachineListAdapter;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class DriverInfoViewActivity extends JEREHBaseActivity {

	private List<View> views = new ArrayList<View>();//滚动数据集合
	private JEREHBaseViewWithScrollTab stpv;//滚动选项卡
	
	private ListView listview;
	private VipMachineListAdapter machAdapter;
	/**
	 * Null until the getDetailInfo callback copies them from the profile; stvCallBack builds its
	 * adapters from machs and coops.
	 */
	private List<PhoneMembMach> machs;
	private CoopListAdapter coopAdapter;
	private List<PhoneMembCoop> coops;

	private String distance;				//距离	
	private int vipId;						//机手USERID
	
	/**
	 * Written by the worker thread in getDetailInfo and read by the posted callback; the post
	 * happens after both vip and headPic are assigned.
	 */
	private PhoneCommVipInfo vip;			//机手信息
	
	/**
	 * Stays null when the profile has no head picture URL, which makes the callback show a text
	 * avatar instead.
	 */
	Bitmap headPic;// 机手头像
	
	/**
	 * A non-empty list means this driver is already a favourite; assigned by getColloctionInfo's
	 * worker thread.
	 */
	List<PhoneCommVipCollection> vclist;	//收藏信息
	
	/**
	 * Holds the last submitCollection response; the worker thread assigns it before posting the
	 * callback that reads it.
	 */
	DataControlResult result;	
	
	int isCross;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driver_info_view);		
		
		isCross = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("ISCROSS"));		
		
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "机手/车辆");
		
		// KEYID is the driver id sent with every service call below; DISTANCE is shown as text
		// without change.
		vipId =  JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("KEYID"));	
		distance =JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("DISTANCE"));
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item6), 2, distance);

		// 初始化选项卡
		stpv = new JEREHBaseViewWithScrollTab(this, new String[] { "发布的设备", "发布的合作社" }, views);
		LinearLayout stpLay = (LinearLayout) findViewById(R.id.contentView);
		stpLay.addView(stpv.getView());
		
		// 设置滚动选中到
		stpv.setSelected(0);

		// One listview serves both tabs; stvCallBack only swaps its adapter.
		listview = (ListView) findViewById(R.id.listview);
			
		// Must run after listview is found, because the callback ends in stvCallBack(0), which
		// sets the adapter on it.
		getDetailInfo();
	}
	
	
	/**
	 * 切换回调
	 * 
	 * @param index
	 *            当前选中项的索引
	 */
	public void stvCallBack(Integer index) {
		// Index 0 shows machines and 1 cooperatives; any other index leaves the current adapter. A
		// new adapter is built on each switch, so it always wraps the lists currently held in the
		// fields.
		switch(index){
			case 0:
				machAdapter = new VipMachineListAdapter(DriverInfoViewActivity.this, machs);
				listview.setAdapter(machAdapter);
				machAdapter.notifyDataSetChanged();
				break;
			case 1:	
				coopAdapter = new CoopListAdapter(DriverInfoViewActivity.this, coops);
				listview.setAdapter(coopAdapter);
				coopAdapter.notifyDataSetChanged();
				break;
				
		}
	}
	
	/**
	 * 获取机手详细信息
	 */
	public void getDetailInfo(){
		
		// The callback dismisses this dialog before checking vip, so it closes even when the fetch
		// returns nothing.
		showSearchLoad(getResources().getString(R.string.net_data_load));
		
		// The no-argument Handler binds to the calling thread's Looper, here the main thread from
		// onCreate, so the callback may touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try{
					dismissDialog();
					// A failed or empty fetch leaves vip null; the fields keep their layout
					// defaults and the favourite button is never wired.
					if(vip != null){					
						//基本信息
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item1), 2,vip.getName());
						// 0 maps to the male form of address, any other value to the female one.
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item2), 2, vip.getSex() == 0 ? "先生" : "女士");
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item3), 2,vip.getLevelName());
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item4), 2,vip.getMobile());
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item5), 2,vip.getAddress());
						// Tapping the phone number dials it directly with ACTION_CALL under
						// request code 20.
						findViewById(R.id.item4).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 打电话
								Intent intent = new Intent(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel://" + vip.getMobile()));
								startActivityForResult(intent, 20);
							}
						});	if(headPic ==null && !JEREHCommonStrTools.getFormatStr(vip.getName()).equals("")){
							// With no picture but a name, the avatar shows the name's last
							// character: for "ABC", substring(2, 3) gives "C". The non-empty check
							// keeps substring from getting a negative start.
							String name = JEREHCommonStrTools.getFormatStr(vip.getName());
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.headText), 2,name.substring(name.length()-1, name.length()));			
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.headText), true);
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), false);
						}	else{
							// Reached with a picture, or with neither picture nor name; in the
							// latter case imgLay is shown with no bitmap set.
							if (headPic != null) {
								CircularImage headImg = (CircularImage) findViewById(R.id.headImg);				
								headImg.setImageBitmap(headPic);
							}
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), true);
						}
						
						// 设备 信息
						machs = vip.getMachs();
						// 合作社 信息
						coops = vip.getCoops();
						
						// Favourite state is loaded only after the profile is known, so its
						// callback runs after the views above are filled.
						getColloctionInfo();
						
						// Binds the machines tab by default, matching stpv.setSelected(0) in
						// onCreate.
						stvCallBack(0);
					}
				}catch(Exception ex){
					ex.getStackTrace();
				}

			};
		};
		Thread thread = new Thread() {
			public void run() {
				DataControlResult result = CustUserControlService.getVipInfo(DriverInfoViewActivity.this, vipId);
				vip = (PhoneCommVipInfo) result.getResultObject();		
				// The picture is downloaded only for a non-empty URL, built as rootUrl + "upload/"
				// + headPicUrl, and on this thread because it is a network call.
				if (vip != null && !JEREHCommonStrTools.getFormatStr(vip.getHeadPicUrl()).equals("")) {
					headPic = JEREHCommonImageTools
							.returnBitMap((PlatformConstans.rootUrl + "upload/" + vip.getHeadPicUrl()));	
				}				
									
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * 获取收藏信息
	 */
	public void getColloctionInfo(){
	
		// Called from the getDetailInfo callback on the main thread, so this Handler also posts
		// back to the main thread.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try{
					// Any existing record gives state 1 (favourited); null or empty gives state 0.
					if(vclist !=null && !vclist.isEmpty()){
						initCollBtn(1);
					}else{
						initCollBtn(0);
					}	
				}catch(Exception ex){
					ex.getStackTrace();
				}

			};
		};
		Thread thread = new Thread() {
			public void run() {
				// submitCollection sends the same "10001" code, so both calls address the same
				// kind of favourite.
				vclist = OtherControlService.getColloction(DriverInfoViewActivity.this, "10001", vipId);
				handler.post(callBack);
			}
		};
		thread.start();
	}	
	
	/**
	 * 提交收藏
	 */
	public void submitCollection(final int collType){
		
		// collType 1 adds and 2 removes, as passed by initCollBtn's listeners.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				try{
					// result is the field set on the worker thread just before the post; any
					// exception here ends in the failure toast.
					if (result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
						// On success the tip animates for 1000 ms, then is hidden and the button
						// redrawn with collType; after a removal (2), initCollBtn takes its non-1
						// branch and shows the grey not-favourited state.
						ActivityAnimationUtils.setShowAnimation(findViewById(R.id.tip), 1000, collType);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							  UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.tip), false);
							  initCollBtn(collType);
							}
						}, 1000);
		
					}else{
						commonToast(result.getResultMessage());			
					}
				}catch(Exception ex){
					ex.printStackTrace();
					commonToast("操作失败");
				}
			};
		};
		Thread thread = new Thread() {
			public void run() {
				result = OtherControlService.submitColloction(DriverInfoViewActivity.this, "10001", vipId, collType);					
				handler.post(callBack);
			}
		};
		thread.start();
		
	}
	
	/**
	 * 初始化收藏按钮
	 */
	public void initCollBtn(int collType){

		// State 1 draws the favourited look and makes a tap remove (submitCollection(2)); any
		// other value draws the grey look and makes a tap add (1). Icon and text get the same
		// logic, and each call replaces their earlier listeners.
		final ImageView collImg = (ImageView) findViewById(R.id.collImg);
		final TextView collText = (TextView) findViewById(R.id.collText);
		
		if (collType == 1) {
			//已收藏
			collImg.setImageResource(R.drawable.icon_collection);
			collText.setText("已收藏");
			collText.setTextColor(getResources().getColor(R.color.jereiOrange));
			
			collImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// A null vip on the application means no login; loginToClass then records this
					// screen before LoginActivity opens.
					if(((CustomApplication) getApplicationContext()).vip!=null){
						
						//已登入
						submitCollection(2);
					}else{
						
						//未登入
						PlatformConstans.CommParams.loginToClass = DriverInfoViewActivity.class;						
						ActivityAnimationUtils.commonTransition(
								DriverInfoViewActivity.this,
								LoginActivity.class, 4, 1, 0, 1);
					}
					
				}
			});
			
			collText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(((CustomApplication) getApplicationContext()).vip!=null){
						//已登入
						submitCollection(2);
					}else{
						
						//未登入
						PlatformConstans.CommParams.loginToClass = DriverInfoViewActivity.class;						
						ActivityAnimationUtils.commonTransition(
								DriverInfoViewActivity.this,
								LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});
			
		} else {
			//未收藏,点击收藏
			collImg.setImageResource(R.drawable.icon_collection_gray);
			collText.setText("点击收藏");
			collText.setTextColor(getResources().getColor(R.color.gray));
			
			collImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(((CustomApplication) getApplicationContext()).vip!=null){
						//已登入
						submitCollection(1);
					}else{
						
						//未登入
						PlatformConstans.CommParams.loginToClass = DriverInfoViewActivity.class;						
						ActivityAnimationUtils.commonTransition(
								DriverInfoViewActivity.this,
								LoginActivity.class, 4, 1, 0, 1);
					}
					
				}
			});
			
			collText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(((CustomApplication) getApplicationContext()).vip!=null){
						//已登入
						submitCollection(1);
					}else{
						
						//未登入
						PlatformConstans.CommParams.loginToClass = DriverInfoViewActivity.class;						
						ActivityAnimationUtils.commonTransition(
								DriverInfoViewActivity.this,
								LoginActivity.class, 4, 1, 0, 1);
					}
				}
			});			
		}		
		
	}
	
	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}	
}
