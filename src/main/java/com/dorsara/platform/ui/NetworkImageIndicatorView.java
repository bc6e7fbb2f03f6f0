/*
 * Extends ImageIndicatorView with a title bar overlay and a way to fill its pages from image URLs.
 * The constructor adds a hidden, semi-transparent TextView with id titleView along the bottom.
 * setupLayoutByImageUrl clears viewList and adds one NetworkImageView per URL, each loaded through
 * the application's shared ImageLoader.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dorsara.platform.application.CustomApplication;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 网络图片轮播：图片按地址由应用的 ImageLoader 加载；左下角标题栏（R.id.titleView）由界面填写
 */
public class NetworkImageIndicatorView extends ImageIndicatorView {

	public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView titleView = new TextView(context);
		titleView.setId(R.id.titleView);
		titleView.setTextColor(Color.WHITE);
		// ARGB black with alpha 0x66, about 40% opacity, so the image shows through behind the
		// title.
		titleView.setBackgroundColor(0x66000000);
		titleView.setPadding(10, 6, 10, 6);
		// Stays hidden until the page makes it visible.
		titleView.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		// Inserted at index 1, so it is drawn after the first child and before any later ones.
		addView(titleView, 1, lp);
	}

	public void setupLayoutByImageUrl(List<String> urls) {
		viewList.clear();
		for (String url : urls) {
			NetworkImageView imageView = new NetworkImageView(getContext());
			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageUrl(url, CustomApplication.getImageLoader());
			addViewItem(imageView);
		}
	}
}
