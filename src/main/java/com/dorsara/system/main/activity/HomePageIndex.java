/*
 * Index home-page section: inflates its layout and sends click code 0 to the repair submission
 * screen only when the application holds a logged-in vip record. It also runs the version check
 * and can jump back to the home activity.
 */
package com.dorsara.system.main.activity;

import android.view.LayoutInflater;

import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.hepler.CheckSystemVersion;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.activity.MachRepairSubmitActivity;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

/**
 * 首页的控制
 */
public class HomePageIndex extends HomePageBase {
	public HomePageIndex(HomePageActivity ctx) {
		super(ctx);
	}

	@Override
	public void initUIControl() {
		// Inflated with no parent container; HomePageView places this view into its pager.
		view = LayoutInflater.from(home).inflate(R.layout.sys_home_page_index2, null);
		
	}
	
	
	

	@Override
	public void onClickControlListener(Integer integer) {
		// A null vip means no logged-in member, so case 0 then does nothing.
		PhoneCommVipInfo vip = ((CustomApplication)home.getApplicationContext()).vip;
		switch (integer) {
		case 0:
			// 已登录会员才能进入
			if(vip != null){
				ActivityAnimationUtils.commonTransition(home, MachRepairSubmitActivity.class,
						4, 0, 0,0);
			}
			break;
		default:
			break;
		}
	}
	
	
	public boolean isAccessed(int systemId){
		return false ;
	}
	
	/**
	 * 自动升级软件
	 */
	public void downLoadSoft(int systemId){
		// Any exception from the version check is logged, not thrown, so the caller carries on.
		try{
			CheckSystemVersion checkVersion = new CheckSystemVersion();
			checkVersion.checkSystemSetting(home);
		}catch(Exception e){
			JEREHDebugTools.Sysout(this.getClass(), "downLoadSoft", 6, e);
		}
	}
	
	
	/**
	 * 跳转到Index页面
	 */
	public void turnAddress(){
		ActivityAnimationUtils.commonTransition(home, HomePageActivity.class, 4, 0, 0,0);
	}
}
