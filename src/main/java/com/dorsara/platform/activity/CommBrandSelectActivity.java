/*
 * Shows a keyword-filtered, paged brand list and returns the tapped brand. loadBrands fetches one
 * page on a worker thread and applies it on the main thread. The loading flag keeps only one fetch
 * in flight. page keeps the last good result so the scroll listener knows the current index and
 * whether another page exists. Opening the screen or searching starts from page 1, which replaces
 * the list; later pages are appended.
 */
package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsara.platform.activity.datacontrol.CommControlService;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.adapter.MaintBrandDetailListAdapter;
import com.dorsara.system.model.CommBrand;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌选择：按关键字分页列出品牌，滑到底部加载下一页，选中后以 10004 返回 brandId、brandName；返回为 10000。
 */
public class CommBrandSelectActivity extends JEREHBaseActivity {

	/**
	 * Rows requested per page.
	 */
	private static final int PAGE_SIZE = 20;
	private List<CommBrand> list = new ArrayList<CommBrand>();
	private MaintBrandDetailListAdapter adapter;
	private JEREHPageUtils page;
	/**
	 * Set before a fetch starts and cleared on the main thread when it returns; while it is set,
	 * further loadBrands calls are dropped, a search tap included.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_select_list_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "品牌选择");
		findViewById(R.id.searchMenu).setVisibility(View.VISIBLE);
		adapter = new MaintBrandDetailListAdapter(this, list, 0);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCallback(list.get(position));
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires once the last row is visible; total > 0 keeps an empty list from
				// triggering it, and page is null until the first successful load. onScroll fires
				// repeatedly, so the loading flag is what stops duplicate requests for the same
				// page.
				if (total > 0 && first + visible >= total && page != null && page.isHaveNext()) {
					loadBrands(page.getPageIndex() + 1);
				}
			}
		});
		findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A search restarts at page 1 with the current text.
				loadBrands(1);
			}
		});
		loadBrands(1);
	}

	/** 后台取第 pageIndex 页（第 1 页替换列表，其后追加） */
	private void loadBrands(final int pageIndex) {
		if (loading) {
			return;
		}
		loading = true;
		// The keyword is read on the main thread before the worker starts.
		final String keyWord = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.search_text), 1);
		final Handler handler = new Handler();
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				final JEREHPageUtils result = CommControlService.getBrandsPage(CommBrandSelectActivity.this,
						PAGE_SIZE, pageIndex, keyWord, null);
				handler.post(new Runnable() {
					public void run() {
						// Cleared before the error check so a failed page can be asked for again
						// by scrolling or searching.
						loading = false;
						if (result.isLoadError()) {
							commonToast(getString(R.string.control_net_error));
							return;
						}
						// page changes only on success, so after an error the next scroll requests
						// the same page index again.
						page = result;
						if (pageIndex == 1) {
							list.clear();
						}
						// The unchecked cast relies on getBrandsPage filling the item list with
						// CommBrand objects.
						list.addAll((List<CommBrand>) result.getItem());
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	public void selectCallback(CommBrand brand) {
		Intent intent = new Intent();
		// The brand id is unboxed, so it must be non-null.
		intent.putExtra("brandId", brand.getBrandId().intValue());
		intent.putExtra("brandName", brand.getBrandName());
		setResult(10004, intent);
		finish();
	}

	@Override
	public void jumpToActivity() {
		// Back sends no data Intent, only the code.
		setResult(10000);
		finish();
	}
}
