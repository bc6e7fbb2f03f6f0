/*
 * Shows one machine's details, taken from the shared object map under "MACH_INFO", on a
 * device-info screen. For machines the user owns, it also starts the location client, opens the
 * GPS and warning panels and attaches a service-phone menu to the tel view. initGpsInfo fetches
 * telemetry on a background thread into the gpsInfo field. It then posts a Runnable to the UI
 * thread, which turns gauge, status, warning and hour-meter values into views. Tapping the place
 * text passes the stored coordinates to the navigation SDK, and leaving the screen clears the map
 * entry.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.PopMenuUseraccounts;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.EXTGetMCUInforByVinReturnModel;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.model.EnMenuListItem;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen shows static machine fields at once, while telemetry views stay untouched until the
 * background fetch started in onCreate posts its result.
 */
@SuppressWarnings("deprecation")
public class MachineViewActivity extends JEREHBaseActivity {
	Button b;
	PhoneMembMach mach;
	byte[] imageData = null;

	/**
	 * Start angle for every gauge rotation; nothing shown here changes it, so each needle animates
	 * from 0 degrees.
	 */
	private long begin = 0;
	/**
	 * Taken from the application object only for owned machines, so it stays null otherwise.
	 */
	LocationClient mLocationClient;
	long falg = 0;
	long numberTotal = 0;
	List<Long> list = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initNavi runs before setContentView, and every findViewById below depends on the layout
		// set here.
		super.onCreate(savedInstanceState);
		super.initNavi();
		setContentView(R.layout.machine_info_view);
		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.id.top_title), 2,
				"设备信息");

		// Another screen must put the machine into this map before launching; if it is missing,
		// the screen keeps only its title and the edit button stays hidden.
		mach = (PhoneMembMach) PlatformConstans.OBJECT_MAP
				.get("MACH_INFO");

		if (mach != null) {
			TextView tv = (TextView) findViewById(R.id.tv_btn);
			tv.setText("修改");
			tv.setVisibility(View.VISIBLE);

			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.item1), 2,
					JEREHCommonStrTools.getFormatStr(mach.getMachineTypeName()));
			UIControlUtils.UITextControlsUtils
					.setUIText(
							findViewById(R.id.item2),
							2,
							JEREHCommonStrTools.getFormatStr(mach.getBrandName()));
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.item3), 2,
					JEREHCommonStrTools
							.getFormatStr(mach.getStandardName()));
			UIControlUtils.UITextControlsUtils
					.setUIText(findViewById(R.id.item4),
							2, JEREHCommonStrTools
									.getFormatStr(mach.getModelNo()));
			UIControlUtils.UITextControlsUtils
					.setUIText(findViewById(R.id.item5),
							2, JEREHCommonStrTools
									.getFormatStr(mach.getSerialNo()));

			// Only owned machines get location updates, the telemetry panels, the fetch and the
			// phone menu.
			if (mach.getIsOwn()) {
				mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
				// A running client is asked for a fresh fix; otherwise starting it triggers the
				// first one.
				if (mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				} else {
					mLocationClient.start();
				}
				LinearLayout gpsLay = (LinearLayout) findViewById(R.id.gpsLay);
				gpsLay.setVisibility(View.VISIBLE);

				LinearLayout warnLay = (LinearLayout) findViewById(R.id.warnLay);
				warnLay.setVisibility(View.VISIBLE);

				// The serial number doubles as the VIN for the telemetry lookup.
				initGpsInfo(mach.getSerialNo());
				
				UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.ll_tel), true);	
				// The six labels become menu positions 0 to 5, and popMenuItemClick maps those
				// same positions to numbers in this order.
				initPopupMenu(findViewById(R.id.tel), "农装服务电话", "挖掘机服务电话", "重型装备服务电话", "装载机服务电话", "三轮汽车服务电话", "摩托车服务电话");	
			}
		}

	}

	/**
	 * Clearing the map entry before the base transition keeps a later screen from picking up this
	 * machine as stale input.
	 */
	@Override
	public void jumpToActivity() {
		PlatformConstans.OBJECT_MAP.put(
				"MACH_INFO", null);
		super.jumpToActivity();
	}

	/**
	 * 公共右侧按钮控件
	 * 
	 * @param tg
	 */
	public void execRightBtnListener(Integer tg) {
		// Opens MachineSubmitActivity, the edit screen behind the header button set to "修改" in
		// onCreate.
		ActivityAnimationUtils.commonTransition(this,
				MachineSubmitActivity.class, 0,
				1,
				0,
				1);

	}

	/**
	 * Built in initPopupMenu and read by the click listeners, so it is set only after that call.
	 */
	private PopMenuUseraccounts popMenu;// 弹出框控件
	private List<EnMenuListItem> menuList = new ArrayList<EnMenuListItem>();

	// 弹出框
	public void initPopupMenu(View btn, String... btnNames) {
		// With no labels the method returns early, so the button gets no click handler at all.
		if (btnNames == null || btnNames.length <= 0) {
			return;
		}
		// Each row has four slots: the position as a string, the label, and two slots left null
		// for initMenuListView.
		Object[][] menuArr = new Object[btnNames.length][];
		for (int i = 0; i < btnNames.length; i++) {
			Object[] menuItem = new Object[4];
			menuItem[0] = i + "";
			menuItem[1] = btnNames[i];
			menuArr[i] = menuItem;
		}
		menuList = initMenuListView(menuArr);
		popMenu = new PopMenuUseraccounts(this, menuList);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// The popup is built once and reused, and each click shows it anchored under the clicked
		// view.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});
	}
	
	/**
	 * 点击下拉菜单回调
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		// This field is initialised when the object is constructed, so it already exists when
		// initPopupMenu registers it.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int location,
				long id) {
			// Dismisses the popup before dialling so it does not remain over the screen when the
			// call starts.
			popMenu.dismiss();
			popMenuItemClick(location);
		}
	};

	protected void popMenuItemClick(Integer tag) {
		String telNo="";
		// Positions follow the label order passed to initPopupMenu; any other value keeps telNo
		// empty and still builds a call intent.
		switch (tag) {
		case 0:
			//农装服务电话
			telNo = "4000000001";
			break;
		case 1:
			//挖掘机服务电话
			telNo = "4000000002";
			break;		
		case 2:
			//重型装备服务电话
			telNo = "4000000003";
			break;
		case 3:
			//装载机服务电话
			telNo = "4000000004";
			break;
		case 4:
			//三轮汽车服务电话
			telNo = "4000000005";
			break;
		case 5:
			//摩托车服务电话
			telNo = "4000000006";
			break;
		default:
			break;
		}
		// ACTION_CALL places the call directly instead of opening the dialer, and 20 is passed as
		// the request code.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel://" + telNo));
		startActivityForResult(intent, 20);
	}

	protected void startAnimation(ImageView imageView, double value) {
		// fillAfter keeps the needle at its end angle after the one-second rotation finishes.
		AnimationSet animationSet = new AnimationSet(true);
		int end = getDuShu(value);
		// Pivot values of 1f on both axes rotate the image around its bottom-right corner.
		RotateAnimation rotateAnimation = new RotateAnimation(begin, end,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				1f);
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);
		animationSet.setFillAfter(true);
		imageView.startAnimation(animationSet);
	}

	/**
	 * Maps a 0 to 100 reading onto 0 to 180 degrees, for example 50 gives 90 and 150 gives 270,
	 * which is clamped to 180. Negative readings give 0.
	 */
	public int getDuShu(double number) {
		double angle = 0;
		if (0 <= number) {
			angle = (180 * number / 100);
		}
		if (angle > 180) {
			angle = 180;
		}
		return (int) angle;
	}

	/**
	 * Written by the worker thread in initGpsInfo and read by the posted UI callback; it stays
	 * null until the fetch returns.
	 */
	EXTGetMCUInforByVinReturnModel gpsInfo;

	public void initGpsInfo(String vinCode) {
		try {

			// Created on the calling thread, which is the UI thread from onCreate, so posted
			// callbacks run there and may touch views.
			final Handler handler = new Handler();
			// 运行在UI线程中的
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					// 更新UI
					if (MachineViewActivity.this.gpsInfo != null) {
						// The fuel-level and water-temperature readings each drive a needle
						// through getDuShu.
						ImageView imageView1 = (ImageView) MachineViewActivity.this
								.findViewById(R.id.iv_needle1); // 油量指针
						MachineViewActivity.this.startAnimation(
								imageView1,
								JEREHCommNumTools
										.getFormatDouble(MachineViewActivity.this.gpsInfo
												.getMCUFUELLEVEL()));

						ImageView imageView2 = (ImageView) MachineViewActivity.this
								.findViewById(R.id.iv_needle2); // 水温指针
						MachineViewActivity.this.startAnimation(
								imageView2,
								JEREHCommNumTools
										.getFormatDouble(MachineViewActivity.this.gpsInfo
												.getMCUWATERTEMP()));

						UIControlUtils.UITextControlsUtils.setUIText(
								findViewById(R.id.servertime),
								2,
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getSERVERTIME()));
						UIControlUtils.UITextControlsUtils.setUIText(
								findViewById(R.id.thishours),
								2,
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getTHISHOURS()));
						UIControlUtils.UITextControlsUtils.setUIText(
								findViewById(R.id.place),
								2,
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getPLACE()));
						
						TextView place = (TextView) MachineViewActivity.this
								.findViewById(R.id.place);
						// The listener reads gpsInfo when tapped rather than capturing values now;
						// only the longitude is checked for emptiness.
						place.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (JEREHCommonStrTools.getFormatStr(
										MachineViewActivity.this.gpsInfo.getLONGITUDE()).equals("")) {
									MachineViewActivity.this.commonToast("没有获取到经纬度地址无法导航");
								} else {
									launchNavigator(MachineViewActivity.this.gpsInfo);
								}
							}
						});

						String state = "";

						// KEYON "1" shows as on (开机), "0" as off (关机), and any other value as
						// unknown (未知).
						if (JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo.getKEYON()).equals("1")) {
							state = "开机";
						} else if (JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo.getKEYON()).equals("0")) {
							state = "关机";
						} else {
							state = "未知";
						}

						UIControlUtils.UITextControlsUtils.setUIText(
								findViewById(R.id.keyon),
								2, state);

						UIControlUtils.UITextControlsUtils.setUIText(
								findViewById(R.id.mcurpm),
								2, JEREHCommonStrTools
										.getFormatStr(MachineViewActivity.this.gpsInfo
												.getMCURPM()));

						// Each of the six warning codes sets the top icon of its own TextView
						// through warningShow.
						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcuoilpresswarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUOILPRESSWARNING()));

						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcuwaterlevellowwarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUWATERLEVELLOWWARNING()));

						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcucoolanttempwarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUCOOLANTTEMPWARNING()));

						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcuvoltagelowwarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUVOLTAGELOWWARNING()));
						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcuairfdterwarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUAIRFDTERWARNING()));

						warningShow(
								MachineViewActivity.this
										.findViewById(R.id.mcuoilwaterwarning),
								JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
										.getMCUOILWATERWARNING()));

						// Only the integer part of the hour total is shown, for example "12345.6"
						// becomes "12345". A string starting with "." is left as is because the
						// index must be above 0.
						String workhours = JEREHCommonStrTools.getFormatStr(MachineViewActivity.this.gpsInfo
								.getMCUTOTALTIME());
						if (workhours.length() > 0
								&& workhours.indexOf(".") > 0) {
							workhours = workhours.substring(0,
									workhours.indexOf("."));
						}
						
						// Digits are read from the right: the last digit goes to tv_number4 and so
						// on leftwards to tv_number0. For "12345", 5 lands in tv_number4 and 1 in
						// tv_number0, digits beyond the fifth are ignored, and shorter values
						// leave the leftmost boxes unchanged.
						for (int i = workhours.length(); i > 0; i--) {
							String num = workhours.substring(i - 1, i);
							if (i == workhours.length()) {
								UIControlUtils.UITextControlsUtils
										.setUIText(
												findViewById(R.id.tv_number4),
												2,
												num);
							} else if (i == workhours.length() - 1) {
								UIControlUtils.UITextControlsUtils
										.setUIText(
												findViewById(R.id.tv_number3),
												2,
												num);
							} else if (i == workhours.length() - 2) {
								UIControlUtils.UITextControlsUtils
										.setUIText(
												findViewById(R.id.tv_number2),
												2,
												num);
							} else if (i == workhours.length() - 3) {
								UIControlUtils.UITextControlsUtils
										.setUIText(
												findViewById(R.id.tv_number1),
												2,
												num);
							} else if (i == workhours.length() - 4) {
								UIControlUtils.UITextControlsUtils
										.setUIText(
												findViewById(R.id.tv_number0),
												2,
												num);
							}
						}
					}
				}
			};

			// 开启的线程
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The network call runs off the UI thread, and the result is stored before the
					// post so the callback sees it.
					MachineViewActivity.this.gpsInfo = OtherControlService
							.getGpsInfo(MachineViewActivity.this, vinCode);
					// post更新UI的线程
					handler.post(callBack);
				}
			};

			// The surrounding catch covers only handler and thread setup, since run executes after
			// this method returns.
			thread.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}

	public void warningShow(View view, String code) {
		Drawable topDrawable = null;
		// "0" shows the normal icon and "1" the warning icon; "3" and every other code show the
		// unknown icon.
		if (code.equals("0")) {
			topDrawable = getResources().getDrawable(R.drawable.icon_normal);
		} else if (code.equals("1")) {
			topDrawable = getResources().getDrawable(R.drawable.icon_warn);
		} else if (code.equals("3")) {
			topDrawable = getResources().getDrawable(R.drawable.icon_unknow);
		} else {
			topDrawable = getResources().getDrawable(R.drawable.icon_unknow);
		}
		((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
				topDrawable, null, null);
	}
	
	/**
	 * 启动GPS导航
	 * 
	 * @param gps
	 */
	private void launchNavigator(EXTGetMCUInforByVinReturnModel gps) {
		// The start point comes from location fields held on the application object, in BD09_MC
		// coordinates like the end point.
		String locAddr = ((CustomApplication) getApplication()).locAddr;
		double lontitude = ((CustomApplication) getApplication()).lontitude;
		double latitude = ((CustomApplication) getApplication()).latitude;

		BNaviPoint startPoint = new BNaviPoint(lontitude, latitude, locAddr,
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = null;
		try {
			// Both coordinates are parsed from gpsInfo strings, with 6 passed to getBigDecimal; if
			// either step throws, endPoint stays null and is passed on unchanged.
			double elng=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
					.getFormatDouble(gps
							.getLONGITUDE()), 6);
			double elat=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
					.getFormatDouble(gps
							.getLATITUDE()), 6);
			endPoint = new BNaviPoint(elng, elat, gps.getPLACE(), BNaviPoint.CoordinateType.BD09_MC);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// When the SDK is ready it calls onJumpToNavigator, which opens BNavigatorActivity with
		// the configuration bundle; the downloader callback does nothing here.
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 
		        2,
		        true, 1,
		        new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
		          
		            @Override
		            public void onJumpToNavigator(Bundle configParams) {
		                Intent intent = new Intent(MachineViewActivity.this, BNavigatorActivity.class);
		                intent.putExtras(configParams);
		                startActivity(intent);
		            }

		            @Override
		            public void onJumpToDownloader() {
		            }
		        });
	}

}
