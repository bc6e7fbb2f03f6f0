/*
 * A PullToRefreshBase for a plain ListView that tells the base class when a pull may start.
 */
package com.dorsara.platform.ui.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dorsara.pull.lib.PullToRefreshBase;

/**
 * 可下拉刷新的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = refreshableView;
		// A pull may start only when the list is empty, or when its first row is at position 0 and
		// that row's top is not above the top padding.
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}
}
