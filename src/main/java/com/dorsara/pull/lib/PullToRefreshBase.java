/*
 * Stacks a hidden header above a content view made by the subclass and turns a downward drag into
 * a refresh request. onInterceptTouchEvent records where a press starts and takes over the gesture
 * once the finger has moved far enough down while isReadyForPull holds. onTouchEvent then shows
 * the header and updates its prompt, and a release past the threshold sets the refreshing flag and
 * calls the listener. While that flag is set both handlers return false, so the caller must call
 * onRefreshComplete to hide the header and re-enable pulling.
 */
package com.dorsara.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.mobile.R;

/**
 * 下拉刷新基类：顶部提示条加一个可刷新的视图，下拉超过阈值松开即回调刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected T refreshableView;
	private View header;
	private TextView headerText;
	private TextView timeText;
	private OnRefreshListener onRefreshListener;
	private float startY;
	private boolean refreshing;
	/** 需下拉的距离(px) */
	private int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels: at density 2.0 this is 120 px, and the intercept check uses threshold /
		// 6 in integer division, which is 20 px.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.list_pull_header, this, false);
		headerText = (TextView) header.findViewById(R.id.list_pull_text);
		timeText = (TextView) header.findViewById(R.id.list_pull_time);
		header.setVisibility(View.GONE);
		addView(header);
		// This is called from the constructor, so a subclass's own field initializers have not run
		// yet when it creates the view.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容已在顶部时才可下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setLastRefreshTime(String time) {
		timeText.setText(time);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return ev.getY() - startY > threshold / 6 && isReadyForPull();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		// startY comes from whichever handler saw the DOWN event; a gesture taken over mid-way
		// only reaches this method from the intercepted MOVE onward.
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dy > 0 && isReadyForPull()) {
				header.setVisibility(View.VISIBLE);
				headerText.setText(dy >= threshold ? "松开立即刷新" : "下拉可以刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Requiring a visible header means a release only refreshes if some earlier MOVE
			// showed the header while isReadyForPull held.
			if (dy >= threshold && header.getVisibility() == View.VISIBLE) {
				refreshing = true;
				headerText.setText("正在刷新…");
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				header.setVisibility(View.GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			header.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
