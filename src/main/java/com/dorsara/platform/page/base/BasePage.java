/*
 * Runs a page's list query on one shared background thread and returns to the calling thread for
 * the result callback. Callers go through startSearchData directly or via flushPage,
 * excuteFlushPage or loadNextPage. The subclass's executeSearch or executeSearchByLocal runs off
 * the UI thread, then searchDatCallBack or searchDatCallBackByLocal runs and closes the loading UI
 * through endSearch. pageUtils holds the page index these methods reset, advance and roll back.
 */
package com.dorsara.platform.page.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.elvinix.mobile.R;

/**
 * 分页列表页面基类：子线程执行查询，Handler回到主线程执行回调；下拉刷新第一页，底部加载下一页。
 */
public abstract class BasePage {

	protected Context ctx;
	protected View view;
	/** 查询进度条 */
	protected ProgressBar menuPg;
	/** 无数据时的提示 */
	protected LinearLayout tempImgPanel;
	/**
	 * Holds the page index and has-next flag; flushPage, loadNextPage and failed append searches
	 * change the index, and endSearch reads the flag.
	 */
	protected JEREHPageUtils pageUtils;
	protected PullToRefreshListView pullListView;
	protected ListView listView;
	protected FooterView footer;
	/** 下一次查询是否显示加载对话框 */
	protected boolean showLoading;
	private ProgressDialog progressDoalog;

	/** 网络查询，在子线程执行 */
	public abstract void executeSearch(int page, boolean isAll);

	/** 本地(缓存)查询，在子线程执行 */
	public abstract void executeSearchByLocal(int page, boolean isAll);

	public abstract void dealDataCenter(boolean isCache, boolean isAll);

	public View getView() {
		return view;
	}

	public Context getCtx() {
		return ctx;
	}

	/**
	 * @param isLocal 查缓存(executeSearchByLocal)或网络(executeSearch)
	 * @param isAll 结果追加到列表(下一页)或替换列表
	 */
	public void startSearchData(final boolean isLocal, final boolean isAll) {
		if (showLoading) {
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(ctx);
				progressDoalog.setMessage(ctx.getString(R.string.net_data_load));
				progressDoalog.setCancelable(true);
			}
			progressDoalog.show();
		}
		// The index is captured now, so later paging moves do not change what this search asks
		// for.
		final int page = pageUtils.getPageIndex();
		// Made on the calling thread, so both callbacks run there; that thread needs a Looper,
		// which the UI thread has.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (isLocal) {
					searchDatCallBackByLocal();
				} else {
					searchDatCallBack();
				}
			}
		};
		SEARCHES.execute(new Runnable() {
			public void run() {
				try {
					if (isLocal) {
						executeSearchByLocal(page, isAll);
					} else {
						executeSearch(page, isAll);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failed network append undoes the step taken by loadNextPage, unless
					// another call has already moved the index: failing on page 3 sets it back to
					// 2, so the next loadNextPage asks for 3 again.
					if (!isLocal && isAll) {
						handler.post(new Runnable() {
							public void run() {
								if (pageUtils.getPageIndex() == page) {
									pageUtils.setPageIndex(page - 1);
								}
							}
						});
					}
				}
				// Posted after a failure too, so the dialog and refresh state are cleared either
				// way; it runs after the rollback because both go through the same queue in order.
				handler.post(callBack);
			}
		});
	}

	/** Searches run one after another, in the order started, so the last one started (a new tab, a new filter) shows last. */
	private static final ExecutorService SEARCHES = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "page-search");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Only these two hooks reach endSearch, so an override that skips super leaves the loading UI
	 * open.
	 */
	public void searchDatCallBack() {
		endSearch();
	}

	public void searchDatCallBackByLocal() {
		endSearch();
	}

	private void endSearch() {
		if (menuPg != null) {
			menuPg.setVisibility(View.GONE);
		}
		if (progressDoalog != null) {
			progressDoalog.dismiss();
		}
		// The next search shows no dialog unless showLoading is set again, as excuteFlushPage
		// does.
		showLoading = false;
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
		if (footer != null) {
			footer.setHaveNext(pageUtils != null && pageUtils.isHaveNext());
		}
	}

	/** 重新查询第一页 */
	public void flushPage() {
		pageUtils.setPageIndex(1);
		startSearchData(false, false);
	}

	/** 显示加载框并重新查询第一页 */
	public void excuteFlushPage() {
		showLoading = true;
		flushPage();
	}

	/** 有下一页时追加查询下一页 */
	public void loadNextPage() {
		if (pageUtils != null && pageUtils.isHaveNext()) {
			pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
			footer.setLoading();
			startSearchData(false, true);
		}
	}
}
