/*
 * Home tab screen that picks its layout from a stored preference and shows a news banner and, in
 * one layout, a points-exchange panel. onCreate reads the "HOME_PAGE" value into hpt, inflates the
 * matching layout, wires the banner listeners and starts the background loads. getTopNews and
 * getIntegralExch each fetch one page on a worker thread and store it in a field. They then post a
 * callback through a Handler made on the calling thread, so the views are updated there.
 * OnClickedMethod maps tap codes to target screens, and execRightBtnListener flips the stored
 * layout choice.
 */
package com.dorsara.system.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.CommProtypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.ui.AutoPlayManager;
import com.dorsara.platform.ui.ImageIndicatorView;
import com.dorsara.platform.ui.NetworkImageIndicatorView;
import com.dorsara.system.buss.activity.BbsThreadListActivity;
import com.dorsara.system.buss.activity.FindDriverGuideActivity;
import com.dorsara.system.buss.activity.FindMaintGuideActivity;
import com.dorsara.system.buss.activity.FindWorkGuideActivity;
import com.dorsara.system.buss.activity.HelpRepairGuideActivity;
import com.dorsara.system.buss.activity.NearMachAmountActivity;
import com.dorsara.system.buss.activity.TradeInfoListActivity;
import com.dorsara.system.buss.activity.UsedAssessListActivity;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.ZfbNews;
import com.dorsara.system.helper.activity.GasStationListActivity;
import com.dorsara.system.helper.activity.IndustryInfoListActivity;
import com.dorsara.system.helper.activity.IndustryNewsViewActivity;
import com.dorsara.system.helper.activity.IntegralExchangeListActivity;
import com.dorsara.system.helper.activity.WeatherActivity;
import com.dorsara.system.helper.entity.CommIntegralExchange;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class SystemHomeActivity extends JEREHBaseActivity {
	
	/**
	 * Member record taken from the application object. It may be null, and then news requests pass
	 * 0 as the member id.
	 */
	private PhoneCommVipInfo vip;
	
	
	private NetworkImageIndicatorView imageIndicatorView;
	
	/**
	 * Banner news items. The getTopNews worker thread writes them, and its UI callback and the
	 * banner click handler read them; item i belongs to banner position i.
	 */
	List<ZfbNews> list;
	
	/**
	 * Banner captions, added in the same loop and order as the image URLs, so
	 * titleList.get(position) is the caption of the image at that position.
	 */
	List<String> titleList = new ArrayList<String>();
	
	/**
	 * Points-exchange items loaded by getIntegralExch; only the first element is examined.
	 */
	List<CommIntegralExchange> ielist;

	/**
	 * Layout selector: 1 picks system_home_page and any other value picks sys_home_page. It stays
	 * 1 when nothing is stored.
	 */
	private int hpt=1;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 vip = ((CustomApplication)getApplication()).vip;
		 // 首页缓存
		 JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(
					SystemHomeActivity.this, "vipInfo", Context.MODE_APPEND);
		 SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
			 
			 // With no preferences object, hpt keeps its initial value of 1.
			 if(sharedPrefs!=null){
				 hpt = sharedPrefs.getInt("HOME_PAGE", 1);
			 }
			 
		 // The layout must be set before the findViewById calls below, because each lookup
		 // searches the layout inflated here.
		 if(hpt==1){
			 setContentView(R.layout.system_home_page);
		 }else{
			 setContentView(R.layout.sys_home_page);
		 }
		 findViewById(R.id.returnBtn).setVisibility(View.INVISIBLE);
		 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,  "致富帮");
		 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.sub_btn), 2,  "切换主页");
		 UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true);
		 imageIndicatorView=(NetworkImageIndicatorView) findViewById(R.id.network_indicate_view);//需要动态加载的时候使用
		 imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			
			@Override
			public void onPosition(int position, int totalCount) {
				// Runs on each banner page change. position indexes titleList, so every image
				// needs its title already added; getTopNews adds them before it calls
				// setupLayoutByImageUrl.
				UIControlUtils.UIStyleControlUtils.setVisibility(imageIndicatorView.findViewById(R.id.titleView), true);
				UIControlUtils.UITextControlsUtils.setUIText(
						imageIndicatorView.findViewById(R.id.titleView), 2, titleList.get(position));//设置标题 需要在插入图片地址前完成
			}
		});
		 imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() { //单击动作
			@Override
			public void OnItemClick(View view, int position) { 
				// Opens the news detail screen with the tapped item's id under "KEYID" and this
				// class's name under "FA".
				ActivityAnimationUtils.commonTransition(
						SystemHomeActivity.this, IndustryNewsViewActivity.class, 4,
						0, 0, 0, new JEREHProperty("KEYID", list.get(position).getNewId()),
						new JEREHProperty("FA", "SystemHomeActivity")); 
				
			}
		});
		LinearLayout ll_exchange = (LinearLayout)findViewById(R.id.ll_exchange);
		ll_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityAnimationUtils.commonTransition(
						SystemHomeActivity.this, IntegralExchangeListActivity.class, 4,
						0,1, 0);				
			}
		});
		// The exchange query runs only for layout 1; with the other layout those views are left as
		// inflated.
		if(hpt==1){
			this.getIntegralExch(SystemHomeActivity.this);
		}
		this.getTopNews(SystemHomeActivity.this);
	 }
	
	/**
	 * Loads up to five news items and fills the banner. Example: three returned items give three
	 * URLs of the form rootUrl + "upload/" + picture path and three titles, and then autoplay
	 * starts.
	 */
	public void getTopNews(final Context ctx) { 
		// Created on the calling thread (the main thread when called from onCreate), so callBack
		// posted to it runs there and may touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try { 
					List<String> urlList = new ArrayList<String>();
					// A null or empty result still reaches setupLayoutByImageUrl, with an empty
					// URL list.
					if(list!=null&&!list.isEmpty()){
						for (ZfbNews news : list) {
							urlList.add(PlatformConstans.rootUrl+"upload/"+news.getTitlePicUrl());  
				        	titleList.add(news.getTitle());
						}
					}
					imageIndicatorView.setupLayoutByImageUrl(urlList);//给UI组件插入图片地址
					imageIndicatorView.show();
					
					// 滚动实例
					AutoPlayManager autoBrocastManager = new AutoPlayManager(imageIndicatorView);
					autoBrocastManager.setBroadcastEnable(true);
					autoBrocastManager.setBroadCastTimes(15);// 滚动圈数设置
					autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 5 * 1000);//滚动速度
					autoBrocastManager.loop();// 开始滚动
				} catch (Exception ex) {
					ex.getStackTrace(); 
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				JEREHPageUtils pageUtils = new JEREHPageUtils();
				pageUtils.setPageSize(5);
			
				// Requests page 1 with a page size of 5, and member id 0 when vip is null. The
				// other numeric and empty-string arguments are passed as they stand.
				pageUtils = OtherControlService.getNewsList(ctx,
						1, pageUtils.getPageSize(),0,0,1,"",vip==null?0:vip.getVipId());
				// The list field is replaced before the callback is posted, so the callback reads
				// the new data.
				list=(List<ZfbNews>)pageUtils.getItem();
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Fetches one points-exchange item and, depending on its end date, shows the exchange section.
	 */
	public void getIntegralExch(final Context ctx) {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {    
					if(ielist!=null&&!ielist.isEmpty()){
						String nowDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");
						String edDate = JEREHCommonStrTools.getFormatStr(ielist.get(0).getEndDate());
						// dis is what compareDate returns for today and the first item's end date,
						// both in yyyy-MM-dd. Any value below 3, including zero and negatives,
						// shows the panel, its header and its divider; other values leave them as
						// inflated.
						int dis = JEREHCommonDateTools.compareDate(nowDate, edDate,"yyyy-MM-dd");
					if(dis<3){//三天之内
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.ll_exchange), true);
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.ll_head_title), true);
							UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.v_head_line), true);
					}
				}
				} catch (Exception ex) {
							ex.getStackTrace();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				JEREHPageUtils pageUtils = new JEREHPageUtils();
				// Page size 1, since only the first item is checked.
				pageUtils.setPageSize(1);
			
				pageUtils = OtherControlService.getIntExchList(ctx, 1, pageUtils.getPageSize(),"");
				ielist=(List<CommIntegralExchange>)pageUtils.getItem();
				handler.post(callBack);
			}
		};
		thread.start();
	} 

	/**
	 * Maps a tap code from the layout to a screen. param must not be null, because switching on an
	 * Integer unboxes it; codes not listed do nothing.
	 */
	public void OnClickedMethod(Integer param) {
		switch (param) {
		case 21: // 信息大厅 发布信息
		{
			Intent intent = new Intent(
					SystemHomeActivity.this,
					CommProtypeSelectActivity.class); 
			// Request code 6 is matched in onActivityResult, which handles the chosen category.
			startActivityForResult(intent, 6);
		}
			break;
		case 22: // 信息大厅 农友交流
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, BbsThreadListActivity.class, 4,
					0, 0, 0);
			break;
		case 23: // 信息大厅 二手评估
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, UsedAssessListActivity.class, 4,
					0, 0, 0);
			break;
		case 24: // 信息大厅 附近机变
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, NearMachAmountActivity.class, 4,
					0, 0, 0);
			break;
		case 31: // 生活助手 附近加油站
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, GasStationListActivity.class, 4,
					0, 0, 0);
			break;
		case 32: // 生活助手 天气预报
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, WeatherActivity.class, 4,
					0, 0, 0);
			break;
		case 1: // 云谷通
		{
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, FindDriverGuideActivity.class, 4,
					0, 0, 0);
			
		}
			break;
		case 2: // 云农聘
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, FindWorkGuideActivity.class, 4,
					0, 0, 0);
			break;
		case 3: // 云机工
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, FindMaintGuideActivity.class, 4,
					0, 0, 0);
			break;
		case 4: // 云助农
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, HelpRepairGuideActivity.class, 4,
					0, 0, 0);
			break;
		case 5:
		{
			// TRADETYPE is put into the shared map before the transition so the opened list can
			// read it: code 5 sends 2, 6 sends 1, 7 sends 4 and 8 sends 3.
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 2);
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, TradeInfoListActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 6:
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, TradeInfoListActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 7:
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 4);
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, TradeInfoListActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 8:
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 3);
			ActivityAnimationUtils.commonTransition(
					SystemHomeActivity.this, TradeInfoListActivity.class, 4,
					0, 0, 0);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the stored layout: hpt 1 writes 2 and any other value writes 1, then
	 * SystemMainActivity is opened. The new choice takes effect when this screen's onCreate next
	 * reads it.
	 */
	public void execRightBtnListener(Integer tg) {
		JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(
				SystemHomeActivity.this, "vipInfo", Context.MODE_APPEND);
		 SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
		 SharedPreferences.Editor editor = sharedPrefs.edit();
		 editor.putInt("HOME_PAGE", hpt==1?2:1);
		 // commit writes synchronously, so the value is stored before the transition starts.
		 editor.commit();
		 ActivityAnimationUtils.commonTransition(SystemHomeActivity.this, SystemMainActivity.class, 4, 0, 1, 0);
	}
 
	
	@Override
	public void jumpToActivity() {
		// Delegates to the base class's toQuitSystem with argument 0.
		super.toQuitSystem(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a result from the category picker started with code 6 and returning result code
		// 10006 is handled; others are ignored. The "ptid" extra is read as an int and passed on
		// as "CPTID" to IndustryInfoListActivity.
		if (requestCode == 6 && resultCode == 10006) {
			// 表示用户通过自定义查询页面返回数据
			Class<?> clz = IndustryInfoListActivity.class;
			int cptid = JEREHCommNumTools.getFormatInt(intent.getExtras()
					.getInt("ptid"));
			ActivityAnimationUtils.commonTransition(SystemHomeActivity.this,
					clz, 4, 0, 0, 0, new JEREHProperty("CPTID", cptid));
		}
	}
}
