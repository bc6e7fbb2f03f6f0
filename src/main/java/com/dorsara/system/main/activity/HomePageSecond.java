/*
 * Second home-page section whose work all happens in initUIControl, called from the base
 * constructor. For each of eight tiles, laytab8 to laytab15, it sets a common background alpha and
 * gives every tile the same height from getDefaultHeight. It also registers this section as each
 * tile's delegate.
 */
package com.dorsara.system.main.activity;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.UIFrameLayout;
import com.elvinix.mobile.R;

/**
 * 首页第二页的控制
 */
public class HomePageSecond extends HomePageBase {
	
	
	
	/**
	 * super(ctx) calls initUIControl, so every tile is found and sized before this constructor's
	 * body runs.
	 */
	public HomePageSecond(HomePageActivity ctx) {
		super(ctx);
		
	}
	
	/**
	 * These fields are set in initUIControl and must carry no initializers, because an initializer
	 * would run after super() and overwrite the values set there.
	 */
	private UIFrameLayout laytab8;
	private UIFrameLayout laytab9;
	private UIFrameLayout laytab10;
	private UIFrameLayout laytab11;
	private UIFrameLayout laytab12;
	private UIFrameLayout laytab13;
	private UIFrameLayout laytab14;
	private UIFrameLayout laytab15;
	
	
	@Override
	public void initUIControl() {
		view = LayoutInflater.from(home).inflate(R.layout.sys_home_page_second, null);
		// Ids come from R.home; each must exist in sys_home_page_second, or the dereferences below
		// throw a NullPointerException.
		laytab8 = (UIFrameLayout)view.findViewById(R.home.laytab8);
		laytab9 = (UIFrameLayout)view.findViewById(R.home.laytab9);
		laytab10 = (UIFrameLayout)view.findViewById(R.home.laytab10);
		laytab11 = (UIFrameLayout)view.findViewById(R.home.laytab11);
		laytab12 = (UIFrameLayout)view.findViewById(R.home.laytab12);
		laytab13 = (UIFrameLayout)view.findViewById(R.home.laytab13);
		laytab14 = (UIFrameLayout)view.findViewById(R.home.laytab14);
		laytab15 = (UIFrameLayout)view.findViewById(R.home.laytab15);
		
		// Each tile needs a background drawable, since getBackground() is dereferenced directly;
		// setAlpha takes 0 to 255, and one shared DEEP_ALPHA makes all eight tiles equally
		// translucent.
		laytab8.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab9.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab10.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab11.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab12.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab13.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab14.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		laytab15.getBackground().setAlpha(PlatformConstans.UIConstant.DEEP_ALPHA);
		

		// The casts require each tile's parent in the layout to be a LinearLayout; children inside
		// an inflated hierarchy get params from their parent even though the root had no
		// container.
		LinearLayout.LayoutParams linearParams8 = (LinearLayout.LayoutParams) laytab8.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams9 = (LinearLayout.LayoutParams) laytab9.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams10 = (LinearLayout.LayoutParams) laytab10.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams11 = (LinearLayout.LayoutParams) laytab11.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams12 = (LinearLayout.LayoutParams) laytab12.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams13 = (LinearLayout.LayoutParams) laytab13.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams14 = (LinearLayout.LayoutParams) laytab14.getLayoutParams(); 
		LinearLayout.LayoutParams linearParams15 = (LinearLayout.LayoutParams) laytab15.getLayoutParams(); 
		
		
		// getDefaultHeight recomputes the same value on each call, so every tile gets one height,
		// and four stacked tiles fill the screen height less 90 dp.
		linearParams8.height = getDefaultHeight();  
		linearParams9.height = getDefaultHeight();  
		linearParams10.height = getDefaultHeight();
		linearParams11.height = getDefaultHeight();
		linearParams12.height = getDefaultHeight();
		linearParams13.height = getDefaultHeight();
		linearParams14.height = getDefaultHeight();
		linearParams15.height = getDefaultHeight();
		
		// Setting the params back asks the tile to lay out again at its new height.
		laytab8.setLayoutParams(linearParams8);
		laytab9.setLayoutParams(linearParams9);
		laytab10.setLayoutParams(linearParams10);
		laytab11.setLayoutParams(linearParams11);
		laytab12.setLayoutParams(linearParams12);
		laytab13.setLayoutParams(linearParams13);
		laytab14.setLayoutParams(linearParams14);
		laytab15.setLayoutParams(linearParams15);

		laytab8.setDetegeObject(this);
		laytab9.setDetegeObject(this);
		laytab10.setDetegeObject(this);
		laytab11.setDetegeObject(this);
		laytab12.setDetegeObject(this);
		laytab13.setDetegeObject(this);
		laytab14.setDetegeObject(this);
		laytab15.setDetegeObject(this);
		
		
		
	}

	@Override
	public void onClickControlListener(Integer integer) {
		switch (integer) {
		default:
			return;
		}
	}
}
