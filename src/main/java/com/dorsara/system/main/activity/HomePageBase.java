/*
 * Base for home-page sections: each subclass builds its view in initUIControl during construction
 * and takes click codes through onClickControlListener, with shared tile sizing and network
 * checks.
 */
package com.dorsara.system.main.activity;

import android.view.Display;
import android.view.View;

import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.JEREHDpiTools;

/**
 * UI的控制基类
 */
public abstract class HomePageBase {
	
	protected HomePageActivity home;
	protected int defaultValue;
	protected View view;
	
	public HomePageBase(HomePageActivity home) {
		super();
		this.home = home ;
		// initUIControl runs before subclass field initializers and constructor bodies, so
		// subclasses must set view there.
		initUIControl();
	}
	
	
	/**
	 * 初始化UI控制
	 */
	protected abstract void initUIControl();
	/**
	 * 按钮的监听
	 */
	public abstract void onClickControlListener(Integer integer) ;
	
	
	/**
	 * 每个UI控件统一取得高度的方法
	 */
	public int getDefaultHeight(){
		Display display = 	home.getWindowManager().getDefaultDisplay(); 
		//计算公式：（屏幕高度 - 90dp） / 4 
		defaultValue = (display.getHeight() - JEREHDpiTools.dip2px(home, 90.0f)) / 4 ;
		return defaultValue ;
	}
	
	
	/**
	 * 
	 * @Title: updateIndexData
	 * @Description: 检查网络状态
	 */
	public void updateIndexData(){
		
		JEREHNetInfoUtils utils = new JEREHNetInfoUtils();
		utils.checkNetInfoStatus(home);
	}

	public void updateView(String catalogNo, boolean isShow){}


	public View getView() {
		return view;
	}


	public void setView(View view) {
		this.view = view;
	}

}
