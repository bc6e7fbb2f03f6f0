/*
 * Shows one industry news article in a web view and records that it was viewed. onCreate sets the
 * layout and title bar. initFormObject then reads the KEYID, CPTID, CNTID and FA extras from the
 * launching intent and passes KEYID to getDetails. getDetails fetches the article on a worker
 * thread, submits a view record, and posts a callback that fills in the title, date, view count
 * and body. jumpToActivity clears the shared KEYID entry and uses FA to choose where the back
 * action goes.
 */
package com.dorsara.system.helper.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.dorsara.platform.activity.JEREHBaseDetailsActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.ui.UIWebView;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.ZfbNews;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import java.util.Date;

public class IndustryNewsViewActivity extends JEREHBaseDetailsActivity {

	AlertDialog.Builder dateDoalog;
	public String date = JEREHCommonDateTools.getFormatDate(
			"yyyy-MM-dd HH:mm:ss", new Date());
	/**
	 * cptid and cntid are kept only so jumpToActivity can pass them back to
	 * IndustryInfoListActivity as CPTID and CNTID.
	 */
	int cptid = 0;
	int cntid = 0;
	String fromActivity;
	
	/**
	 * Written by the worker thread in getDetails and read by the posted callback, which runs only
	 * after the fetch returns because posting is the worker's last step.
	 */
	private ZfbNews news;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_view_content);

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
					"行业资讯");

			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.returnBtn), true);
		} catch (Exception e) {

		}

	}

	@Override
	public void initFormObject() {
		try {
			int newsId = JEREHCommNumTools.getFormatInt(getIntent()
					.getSerializableExtra("KEYID"));
			this.cptid = JEREHCommNumTools.getFormatInt(getIntent()
					.getSerializableExtra("CPTID"));
			this.cntid = JEREHCommNumTools.getFormatInt(getIntent()
					.getSerializableExtra("CNTID"));
			this.fromActivity = JEREHCommonStrTools.getFormatStr(getIntent()
					.getSerializableExtra("FA"));

			getDetails(newsId);

		} catch (Exception e) {

		}

	}

	/**
	 * 详情
	 */
	public void getDetails(int keyId) {

		showSearchLoad("拼命加载中……");
		// Created on the thread that calls getDetails, which is the UI thread when called from
		// onCreate, so the callback posted from the worker runs there and may update views.
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				// A failed fetch leaves news null; the loading dialog is still dismissed above,
				// but no field of the page is filled.
				if (news != null) {

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.title),
							2, JEREHCommonStrTools
									.getFormatStr(news.getTitle()));

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.comfirmDate),
							2, JEREHCommonDateTools
									.convertDate(news.getCreateDate(),
											"yyyy-MM-dd"));

					UIControlUtils.UITextControlsUtils.setUIText(
							findViewById(R.id.viewed),
							2,
							"已被浏览 "
									+ JEREHCommonStrTools
											.getFormatStr(news.getViewCount())
									+ " 次");

					UIWebView cview = (UIWebView) findViewById(R.id.contentWebView);
					// Each img tag gets an inline max-width so pictures shrink to the web view
					// width, e.g. <img src=a.png> becomes <img style="max-width:100%" src=a.png>.
					cview.execLoadData(SystemConfig.get("sys.url.root"), news
							.getNewContent().trim()
							.replace("<img", "<img style=\"max-width:100%\""));

				}
			}
		};
		final int keyIds = keyId;
		Thread thread = new Thread() {
			@Override
			public void run() {
				news =  OtherControlService.getNewsDetail(IndustryNewsViewActivity.this, keyIds);
				// The view record is sent only when the article came back with an id, and it is
				// sent before the callback is posted.
				if(news != null && news.getNewId() != null){
					//提交浏览记录
					OtherControlService.submitViewed(IndustryNewsViewActivity.this, "1400101", news.getNewId().intValue());
				}

				handler.post(callBack);
			}
		};
		thread.start();
	}

	@Override
	public void jumpToActivity() {
		PlatformConstans.OBJECT_MAP.put("KEYID", null);
		// A non-empty FA extra sends the user back to SystemMainActivity; an empty one returns to
		// the news list with the saved cptid and cntid.
		if(!fromActivity.equals("")){
			ActivityAnimationUtils.commonTransition(
					IndustryNewsViewActivity.this, SystemMainActivity.class,
					4, 1,
					1, 1);
		}else{
			ActivityAnimationUtils.commonTransition(
					IndustryNewsViewActivity.this,
					IndustryInfoListActivity.class,
					4, 1,
					0, 2, new JEREHProperty("CPTID",
							cptid), new JEREHProperty("CNTID", cntid));
		}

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
