/*
 * Banner made of a full-size ViewPager and a row of dot images in the bottom-right corner. Callers
 * fill viewList through setupLayoutByDrawable or addViewItem, set style and listeners, then call
 * show, which builds one dot per page and an adapter over the same view objects. Each page change
 * runs refreshIndicate, which swaps the dot images and reports position and count. AutoPlayManager
 * drives paging through getTotalCount, getCurrentIndex and setCurrentItem.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：可左右滑动的图片页，右下角圆点标出当前页；换页与点击图片通知各自的监听
 */
public class ImageIndicatorView extends RelativeLayout {

	public interface OnItemChangeListener {
		void onPosition(int position, int totalCount);
	}

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);
	}

	/**
	 * Page views in display order; the adapter hands these same objects to the pager.
	 */
	protected final List<View> viewList = new ArrayList<View>();
	private final ViewPager viewPager;
	private final LinearLayout indicateLayout;
	/** 1 为引导页样式圆点，其余为广告条样式圆点 */
	private int indicateStyle;
	private OnItemChangeListener onItemChangeListener;
	private OnItemClickListener onItemClickListener;

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicateLayout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_RIGHT);
		// The margins are raw pixels.
		lp.setMargins(10, 10, 10, 10);
		addView(indicateLayout, lp);
		// Page changes after this point reach refreshIndicate; show calls it once itself for page
		// 0.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshIndicate(position);
			}
		});
	}

	/**
	 * Replaces the pages, but the screen stays unchanged until show runs again.
	 */
	public void setupLayoutByDrawable(Integer[] resIds) {
		viewList.clear();
		for (Integer resId : resIds) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(resId);
			addViewItem(imageView);
		}
	}

	protected void addViewItem(View view) {
		// The index is taken before the add, so a click reports this view's place in the list.
		final int position = viewList.size();
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(v, position);
				}
			}
		});
		viewList.add(view);
	}

	public void setIndicateStyle(int indicateStyle) {
		this.indicateStyle = indicateStyle;
	}

	/** 装好的图片页与圆点上屏，显示第一页 */
	public void show() {
		// Dots are rebuilt so their count matches viewList.
		indicateLayout.removeAllViews();
		for (int i = 0; i < viewList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			indicateLayout.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each view is added as is, so it must have no parent; destroyItem removes it so
				// it can be added again.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks the first dot, since setting the adapter does not report a page selection.
		refreshIndicate(0);
	}

	public int getTotalCount() {
		return viewList.size();
	}

	public int getCurrentIndex() {
		return viewPager.getCurrentItem();
	}

	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position);
	}

	public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void refreshIndicate(int position) {
		for (int i = 0; i < indicateLayout.getChildCount(); i++) {
			// Style is read on each refresh, so setIndicateStyle must be called before show to
			// decide the first dots.
			int focus = indicateStyle == 1 ? R.drawable.page_indicator_focused : R.drawable.image_indicator_focus;
			int normal = indicateStyle == 1 ? R.drawable.page_indicator : R.drawable.image_indicator;
			((ImageView) indicateLayout.getChildAt(i)).setImageResource(i == position ? focus : normal);
		}
		// The listener is skipped when there are no pages.
		if (onItemChangeListener != null && !viewList.isEmpty()) {
			onItemChangeListener.onPosition(position, viewList.size());
		}
	}
}
