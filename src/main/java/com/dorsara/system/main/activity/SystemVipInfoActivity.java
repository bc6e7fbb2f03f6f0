/*
 * Shows the member center for the member cached on the application object, or sends the user to
 * the login screen when none is cached. Network work runs on plain threads. Each thread stores its
 * outcome in a field: cernterInfo, headBitmap, bclist, result, ver or uploadBitmap. It then posts
 * a Runnable through a Handler made on the calling thread, and that Runnable reads the field and
 * updates the views. The screen switches between two panels of link buttons and shows a count on
 * each. The avatar flow runs from a picker dialog, through the gallery or the camera, then the
 * system crop screen, then an upload that replaces the cached member object. Version checking,
 * check-in and logout reuse the same thread-then-post pattern.
 */
package com.dorsara.system.main.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.hepler.ApkControlCenterHepler;
import com.dorsara.platform.hepler.CheckSystemVersion;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.FileUtil;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.platform.ui.popwindow.JEREHSubmitCallBackPopWindow;
import com.dorsara.system.buss.activity.ColCoopListActivity;
import com.dorsara.system.buss.activity.ColCustUserListActivity;
import com.dorsara.system.buss.activity.ColFaultMachineListActivity;
import com.dorsara.system.buss.activity.ColMaintStationListActivity;
import com.dorsara.system.buss.activity.ColTradeInfoListActivity;
import com.dorsara.system.buss.activity.ColWorkInfoListActivity;
import com.dorsara.system.buss.activity.MyCoopListActivity;
import com.dorsara.system.buss.activity.MyMachRepairListActivity;
import com.dorsara.system.buss.activity.MyMachineListActivity;
import com.dorsara.system.buss.activity.MyMaintStationListActivity;
import com.dorsara.system.buss.activity.MyTradeInfoListActivity;
import com.dorsara.system.buss.activity.MyWorkInfoListActivity;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.entity.PhoneVipCenterInfo;
import com.dorsara.system.helper.activity.AppDescViewActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.datacontrol.CustCheckinsControlService;
import com.dorsara.system.model.CommBussCount;
import com.dorsara.system.model.PhoneCommRoleSystem;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most helpers here are public and are called by name from listeners, dialogs or the base class.
 * Those passed as strings must keep their exact spelling.
 */
public class SystemVipInfoActivity extends JEREHBasePullListActivity {
	
	/* 请求识别码 */ 
    private static final int CAMERA_REQUEST_CODE = 1; 
    private static final int IMAGE_REQUEST_CODE = 0; 
    private static final int RESULT_REQUEST_CODE = 2;  
    /**
     * The camera writes its full picture to this name at the root of external storage.
     * onActivityResult rebuilds the same path to hand it to the crop step, so both places must use
     * this one constant.
     */
    private static final String IMAGE_FILE_NAME = "avatar.jpg";
    /**
     * Static, so it is shared by every instance. onCreate sets it to root URL + "upload/" + the
     * member's head path before initInfo starts the worker that downloads it.
     */
    private static String headPicUrl;

    /**
     * The order matters: index 0 opens the gallery and index 1 opens the camera, matching the
     * switch in showDialog.
     */
    private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * Replaced by the initInfo worker and read by its posted callback. initInfo first sets a new
	 * empty instance, so a failed fetch leaves the callback reading unset values.
	 */
	private PhoneVipCenterInfo cernterInfo;
	protected ProgressDialog pDialog;
	
	private CircularImage avatar;
	
	/**
	 * Holds the outcome of the last sign-in or avatar upload worker to finish.
	 * submitFormDataCallBack hands the current value to its popup.
	 */
	protected DataControlResult result;
	
