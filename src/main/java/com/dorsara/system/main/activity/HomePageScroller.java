package com.dorsara.system.main.activity;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 首页翻页的Scroller：每次翻页用固定的时长
 */
public class HomePageScroller extends Scroller {

	private int duration = 500;

	public HomePageScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
