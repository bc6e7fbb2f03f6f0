/*
 * Places a page's view inside the contentView of a given layout, filling it in both directions,
 * and keeps that layout for getView.
 */
package com.dorsara.platform.activity.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.page.base.BasePage;
import com.elvinix.mobile.R;

/**
 * 列表界面：把列表页面放入界面的contentView中
 */
public class BaseListActivityView {

	private View view;

	public BaseListActivityView(JEREHBaseActivity activity, View view, BasePage page) {
		this.view = view;
		LinearLayout contentView = (LinearLayout) view.findViewById(R.id.contentView);
		// Earlier content is cleared so only this page shows.
		contentView.removeAllViews();
		View pageView = page.getView();
		// A view may have only one parent, so it is detached from any earlier container first;
		// otherwise addView throws IllegalStateException.
		if (pageView.getParent() != null) {
			((ViewGroup) pageView.getParent()).removeView(pageView);
		}
		contentView.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return view;
	}
}