	//弹出层
	protected JEREHSubmitCallBackPopWindow callBackWindow;
	/**
	 * Set by the initInfo worker. It stays null when the download fails, and the callback then
	 * shows the name's last character instead of a picture.
	 */
	Bitmap headBitmap=null;
	/**
	 * uploadBitmap is written by the upload worker thread and read only in the callback posted
	 * from it.
	 */
	Bitmap uploadBitmap=null;
	/**
	 * Filled by the checkVersion worker. Its callback treats null, or a blank version name, as a
	 * failed check.
	 */
	PhoneCommRoleSystem ver;
	private TextView headText;
	public RelativeLayout imgLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When no member is cached, the layout is never inflated. The branch only sets tab index 2
		// and moves to the login screen, so none of the view lookups below run.
		super.onCreate(savedInstanceState);
		CustomApplication app = (CustomApplication) getApplicationContext();
		if (app.vip == null) {
			//设置跳转参数
			PlatformConstans.CommParams.tabHostIndex = 2;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
					4, 1, 0, 1);
		} else {
			// Must be set before initInfo starts, because the worker thread reads this static URL.
			headPicUrl = PlatformConstans.rootUrl + "upload/" + app.vip.getHeadPicUrl();
			
			// A blank name only raises a prompt toast. The page still loads normally.
			if (JEREHCommonStrTools.getFormatStr(
					((CustomApplication) getApplicationContext()).vip
							.getName()).equals("")) {
				commonToast("请完善您的个人信息");
			}
			// The layout must be set before any findViewById call here and before initInfo, whose
			// callback touches headText, imgLay and avatar.
			setContentView(R.layout.vip_center_view); // 主界面
			headText = (TextView) findViewById(R.id.headText);
			imgLay=(RelativeLayout) findViewById(R.id.imgLay);
			avatar=(CircularImage) findViewById(R.id.item0);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.name),
					2,
					((CustomApplication) getApplicationContext()).vip.getName());
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.contin),
					2, JEREHCommonStrTools
							.getFormatStr(((CustomApplication) getApplication()).vip
									.getContinueSum()));
			// These are the cached scores. The initInfo callback later overwrites both the labels
			// and the cached member with the values fetched from the server.
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.remainscore),
					2, JEREHCommonStrTools
							.getFormatStr(((CustomApplication) getApplication()).vip
									.getRemainScore()));// 积分
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.fullscore),
					2, JEREHCommonStrTools
							.getFormatStr(((CustomApplication) getApplication()).vip
									.getFullScore()));// 总积分
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.address),
					2, JEREHCommonStrTools
							.getFormatStr(((CustomApplication) getApplication()).vip
									.getAddress()));
			// initInfo returns at once and fills the header later. The isCol flag picks the
			// starting panel: true passes 1 (the collection panel, lay2) and false passes 2 (the
			// published panel, lay1).
			initInfo();
			if(((CustomApplication) getApplication()).isCol()){
				initListInfo(1);
			}else{
				initListInfo(2);
			}
			
			//我的收藏
			TextView cobtn = (TextView) findViewById(R.vipcenter.mycolbtn);
			// Every tap re-runs initListInfo, which also starts a new count fetch through
			// initCollCount.
			cobtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initListInfo(1);
				}

			});
			
			//我的发布
			TextView release = (TextView) findViewById(R.vipcenter.myrelease);
			release.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initListInfo(2);
				}
			});
			LinearLayout lay3 = (LinearLayout) findViewById(R.id.lay3);
			// This row and scoreDesc below open the same description screen with the same
			// transition arguments.
			lay3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, AppDescViewActivity.class,
							4, 0, 0, 0);
					
				}
			});
			TextView scoreDesc = (TextView) findViewById(R.id.scoreDesc);
			scoreDesc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, AppDescViewActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//修改密码
			TextView changeBtn = (TextView) findViewById(R.id.change_pwd);
			changeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shared back-navigation index and class are set before the transition to
					// the edit screen.
					PlatformConstans.CommParams.backTabHostIndex = 2;
					PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ChangeVipInfoActivity.class,
							4, 0, 0, 0);
				}

			});

			//我的机具
			TextView mymachine = (TextView) findViewById(R.lay1.mymachine);
			// The six lay1 buttons open the member's own list screens and pass no extra
			// parameters.
			mymachine.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyMachineListActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//我的作业
			TextView workinfo = (TextView) findViewById(R.lay1.workinfo);
			workinfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyWorkInfoListActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//我的报修
			TextView repairinfo = (TextView) findViewById(R.lay1.repairinfo);
			repairinfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyMachRepairListActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//我的协作
			TextView cooperative = (TextView) findViewById(R.lay1.cooperative);
			cooperative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyCoopListActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//我的服务站
			TextView repairsta = (TextView) findViewById(R.lay1.repairsta);
			repairsta.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyMaintStationListActivity.class,
							4, 0, 0, 0);
					
				}
			});
			//我的交易
			TextView dealinfo = (TextView) findViewById(R.lay1.dealinfo);
			dealinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, MyTradeInfoListActivity.class,
							4, 0, 0, 0);
				}
			});
			//作业信息
			TextView colwork = (TextView) findViewById(R.lay2.workinfo);
			colwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each lay2 button stores the application's current latitude and longitude in
					// the shared OBJECT_MAP under SEARCHLAT and SEARCHLNG before opening its list.
					// The six handlers differ only in the target class.
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColWorkInfoListActivity.class,
							4, 0, 0, 0);
				}
			});
			//服务站信息
			TextView colsta = (TextView) findViewById(R.lay2.repairsta);
			colsta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColMaintStationListActivity.class,
							4, 0, 0, 0);
				}
			});
			//维修最新信息
			TextView colrep = (TextView) findViewById(R.lay2.repairinfo);
			colrep.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColFaultMachineListActivity.class,
							4, 0, 0, 0);
				}
			});
			//机手信息 
			TextView coldri = (TextView) findViewById(R.lay2.driverinfo);
			coldri.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColCustUserListActivity.class,
							4, 0, 0, 0);
				}
			});
			//协作信息 
			TextView colcoop = (TextView) findViewById(R.lay2.cooperative);
			colcoop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColCoopListActivity.class,
							4, 0, 0, 0);
				}
			});
			//交易信息
			TextView coldeal = (TextView) findViewById(R.lay2.dealinfo);
			coldeal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("SEARCHLAT", ((CustomApplication) getApplication())
							.getLatitude());
					PlatformConstans.OBJECT_MAP.put("SEARCHLNG", ((CustomApplication) getApplication())
							.getLontitude());
					ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, ColTradeInfoListActivity.class,
							4, 0, 0, 0);
				}
			});
			TextView checkVer = (TextView) findViewById(R.id.checkVer);
			// Starts the version check from the header row. The outcome reaches the user only as a
			// toast, a download dialog or an updated version label.
			checkVer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkVersion();
					
				}
			});
			TextView logout = (TextView) findViewById(R.id.logout);
			logout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logOutConfirm();
					
				}
			});
			
		}
	}
	/**
	 * 退出登录提示
	 */
	public void logOutConfirm(){
			// The dialog gets this activity as delegate and only the name of the confirm method,
			// so the string must match confrimLogout exactly as it is spelled.
			UIAlertConfirm confirm = new UIAlertConfirm(SystemVipInfoActivity.this);
	    	confirm.setDetegeObj(this);
	    	confirm.setMessage("确认注销账号");
	    	confirm.setTitle("注销");
	    	confirm.setConfirmBtnText("确认注销");
	    	confirm.setCancelBtnText("取消");
	    	confirm.setConfirmMethodName("confrimLogout");
	    	confirm.showDialog();
	}
	
	/**
	 * 确认注销
	 * @param tg
	 */
	public void confrimLogout(Integer tg){
		// 注销信息
		((CustomApplication) getApplication()).vip = null;
		// The cached member and the static login flag are cleared first, so any code that checks
		// them after this point sees a logged-out state.
		CustomApplication.IS_LOGIN = false;
		// 获取保存的配置文件信息
		JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(
				this.getApplicationContext(),
				"vipInfo",
				Integer.valueOf(Context.MODE_APPEND));
		// The "vipInfo" preferences get AUTH_ISAUTO set to false. commit writes the change
		// synchronously before the login screen opens.
		SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
		SharedPreferences.Editor editor = sharedPrefs.edit();// 获取编辑器
		// 退出后取消自动登录选项
		editor.putBoolean("AUTH_ISAUTO",
				false);
		editor.commit();
		
		ActivityAnimationUtils.commonTransition(SystemVipInfoActivity.this, LoginActivity.class,
				4, 0, 0, 0);
		
	}

	public void initFormObjct() {
	}
	//切换收藏与发布列表
	public void initListInfo(int flag){
		// Counts are re-fetched on each panel switch, so every call starts one more background
		// thread.
		initCollCount();
		LinearLayout lay1 = (LinearLayout)findViewById(R.vipcenter.lay1);
		LinearLayout lay2 = (LinearLayout)findViewById(R.vipcenter.lay2); 
		ImageView imgColloction=(ImageView) findViewById(R.id.imgColloction);
		ImageView imgRelease=(ImageView) findViewById(R.id.imgRelease);
		// Flag 1 colours mycolbtn orange, selects the collection icon, hides lay1 and shows lay2.
		// Any other value does the reverse. For example, 2 shows lay1 and colours myrelease
		// orange.
		if(flag==1){//我的收藏
			UIControlUtils.UITextControlsUtils.setUITextColor(
					findViewById(R.vipcenter.mycolbtn),
					2, "#ff8b00");
			imgColloction.setImageResource(R.drawable.icon_mycol_sel);
			imgRelease.setImageResource(R.drawable.icon_my_release);
			UIControlUtils.UITextControlsUtils.setUITextColor(
					findViewById(R.vipcenter.myrelease),
					2, "#ffffff");
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
		}else{
			UIControlUtils.UITextControlsUtils.setUITextColor(
					findViewById(R.vipcenter.mycolbtn),
					2, "#ffffff");
			imgRelease.setImageResource(R.drawable.icon_my_release_sel);
			imgColloction.setImageResource(R.drawable.icon_mycol);
			UIControlUtils.UITextControlsUtils.setUITextColor(
					findViewById(R.vipcenter.myrelease),
					2, "#ff8b00");
			lay1.setVisibility(View.VISIBLE);
			lay2.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 功能描述：初始化信息<br>
	 */
	public void initInfo() {
		// This is set before the thread starts, so the callback never sees the previous instance
		// when the fetch throws.
		cernterInfo = new PhoneVipCenterInfo();
		try {
			// The Handler is built on the thread that calls initInfo, the UI thread from onCreate,
			// so the posted callback can touch views.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				@Override
				public void run() {
					try {
						// With a downloaded picture, imgLay and the avatar are shown. Without one,
						// headText shows the last character of the formatted name. For example,
						// "abc" becomes "c", and the empty check avoids substring(-1, 0) on a
						// blank name.
						if(headBitmap!=null){
							imgLay.setVisibility(View.VISIBLE);
							headText.setVisibility(View.GONE);
							avatar.setImageBitmap(headBitmap);
							avatar.setOnClickListener(listener);
						}else{
							imgLay.setVisibility(View.GONE);
							headText.setVisibility(View.VISIBLE);
							String name=JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplication()).vip.getName());
							if(!name.equals("")){
								name=name.substring(name.length() - 1, name.length());								
							}
							UIControlUtils.UITextControlsUtils.setUIText(headText,
								2, name);
							headText.setOnClickListener(listener);
							
						}
						//初始化版本号
						initVerInfo(cernterInfo.getVersionName());
						//初始化累计积分
						((CustomApplication) getApplication()).vip.setFullScore(cernterInfo.getFullScore());
						((CustomApplication) getApplication()).vip.setRemainScore(cernterInfo.getRemainScore());
						//积分
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.remainscore),
								2, 
								JEREHCommonStrTools.getFormatStr(cernterInfo.getRemainScore()));
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.fullscore),
								2, 
								JEREHCommonStrTools.getFormatStr(cernterInfo.getFullScore()));
						// 初始化等级名称
						if(JEREHCommonStrTools.getFormatStr(cernterInfo.getLevelName()).equals(""))
							UIControlUtils.UIStyleControlUtils.setVisibility(
									findViewById(R.id.levelName), false);
						else{ 
							UIControlUtils.UIStyleControlUtils.setVisibility(
									findViewById(R.id.levelName), true);
							UIControlUtils.UITextControlsUtils.setUIText(
									findViewById(R.id.levelName),
									2,
									cernterInfo.getLevelName());
						}
						//我的机具
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.machCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getMachCount()));
						//我的协作
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.cooCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getCooCount()));
						//我的报修
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.repairCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getRepairCount()));
						//我的维修站
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.stationCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getStationCount()));
						//我的交易
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.tradeCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getTradeCount()));
						//我的作业
						UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.lay1.workCount),
								2
								, JEREHCommonStrTools.getFormatStr(cernterInfo.getWorkCount()));
					} catch (Exception e) {
						// Any exception stops the remaining view updates for this run without a
						// message.
						e.getStackTrace();
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// Both the center info and the head picture are fetched on this thread. If
						// either call throws, the remaining work is skipped.
						int vipId = ((CustomApplication)getApplicationContext()).vip.getVipId();
						cernterInfo = CustCheckinsControlService.getVipCenterInfo(SystemVipInfoActivity.this, vipId);
						headBitmap = JEREHCommonImageTools.returnBitMap(headPicUrl);
					} catch (Exception e) {

					}
					// Posted even after an exception, so the header is still drawn, using the
					// empty info and a null bitmap.
					handler.post(callBack);
				}
			};
			thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}
	/**
	 * Written by the initCollCount worker and read only in the callback it posts.
	 */
	List<CommBussCount> bclist;
	/**
	 * 获取收藏的数量
	 */
	public void initCollCount(){
		try {
				final Handler handler = new Handler();

				final Runnable callBack = new Runnable() {

					@Override
					public void run() {
						try {
							// 处理返回结果
							if (bclist != null
									&& !bclist.isEmpty()) {
								for (CommBussCount bc : bclist) {
									if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("10003")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount1), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} else if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("10002")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount2), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} else if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("10004")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount3), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} else if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("1300201")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount4), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} else if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("10005")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount5), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} else if (JEREHCommonStrTools.getFormatStr(bc.getBussinessNo()).equalsIgnoreCase("10001")) {
										UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.ccount6), 
												2, 
												JEREHCommonStrTools.getFormatStr(bc.getAmount()));
									} 
								}
							} 
						} catch (Exception e) {
							e.getStackTrace();
						}
						
					}
					
				};
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// When no member is cached, vip id 0 is sent instead of reading from a
							// null object.
							bclist = CustCheckinsControlService
									.getBussCount(SystemVipInfoActivity.this,(((CustomApplication)getApplication()).getVip()==null?0:((CustomApplication)getApplication()).getVip().getVipId()));
						} catch (Exception e) {
						}

						handler.post(callBack);
					}

				};

				thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}
	private void initVerInfo(String ver){
		// With a blank server version, or when isUpdated returns true, the badge is hidden and the
		// label shows the installed version. Otherwise the badge is shown and the label shows the
		// server version.
		if(JEREHCommonStrTools.getFormatStr(ver).equals("")|| CheckSystemVersion.isUpdated(this,"com.elvinix.mobile",ver)){
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgVer), false);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.versionName),
					2,CheckSystemVersion.loadSoftVersion(this,"com.elvinix.mobile"));
		}else{
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgVer), true);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.vip.versionName),
					2,ver);
		}
		
	}
	/**
	 * 功能描述：签到<br>
	 */
	public void signIn(View v) {
		try {

			final Handler handler = new Handler();

			final Runnable callBack = new Runnable() {

				@Override
				public void run() {
					// Reads the shared result set by the worker below. On success, the returned
					// member's consecutive sign-in count replaces the label. Otherwise the server
					// message is shown.
					try {
						// 处理返回结果
						if (result.getResultCode().equals(
								PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							PhoneCommVipInfo vipinfo = (PhoneCommVipInfo) result
									.getResultObject();
							commonToast("签到成功");
							UIControlUtils.UITextControlsUtils.setUIText(
									findViewById(R.vip.contin),
									2,
									JEREHCommonStrTools.getFormatStr(vipinfo
											.getContinueSum()));
						} else {
							commonToast(result.getResultMessage());
						}
					} catch (Exception e) {
						e.getStackTrace();
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// An exception here leaves result as it was, and the callback still runs
						// against that value.
						result = CustCheckinsControlService
								.saveOrUpdateCustCheckins(SystemVipInfoActivity.this);
					} catch (Exception e) {

					}

					handler.post(callBack);
				}

			};

			thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}

	/**
	 * 检查版本
	 */
	public void checkVersion() {
		try {
			// The loading dialog opens before the thread starts. The callback's first step closes
			// it on every path it takes.
			showSearchLoad(getResources().getString(R.string.tip_checkversion));
			final Handler handler = new Handler();

			final Runnable callBack = new Runnable() {

				@Override
				public void run() {	
					dismissDialog();
					// A usable version name refreshes the label. When isUpdated is false,
					// loginToClass is cleared and the download helper is started. When it is true,
					// only an up-to-date toast is shown.
					if (ver != null&&!JEREHCommonStrTools.getFormatStr(ver.getVersionName()).equals("")) {
						initVerInfo(ver.getVersionName());
						if (!CheckSystemVersion.isUpdated(SystemVipInfoActivity.this,"com.elvinix.mobile",ver.getVersionName())) {
							PlatformConstans.CommParams.loginToClass = null;
							ApkControlCenterHepler apkHepeler = new ApkControlCenterHepler();
							apkHepeler.downloadSoft(SystemVipInfoActivity.this,
									ver, "版本更新");
						}else{
							commonToast("已经是最新版");
						}
					} else {
						commonToast("版本检查失败请稍后再试");
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					// Unlike the other workers, this call has no try block, so the post below runs
					// only if checkVer returns normally.
					ver = CustCheckinsControlService
							.checkVer(getApplicationContext());
					handler.post(callBack);
				}

			};

			thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}
	public void execRightBtnListener(Integer tag) {
		
	}

	/**
	 * Closes the loading dialog and builds a fresh popup from the current result. The popup calls
	 * back into this activity through the given method names.
	 */
	public void submitFormDataCallBack() {
		dismissDialog();
		callBackWindow = null;
		callBackWindow = new JEREHSubmitCallBackPopWindow();
		callBackWindow.createConfirmPanelPop(this, result, this,
				"callBackConfirm", "callBackCancel","重新提交");		
	}

	public void executeSubmitFormData() {
		
	}
	/**
	 * Asks ActivityManager for at most 30 running services and returns true if any service's class
	 * name equals className. The loop keeps scanning after a match, and an empty list gives false.
	 */
	@Override
	public boolean isServiceRun(Context context, String className) {  
         boolean isRun = false;  
         ActivityManager activityManager = (ActivityManager)  
                   context.getSystemService(Context.ACTIVITY_SERVICE);  
         List<ActivityManager.RunningServiceInfo> serviceList =   
                   activityManager.getRunningServices(30);  
         java.util.Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();  
         while (iterator.hasNext()) {  
              ActivityManager.RunningServiceInfo si = iterator.next();  
              if (si.service.getClassName().equals(className)) {  
                   isRun = true;  
              }  
         }  
         return isRun;  
    }
	/**
	 * Shared by the avatar image and the initial-letter text, so tapping either opens the picture
	 * source dialog.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog();
		}
	};
	   
    /**
     * 显示选择对话框
     */
	private void showDialog() {
	       new AlertDialog.Builder(this)
	           .setTitle("设置头像")
	           .setItems(items, new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	                   // Case 0 asks for any image through ACTION_GET_CONTENT. Case 1 opens the
	                   // camera. The request codes route each result in onActivityResult.
	                   switch (which) {
	                   case 0:
	                       Intent intentFromGallery = new Intent();
	                       intentFromGallery.setType("image/*"); // 设置文件类型
	                       intentFromGallery
	                               .setAction(Intent.ACTION_GET_CONTENT);
	                    startActivityForResult(intentFromGallery,
                               IMAGE_REQUEST_CODE);
	                       break;
	                   case 1:
	                       Intent intentFromCapture = new Intent(
	                               MediaStore.ACTION_IMAGE_CAPTURE);
	                       // 判断存储卡是否可以用，可用进行存储
	                       if (FileUtil.isSDCardExist()) {
	                           // EXTRA_OUTPUT is set only when the storage card exists. Without
	                           // it, onActivityResult finds no card and shows a toast instead of
	                           // cropping.
	                           intentFromCapture.putExtra(
	                                   MediaStore.EXTRA_OUTPUT,
	                                   Uri.fromFile(new File(Environment
	                                           .getExternalStorageDirectory(),
	                                           IMAGE_FILE_NAME)));
	                       }
	                       startActivityForResult(intentFromCapture,
	                               CAMERA_REQUEST_CODE);
	                       break;
	                   }
	               }
	           })
	           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	                   dialog.dismiss();
	               }
	           }).show();
	}
	   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // Every result except a cancel is dispatched. Gallery and camera both lead to
        // startPhotoZoom, and only a non-null crop result reaches getImageToView.
        if (resultCode != RESULT_CANCELED) 
            switch (requestCode) { 
            case IMAGE_REQUEST_CODE: 
                // For a gallery pick, the chosen content URI comes from the returned intent's
                // data.
                startPhotoZoom(data.getData()); 
                break; 
            case CAMERA_REQUEST_CODE: 
                if (FileUtil.isSDCardExist()) { 
                    // Rebuilds the same external file the camera was told to write, then passes it
                    // to the crop step.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME); 
                    startPhotoZoom(Uri.fromFile(tempFile)); 
                } else { 
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG) 
                            .show(); 
                } 
                break; 
            case RESULT_REQUEST_CODE: 
                if (data != null) { 
                    getImageToView(data); 
                }
                break; 
            }
		// The base class sees every result, including cancels and unknown codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    public void startPhotoZoom(Uri uri) { 
        // Asks the system crop screen for a square crop (aspect 1:1) scaled to 320 by 320.
        // return-data true makes the cropped bitmap come back in the result extras under "data",
        // where getImageToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*"); 
        // 设置裁剪 
        intent.putExtra("crop", "true"); 
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1); 
        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX", 320); 
        intent.putExtra("outputY", 320); 
        intent.putExtra("return-data", true); 
        startActivityForResult(intent, RESULT_REQUEST_CODE); 
	}
    /**
     * 将进行剪裁后的图片显示到UI界面上
     * @param data
     */
	private void getImageToView(Intent data) { 
	       // Without extras nothing happens. Otherwise the cropped bitmap is shown at once, turned
	       // into a single in-memory stream named "avatar.jpeg", and uploaded as a one-item list.
	       Bundle extras = data.getExtras();
	       List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
	       List<ByteArrayInputStream> files= new ArrayList<ByteArrayInputStream>();
	       PhoneUploadFileInfo fInfo=new PhoneUploadFileInfo();
	        if (extras != null) {
	        	Bitmap photo = extras.getParcelable("data"); 
		        Drawable drawable = new BitmapDrawable(photo); 
		        avatar.setImageDrawable(drawable);
		        // The bitmap goes through getFileInput with 30 as its second argument. The stream
		        // and its info entry are added at matching list positions.
		        ByteArrayInputStream ins=JEREHCommonStrTools.getFileInput(photo,30);
		        fInfo.setOriginalName("avatar.jpeg");
	        	files.add(ins);
	        	fInfos.add(fInfo);
	        	picSelectCallback(files,fInfos);
	        }
}
	public void picSelectCallback(List<ByteArrayInputStream> files, List<PhoneUploadFileInfo> fInfos){
		JEREHNetInfoUtils netUtils = new JEREHNetInfoUtils();
		// Without a network connection, nothing is uploaded and only a toast appears. With one,
		// the loading dialog stays until the callback dismisses it on either outcome.
		if (netUtils.checkNetInfoStatus(this)) {
			showSearchLoad(getResources().getString(R.string.data_uploading));
			final Handler handler = new Handler();

			final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				// A null result, set when the upload throws, or a non-success code shows the
				// failure toast. The cached member is then left unchanged.
				if (result == null || !PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(result.getResultCode())) {
					dismissDialog();
					commonToast("上传失败请稍后再试");
					return;
				}
				try {
					CustomApplication m = (CustomApplication)getApplicationContext();
					// The vip object returned by the upload replaces the cached one. The avatar shows
					// the bitmap the worker fetched from its new head path, when that fetch worked.
					m.vip = (PhoneCommVipInfo)result.getResultObject();	
					imgLay.setVisibility(View.VISIBLE);
					headText.setVisibility(View.GONE);
					if (uploadBitmap != null) {
						avatar.setImageBitmap(uploadBitmap);
					}
					dismissDialog();
				}catch(Exception e){
					
				}
			}
		};

		Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// Cleared before the upload, so a bitmap left from an earlier upload is
						// never shown after a failed download.
						uploadBitmap = null;
						result = CustUserControlService.headPicUpload(SystemVipInfoActivity.this, files, fInfos);
						try {
							// The new picture is fetched from the head path of the member object
							// returned by the upload. If this download fails, the upload still
							// counts as a success.
							uploadBitmap = JEREHCommonImageTools.returnBitMap(PlatformConstans.rootUrl + "upload/" + ((PhoneCommVipInfo)result.getResultObject()).getHeadPicUrl());
						} catch (Exception ex) {
						}
					} catch (Exception e) {
						// Nulling result steers the callback into its failure branch.
						result = null;
	
					}
	
					handler.post(callBack);
				}
	
			};
	
			thread.start();
		} else {
			// The dialog is dismissed on this path as well, which matches the callback's paths.
			dismissDialog();
			commonToast(getResources().getString(
					R.string.network_unavailable));
		}
}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void jumpToActivity() {
		// Leaving this screen hands control to the base class quit routine with argument 0.
		super.toQuitSystem(0);
	}
}
