/*
 * Drives the home screen's pager and the home activity's side actions. The constructor finds the
 * ViewPager, fills it with the index section's view, swaps in a custom scroller and forwards
 * touches from the surrounding container. A location callback stores a record, shows a progress
 * dialog and submits it on a background thread. The result is posted back to the UI thread, where
 * the dialog is dismissed and a result popup offers resubmission. On success, the location type id
 * decides whether the circular location service is started or stopped.
 */
package com.dorsara.system.main.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHDBCopyTools;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.platform.ui.popwindow.JEREHSubmitCallBackPopWindow;
import com.dorsara.system.login.activity.CustUserSubmitActivity;
import com.dorsara.system.main.datacontrol.CircularSubmitLocationService;
import com.dorsara.system.main.datacontrol.ProcessControlService;
import com.dorsara.system.model.PhoneCommArea;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneCommBusinessCounts;
import com.dorsara.system.model.PhoneCommLocationInfo;
import com.elvinix.mobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomePageView {

	private Context ctx;
	private HomePageActivity homeActivity;
	private HomePageAdapter adapter;

	private List<View> viewList;
	private RelativeLayout viewPagerContain;
	private ViewPager viewPager;
	private HomePageScroller mScroller;
	private Animation in;
	private PhoneCommLocationInfo locInfo;

	/** 提交数据时的进度框 **/
	protected ProgressDialog pDialog;
	protected JEREHSubmitCallBackPopWindow callBackWindow;
	protected DataControlResult result;
	private View index;

	/**
	 * ctx must be a HomePageActivity, since it is cast, and initActivity must run before
	 * initViewPager, which uses the pager it finds.
	 */
	public HomePageView(Context ctx) {
		this.ctx = ctx;
		this.homeActivity = (HomePageActivity) ctx;
		in = AnimationUtils.loadAnimation(ctx, R.anim.popup_enter);
		initActivity();
		initViewPager();
	}

	private void initActivity() {
		viewPager = (ViewPager) homeActivity.findViewById(R.id.viewPager);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewList = new ArrayList<View>();

		// The pager holds a single page: the index section's view.
		index = new HomePageIndex(homeActivity).getView();

		viewList.add(index);
		adapter = new HomePageAdapter(homeActivity, viewList);
		viewPager.setAdapter(adapter);
		try {
			Field mField;
			// Reflection reaches ViewPager's private mScroller field; if that fails, the exception
			// is printed and the pager keeps its default scroller and speed.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			// 用自定义的HomePageScroller替换ViewPager的Scroller，控制翻页速度
			mScroller = new HomePageScroller(viewPager.getContext(),
					new AccelerateInterpolator());
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPagerContain = (RelativeLayout) homeActivity
				.findViewById(R.id.viewPagerContain);
		// Touches anywhere on the container go to the pager, so swipes outside the pager's own
		// bounds still turn pages.
		viewPagerContain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Stores the selected page on the activity for later reads of the current index.
				homeActivity.currentIndex = arg0;
				AnimationSet animationSet = new AnimationSet(true);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f,
						1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(200);
				animationSet.addAnimation(scaleAnimation);
				animationSet.setFillAfter(true);
				animationSet.setAnimationListener(amimListener);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private Animation.AnimationListener amimListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {

		}
	};

	public void setPagerIndex(int index) {
		// ViewPager clamps an index outside the adapter's range to the nearest page.
		viewPager.setCurrentItem(index);
	}

	public void turnAddress() {
		ActivityAnimationUtils.commonTransition(homeActivity,
				HomePageActivity.class, 2, 0, 0, 0);
	}

	public void clearDataConfirm() {
		UIAlertConfirm confirm = new UIAlertConfirm(homeActivity);
		// The dialog calls back by method name, so confrimClear and its Integer parameter must
		// stay in step with the string given below.
		confirm.setDetegeObj(this);
		confirm.setMessage("清除缓存在本地的下拉框数据");
		confirm.setTitle("清除缓存");
		confirm.setConfirmBtnText("确认清除");
		confirm.setCancelBtnText("取消");
		confirm.setConfirmMethodName("confrimClear");
		confirm.showDialog();
	}

	public void confrimClear(Integer integer) {
		JEREHDBCopyTools dbTools = new JEREHDBCopyTools(homeActivity);
		// Clears the locally cached base code details and areas, the dropdown data named in the
		// confirm message.
		dbTools.clearCache(homeActivity, PhoneCommBaseCodeDetail.class);
		dbTools.clearCache(homeActivity, PhoneCommArea.class);
	}


	public void locAlertDialog() {
	}

	/**
	 * 回调地址的监听
	 * 
	 * @param integer
	 *            类别
	 * @param addrVal
	 *            信息
	 * @param addr
	 *            地址
	 * @param isGps
	 *            是否是GPS定位
	 */
	public void locCallBack(Integer integer, String addrVal, String addr,
			 Boolean isGps) {
		{
			// Each callback replaces locInfo with a new record, and the transformed flag is set to
			// true on every record.
			locInfo = new PhoneCommLocationInfo();
			locInfo.setLongLatVal(addrVal);
			locInfo.setLongLatAddress(addr);
			locInfo.setIsGps(isGps);
			locInfo.setLocationTypeId(integer);
			locInfo.setIsTransformed(true);
			// 提交位置信息到服务器
			showSubmitDialog();
			submitThreadStart();
		}
	}

	public void onNetSetting(Integer integer) {
		// 直接调整到网络的页面当中
		homeActivity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}

	public void showOrHiddenCount(PhoneCommBusinessCounts businessCounts) {
	}

	/**
	 * 显示提交的对话框
	 */
	public void showSubmitDialog() {
		try {
			// The dialog is created once and reused by later submissions; any exception while
			// creating or showing it is caught, and the submit still starts.
			if (pDialog == null) {
				pDialog = new ProgressDialog(homeActivity);
				pDialog.setTitle(homeActivity
						.getString(R.string.general_tip));
				pDialog.setMessage(homeActivity
						.getString(R.string.general_send_data));
				pDialog.setCancelable(true);
				pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
			pDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 提交线程的启动
	 */
	public void submitThreadStart() {
		newThreadToSubmit();
	}

	/**
	 * 启动新的线程去提交信息
	 */
	public void newThreadToSubmit() {
		try {
			// The Handler binds to the calling thread, which must have a Looper; when it is called
			// from the UI thread, the posted runnable can update views there.
			final Handler handler = new Handler();
			// 创建Runnable
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						// 在这里执行UI操作，将结果显示到界面
						submitFormDataCallBack();
					} catch (Exception e) {
						e.getStackTrace();
					}
				}
			};
			Thread submitRun = new Thread() {
				@Override
				public void run() {
					try {
						executeSubmitFormData();
					} catch (Exception e) {

					}
					// 结果回传
					handler.post(runnable);

				}
			};
			// 线程启动
			submitRun.start();
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}

	/**
	 * 判断服务是否在运行
	 */
	public boolean isServiceRun(Context context, String className) {
		boolean isRun = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE); // 通过活动执行服务
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		int size = serviceList.size();
		for (int i = 0; i < size; i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}

	/**
	 * 提交信息数据 执行提交信息
	 */
	public void executeSubmitFormData() {
		// Runs on the background thread. On success, type id 32768020 starts
		// CircularSubmitLocationService unless it already runs, and 32768021 stops it; any other
		// outcome leaves the service as it is.
		PhoneCommLocationInfo info = locInfo;
		// 调用远程执行方法
		result = ProcessControlService
				.submitLocationInfo(homeActivity, info);
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						PlatformConstans.CodeFactroy.CODE_SUCCESS)
				&& info.getLocationTypeId() == 32768020 && !isServiceRun(ctx,CircularSubmitLocationService.class.getName())) {
			// 启动服务
			Intent intent = new Intent(homeActivity,
					CircularSubmitLocationService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeActivity.startService(intent);
		} else {
			if (result != null
					&& result.getResultCode().equalsIgnoreCase(
							PlatformConstans.CodeFactroy.CODE_SUCCESS)
					&& info.getLocationTypeId() == 32768021) {
				homeActivity.stopService(new Intent(homeActivity,
						CircularSubmitLocationService.class));
			}
		}
	}

	/**
	 * 提交信息调用提交信息的类
	 */
	public void submitFormDataCallBack() {
		dialogDismiss();
		callBackWindow = null;
		// The popup gets this object, the method names callBackConfirm and callBackCancel to call
		// back by, and the resubmit button label.
		callBackWindow = new JEREHSubmitCallBackPopWindow();
		callBackWindow.createConfirmPanelPop(this.homeActivity, this.result,
				this, "callBackConfirm", "callBackCancel","重新提交");
	}

	/**
	 * 提交信息窗口
	 */
	public void dialogDismiss() {
		// Does nothing when the dialog was never created or is already hidden.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
	

	/**
	 * 
	 * @Title: onRightMenuClickLisenter 
	 * @Description: 处理右侧内容点击事件
	 */
	public void onRightMenuClickLisenter(Integer integer) {
		// Codes 2 and 4 require a logged-in vip; code 3 opens the same personal data form as code
		// 4 without that check, and any other code does nothing.
		switch (integer) {
		case 3:
			// 个人资料填写
			ActivityAnimationUtils
					.commonTransition(homeActivity,
							CustUserSubmitActivity.class,
							4, 0, 0, 0);
			break;
		case 2:
			if(((CustomApplication) homeActivity.getApplicationContext()).vip != null){
				ActivityAnimationUtils.commonTransition(homeActivity,
						SystemVipInfoActivity.class,
						4, 0, 0, 0);
			}
			break;
		case 4:
			if(((CustomApplication) homeActivity.getApplicationContext()).vip != null){
				ActivityAnimationUtils
						.commonTransition(homeActivity,
								CustUserSubmitActivity.class,
								4, 0, 0, 0);
			}
			break;
		default:
			break;
		}
	}

}
