/*
 * First-run guide screen. It shows four guide images in an auto-playing indicator and reveals the
 * go button only on the last page. It also offers login and register buttons. On create it
 * prepares the local database, starts location and checks the version. A background thread fetches
 * version info into `ver`, then posts a callback to the main-thread handler. That callback either
 * starts an update download or, for a returning user, schedules the jump to the main screen after
 * 2 seconds. A `CommGuideViewInfo` row records that the guide was seen, and when one exists the
 * bottom bar is hidden.
 */
package com.dorsara.system.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.hepler.ApkControlCenterHepler;
import com.dorsara.platform.hepler.CheckSystemVersion;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDBCopyTools;
import com.dorsara.platform.ui.AutoPlayManager;
import com.dorsara.platform.ui.ImageIndicatorView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.main.datacontrol.CustCheckinsControlService;
import com.dorsara.system.model.CommGuideViewInfo;
import com.dorsara.system.model.PhoneCommRoleSystem;
import com.elvinix.mobile.R;

public class GuideViewActivity extends JEREHBaseActivity implements
		View.OnClickListener, ImageIndicatorView.OnItemChangeListener {
	private TextView goButton;
	private ImageIndicatorView imageIndicatorView;
	LocationClient mLocationClient;

	PhoneCommRoleSystem ver;

	/**
	 * Scheduled with a delay by `checkVersion` and removed in `onClick`, so a tap on go cancels
	 * the pending automatic jump.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			ActivityAnimationUtils.commonTransition(GuideViewActivity.this,
					SystemMainActivity.class,
					4,
					0,
					1,
					0);
		}
	};
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_guide_layout);

		goButton = (TextView) findViewById(R.id.btnGo);
		goButton.setVisibility(View.GONE);
		goButton.setOnClickListener(this);

		imageIndicatorView = (ImageIndicatorView) findViewById(R.id.guide_indicate_view);

		imageIndicatorView.setOnItemChangeListener(this);

		initView();

		// 进入系统的时候定位
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;

		// Unlike the registration screen, there is no null check here; the application's client is
		// used directly.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	@Override
	public void onPosition(int position, int count) {
		// With four images, `count` is 4 and the button shows only at position 3.
		if (position == count - 1) {
			goButton.setVisibility(View.VISIBLE);
		} else {
			goButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		ActivityAnimationUtils.commonTransition(this,
				SystemMainActivity.class,
				4,
				0,
				1,
				0);
		// Cancels the delayed jump queued by `checkVersion` so the main screen is not opened a
		// second time.
		handler.removeCallbacks(runnable);
	}

	private void initView() {
		// 添加默认Image
		Integer[] drawables = { R.drawable.guide_1, R.drawable.guide_2,
				R.drawable.guide_3, R.drawable.guide_4 };
		imageIndicatorView.setupLayoutByDrawable(drawables);
		imageIndicatorView
				.setIndicateStyle(1);
		imageIndicatorView.show();

		// 初始化广播管理器
		AutoPlayManager autoBrocastManager = new AutoPlayManager(
				imageIndicatorView);
		autoBrocastManager.setBroadcastEnable(true);
		// Stops after 15 plays, advancing every 3 seconds.
		autoBrocastManager.setBroadCastTimes(15);// 15次播放后停止
		autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000); // 3-3s的间隔自动轮播
		autoBrocastManager.loop();

		// 数据库处理
		JEREHDBCopyTools dbTool = new JEREHDBCopyTools(GuideViewActivity.this);
		// Runs before `checkVersion`, which counts rows in the local database.
		dbTool.initDB();

		// 系统版本
		checkVersion();

		TextView loginBtn = (TextView) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityAnimationUtils.commonTransition(
						GuideViewActivity.this, LoginActivity.class,
						4,
						0,
						0,
						0);
			}
		});

		TextView registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityAnimationUtils.commonTransition(GuideViewActivity.this,
						CustUserSubmitActivity.class,
						4,
						0,
						0,
						0);
			}
		});
	}

	/**
	 * 版本检测
	 */
	public void checkVersion() {
		// 执行版本检测
		int count = JEREHDBService.count(this, CommGuideViewInfo.class);
		// A row means the guide was seen before, so the login/register bar is hidden. Otherwise
		// the first visit is stored with id "1". `count` is also read later by the callbacks.
		if (count > 0) {
			RelativeLayout blay = (RelativeLayout) findViewById(R.id.bottomLay);
			blay.setVisibility(View.GONE);
		} else {
			CommGuideViewInfo guideInfo = new CommGuideViewInfo();
			guideInfo.setId("1");
			guideInfo.setViewed(true);
			JEREHDBService.saveOrUpdate(GuideViewActivity.this, guideInfo);
		}
		
		try {
			Runnable callBack = new Runnable() {
				@Override
				public void run() {
					// 比较版本
					if (ver != null
							&& !JEREHCommonStrTools.getFormatStr(
									ver.getVersionName()).equals("")) {
						// If not updated, a download starts and the screen stays put. If updated,
						// only a returning user (`count` > 0) is sent on after 2000 ms; a
						// first-time user stays to choose login or register.
						boolean isUpdated = CheckSystemVersion.isUpdated(
								GuideViewActivity.this,
								"com.elvinix.mobile",
								ver.getVersionName());
						if (!isUpdated) {
							ApkControlCenterHepler apkHepeler = new ApkControlCenterHepler();
							apkHepeler.downloadSoft(GuideViewActivity.this, ver,
									"版本更新");
							return;
						}else {
							if (count > 0) {
								handler.postDelayed(runnable, 2000);
							}
						}
					} else {
						if (count > 0){
							handler.postDelayed(runnable, 2000);
						}
					}
				}
			};

			// Fetches version info off the main thread. `ver` is written here and read by
			// `callBack` after `handler.post`.
			Thread thread = new Thread() {
				@Override
				public void run() {
					ver = CustCheckinsControlService.checkVer(getApplicationContext());
					handler.post(callBack);
				}
			};
			thread.start();
			
		} catch (Exception e) {
			// Only errors raised while building or starting the thread reach this block;
			// exceptions inside the thread's `run` are not caught here.
			commonToast("网络异常，版本检测失败");
			if (count > 0) {
				RelativeLayout blay = (RelativeLayout) findViewById(R.id.bottomLay);
				blay.setVisibility(View.GONE);
				handler.postDelayed(runnable, 2000);
			} else {
				CommGuideViewInfo guideInfo = new CommGuideViewInfo();
				guideInfo.setId("1");
				guideInfo.setViewed(true);
				JEREHDBService.saveOrUpdate(GuideViewActivity.this, guideInfo);
			}
		}
	}
}
