/*
 * Shows one points-exchange item and decides what its exchange button does. The item id comes from
 * the shared OBJECT_MAP KEYID entry. getDetails fetches the item on a worker thread for the
 * current member id, which is 0 when no one is logged in, then posts a callback that fills the
 * page and sets the button's label and listener. The button can open
 * IntegralExchangeSubmitActivity with request 8 or send a guest to LoginActivity. On a 10008
 * result, the stored remaining points are updated and getDetails runs again.
 */
package com.dorsara.system.helper.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseDetailsActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.UIWebView;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.helper.entity.CommIntegralExchange;
import com.dorsara.system.login.activity.LoginActivity;
import com.elvinix.mobile.R;

import java.util.Date;

/**
 * 商品详情
 */
public class IntegralExchangeViewActivity extends JEREHBaseDetailsActivity {

	AlertDialog.Builder dateDoalog;
	public String date = JEREHCommonDateTools.getFormatDate(
			"yyyy-MM-dd HH:mm:ss", new Date());
	int cptid = 0;
	int cntid = 0;
	String fromActivity;
	/**
	 * keyId is kept in a field so onActivityResult can reload the same item after a submit.
	 */
	int keyId = 0;

	private CommIntegralExchange entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.integral_exchange_view_content);

		// 网络
		super.isShowNetworkStatus();

		initLayoutData();

		initFormObject();
	}

	/**
	 * 初始化数据
	 */
	public void initLayoutData() {
		try {
			// 标题
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.top_title), true);

			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.top_title), 2,
					"积分兑换");

			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.returnBtn), true);
		} catch (Exception e) {

		}

	}

	@Override
	public void initFormObject() {
		try {
			keyId = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP
					.get("KEYID"));

			getDetails(keyId);

		} catch (Exception e) {

		}

	}

	/**
	 * 重写方法,当从二级窗口回到此窗口
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 8 is the code used when opening IntegralExchangeSubmitActivity; 10008 carries
		// the remaining points under rescore, and 10000 means the form was left without
		// submitting.
		if (requestCode == 8) {
			switch (resultCode) {
			// 提交成功
			case 10008:
				int rescore = intent.getExtras().getInt("rescore");
				((CustomApplication) getApplicationContext()).vip
						.setRemainScore(rescore);
				// Reloading fetches the item again, so appStatus and the quantities reflect the
				// new application.
				getDetails(keyId);
				break;
			// 取消不做任何事情
			case 10000:

				break;
			}
		}

	}

	/**
	 * 详情
	 */
	public void getDetails(int keyId) {
		// When no vip is set, 0 is sent, and later that selects the login branch for the button.
		int vipId = ((CustomApplication) getApplicationContext()).vip != null ? ((CustomApplication) getApplicationContext()).vip
				.getVipId() : 0;
		showSearchLoad("拼命加载中……");
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				if (entity != null) {

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.title),
							2,
							JEREHCommonStrTools.getFormatStr(entity.getLimitScore() + "积分兑换" + entity.getItem()));

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.endDate),
							2, JEREHCommonDateTools
									.convertDate(entity.getEndDate(),
											"yyyy-MM-dd"));

					UIWebView cview = (UIWebView) findViewById(R.id.contentWebView);

					
					// Worked example: total 50 and surplus 20 give 30 left, shown as "30/50".
					long reqty = entity.getTotal()
							- entity.getSurplusQuantity();

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.tv_amount),
							2, 
							reqty
									+ "/" + (entity.getTotal())
							);
					
					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.tv_limitScore),
							2, 
							entity.getLimitScore()
									+ "积分");
					
					cview.execLoadData(SystemConfig.get("sys.url.root"),
							entity.getItemDesc().trim()
									.replace("<img", "<img style=\"max-width:100%\""));
					
					// /////////////提交申请//////////////////
					TextView tv_exchange = (TextView) findViewById(R.id.tv_exchange);
					// A reqty of 0 or less, e.g. total 50 and surplus 50, marks the item as fully
					// exchanged. The listener is removed, and none of the checks below run.
					if (reqty <= 0) {
						tv_exchange.setText("已兑完");
						tv_exchange.setOnClickListener(null);
					} else {
						//判断是否过期
						int rlt = JEREHCommonDateTools.compareDate(
								JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd"), JEREHCommonDateTools.convertDate(JEREHCommonStrTools.getFormatStr(entity.getEndDate()), "yyyy-MM-dd"),
								"yyyy-MM-dd");
						
						if (rlt == 3) {
							tv_exchange.setText("已过期");
							tv_exchange.setOnClickListener(null);
						} 
						
						// The status checks below still run after the expired label is set and can
						// replace its text. Every branch that adds a listener first requires rlt
						// != 3.
						if (vipId > 0) {
							// Any appStatus other than 0, 1 or 2 changes neither the text nor the
							// listener.
							if(entity.getAppStatus() != null){//已申请
								if(entity.getAppStatus() == 0){//待审核
									tv_exchange.setText("已申请");
									tv_exchange.setOnClickListener(null);
								}else if(entity.getAppStatus() == 1){//已兑换
									tv_exchange.setText("已兑换");
									tv_exchange.setOnClickListener(null);
								}else if(entity.getAppStatus() == 2){//退回
									if(rlt != 3){
										tv_exchange.setText("我要兑换");
										tv_exchange
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														IntegralExchangeViewActivity.this,
														IntegralExchangeSubmitActivity.class);
												startActivityForResult(intent, 8);
												
											}
											});
									}
								}
							} else {//未申请
								// With no application yet, the button says 积分不足 when the cost is
								// greater than the member's remaining points, e.g. cost 200
								// against 150 left. Otherwise it keeps its text and gets a
								// listener unless the item is expired.
								if(entity.getLimitScore() > ((CustomApplication) getApplicationContext()).vip
										.getRemainScore()){
									tv_exchange.setText("积分不足");
								} else{
									if(rlt != 3){
										tv_exchange
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													
													Intent intent = new Intent(
															IntegralExchangeViewActivity.this,
															IntegralExchangeSubmitActivity.class);
													startActivityForResult(intent, 8);
												}
												});
									}
								}
							}
						} else {
							if(rlt != 3){
								tv_exchange.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// This activity is stored as CommParams.loginToClass
										// before LoginActivity is opened.
										PlatformConstans.CommParams.loginToClass = IntegralExchangeViewActivity.class;
										ActivityAnimationUtils
												.commonTransition(
														IntegralExchangeViewActivity.this,
														LoginActivity.class,
														4,
														1,
														0,
														1);
									}
								});
							}
						}
					}
				}
			}
		};

		final int keyIds = keyId;
		// Copied into finals so the worker thread can capture the item and member ids.
		final int vipIds = vipId;
		Thread thread = new Thread() {
			@Override
			public void run() {
				entity = OtherControlService.getIntegralExchDetail(
						IntegralExchangeViewActivity.this, keyIds, vipIds);

				handler.post(callBack);
			}
		};
		thread.start();
	}

	@Override
	public void jumpToActivity() {
		// Clears the shared KEYID entry on the way out and reports 10000 to the caller.
		PlatformConstans.OBJECT_MAP.put("KEYID", null);
		Intent intent = getIntent();
		this.setResult(10000, intent);
		// 关闭窗口
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
