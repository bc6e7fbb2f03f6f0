/*
 * Builds a horizontally scrolling strip of text tabs above a content area, inflated from
 * list_scroll_tab, and swaps the content when a tab is chosen. Each tab's click listener keeps its
 * own position and calls setSelected. setSelected marks that tab, scrolls the strip to it, puts
 * the view at the same position into the content area, and then calls the activity's public
 * stvCallBack(Integer) by reflection. Tabs and views are paired by position. The constructor
 * selects nothing, so no tab is marked until a click or a caller runs setSelected.
 */
package com.dorsara.platform.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 可横向滚动的选项卡：选中某项时回调Activity的stvCallBack(Integer)，下方为内容区
 */
public class JEREHBaseViewWithScrollTab {

	private JEREHBaseActivity activity;
	/**
	 * Paired with the tabs by index and may be null; in that case selecting a tab only marks it
	 * and fires the callback.
	 */
	private List<View> views;
	private View view;
	private HorizontalScrollView scroll;
	private LinearLayout tabs;
	private LinearLayout content;

	public JEREHBaseViewWithScrollTab(JEREHBaseActivity activity, String[] titles, List<View> views) {
		this(activity, Arrays.asList(titles), views);
	}

	public JEREHBaseViewWithScrollTab(JEREHBaseActivity activity, List<String> titles, List<View> views) {
		this.activity = activity;
		this.views = views;
		LayoutInflater inflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.list_scroll_tab, null);
		scroll = (HorizontalScrollView) view.findViewById(R.id.list_tab_scroll);
		tabs = (LinearLayout) view.findViewById(R.id.list_tab_strip);
		content = (LinearLayout) view.findViewById(R.id.list_tab_content);
		for (int i = 0; i < titles.size(); i++) {
			// Passing tabs as the parent gives the item layout params that suit the strip, and
			// false leaves attaching to the addView call below.
			TextView tab = (TextView) inflater.inflate(R.layout.list_scroll_tab_item, tabs, false);
			tab.setText(titles.get(i));
			// A final copy of the loop counter, so each listener keeps the position of its own
			// tab.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setSelected(index);
				}
			});
			tabs.addView(tab);
		}
	}

	public View getView() {
		return view;
	}

	/** 选中第index项，显示其视图并回调stvCallBack */
	public void setSelected(int index) {
		// Every tab is updated, so the earlier choice is cleared; an index with no tab leaves all
		// of them unselected.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		if (index < tabs.getChildCount()) {
			// Scrolls so the chosen tab's left edge comes to the start of the strip, as far as the
			// scroll range allows.
			scroll.smoothScrollTo(tabs.getChildAt(index).getLeft(), 0);
		}
		if (views != null && index < views.size()) {
			initContentView(views.get(index));
		}
		try {
			// Looked up on the activity's runtime class with an Integer parameter, so a method
			// taking int does not match; a missing method is only printed. It fires even when the
			// index has no tab or view.
			Method method = activity.getClass().getMethod("stvCallBack", Integer.class);
			method.invoke(activity, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 替换内容区视图 */
	public void initContentView(View contentView) {
		content.removeAllViews();
		// A view can have only one parent, so it is detached from any earlier container before
		// addView, which would otherwise throw.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		content.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
