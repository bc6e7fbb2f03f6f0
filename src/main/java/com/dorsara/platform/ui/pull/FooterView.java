/*
 * A footer row for a paged list, inflated from list_footer, holding a message and a progress bar.
 * The owning page switches it between setLoading and setHaveNext, and a tap asks the BasePage for
 * the next page unless the progress bar is showing.
 */
package com.dorsara.platform.ui.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsara.platform.page.base.BasePage;
import com.elvinix.mobile.R;

/**
 * 列表底部：点击加载下一页
 */
public class FooterView {

	private View view;
	private TextView loadMsg;
	private ProgressBar progress;

	public FooterView(Context ctx, final BasePage page) {
		view = LayoutInflater.from(ctx).inflate(R.layout.list_footer, null);
		loadMsg = (TextView) view.findViewById(R.id.list_footer_msg);
		progress = (ProgressBar) view.findViewById(R.id.list_footer_progress);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress bar's visibility serves as the loading flag, so taps during a load
				// are ignored; in every other state a tap calls loadNextPage.
				if (progress.getVisibility() != View.VISIBLE) {
					page.loadNextPage();
				}
			}
		});
	}

	public View getView() {
		return view;
	}

	/**
	 * Call this before starting the request, so taps stay blocked until setHaveNext hides the bar.
	 */
	public void setLoading() {
		progress.setVisibility(View.VISIBLE);
		loadMsg.setText("正在加载…");
	}

	public void setHaveNext(boolean haveNext) {
		progress.setVisibility(View.GONE);
		loadMsg.setText(haveNext ? "点击加载更多" : "没有更多数据了");
	}
}
