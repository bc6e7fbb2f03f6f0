/*
 * Shows a paged, pull-to-refresh list of integral exchange records with an optional keyword
 * search, built on BasePage hooks that it overrides. The constructor inflates the shared list
 * layout, sets up the adapter and listeners, then starts the first search. executeSearch replaces
 * pageUtils with the page that OtherControlService returns for the current index, a page size of
 * 10 and the keyword. searchDatCallBack merges those items into list and shows the empty-state
 * panel when nothing is left. Tapping a row passes its exchange id through
 * PlatformConstans.OBJECT_MAP to IntegralExchangeViewActivity.
 */
package com.dorsara.system.helper.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.helper.activity.IntegralExchangeListActivity;
import com.dorsara.system.helper.activity.IntegralExchangeViewActivity;
import com.dorsara.system.helper.adapter.IntegralExchangeListAdapter;
import com.dorsara.system.helper.entity.CommIntegralExchange;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换列表展示
 * @ClassName: IntegralExchangeListView 
 */
public class IntegralExchangeListView extends BasePage {

	/**
	 * Created in initListView with the same list instance this class mutates, and handed list
	 * again after every merge.
	 */
	private IntegralExchangeListAdapter adapter;

	/**
	 * Rows currently displayed; each merge keeps at most one entry per exchange id when the
	 * incoming page has no repeats.
	 */
	private List<CommIntegralExchange> list = new ArrayList<CommIntegralExchange>();
	/**
	 * Items copied from pageUtils by the local-search path and replayed into list by
	 * searchDatCallBackByLocal.
	 */
	private List<CommIntegralExchange> cacheList = new ArrayList<CommIntegralExchange>();

	
	private LruMemoryCache mMemoryCache;
	/**
	 * Remembers the isAll flag of the last executeSearch so searchDatCallBack knows whether to
	 * append or replace.
	 */
	private boolean isAllBySearch;
	/**
	 * Host activity, used to launch the detail screen and as the target of execMethod.
	 */
	private IntegralExchangeListActivity obj;

	public IntegralExchangeListView(Context ctx, IntegralExchangeListActivity obj, ProgressBar menuPg, boolean opensearch) {
		// Set before any loading starts so the base class can show its loading indicator for the
		// first fetch.
		this.showLoading=true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.obj = obj;
		// initPages must run first because initListView looks up views inside the view it
		// inflates.
		initPages();
		initListView();
		// The first fetch starts before the search menu is shown or hidden, so it reads whatever
		// the search box holds at that moment.
		startSearchData(false, false);
		isOpenSearchMenu(opensearch);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		// Each remote request asks for 10 records per page.
		pageUtils.setPageSize(10);
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Calls the host activity's public setCntid(Integer) by reflection, autoboxing index; if the
	 * method is missing or throws, the exception is printed and the call does nothing else.
	 */
	public void execMethod(int index) {
		try {
			Method cMethod = obj.getClass().getMethod("setCntid", Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void initLruCache() {
		// Maximum heap in kilobytes; the cache gets one eighth of it, so a 128 MB heap gives
		// 131072 / 8 = 16384.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		mMemoryCache = new LruMemoryCache(cacheSize);
	}

	public void initListView() {
		initLruCache();
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(footer.getView());
		adapter = new IntegralExchangeListAdapter(ctx, mMemoryCache, list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (menuPg != null) {
					menuPg.setVisibility(View.VISIBLE);
				}
				// Pull-down reloads through the base flushPage; unlike excuteFlushPage it does not
				// clear list first.
				flushPage();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Ignores taps on positions outside list; the size check runs first so list.get
				// never goes out of range.
				if (position >= list.size() || list.get(position) == null || list.isEmpty()) {
					return;
				}
				// The id travels through the shared static map instead of Intent extras, so it
				// stays there until something overwrites or removes it.
				PlatformConstans.OBJECT_MAP.put("KEYID", list.get(position).getExchId());
				Intent intent = new Intent(obj, IntegralExchangeViewActivity.class);
				obj.startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		cacheList.clear();
		if (pageUtils.getItem() == null || pageUtils.getItem().isEmpty())
			return;
		// Unchecked cast: pageUtils holds a raw item list, assumed to contain CommIntegralExchange
		// objects.
		List<CommIntegralExchange> tlist = (List<CommIntegralExchange>) pageUtils.getItem();
		cacheList.addAll(tlist);
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = "";
		// The keyword is read from the search box even when the search menu is hidden.
		keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		// pageUtils is replaced, not updated, so the page index and size in use are those of the
		// object this call returns.
		pageUtils = OtherControlService.getIntExchList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		isAllBySearch = isAll;
	}

	/**
	 * 
	 *<p>Title: dealDataCenter</p>
	 *<p>Description: 重载基类方法，添加业务处理</p>
	 */
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isAll false means a fresh result set, so the target list is cleared; true means a
		// further page, so items are appended.
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<CommIntegralExchange> tlist = (List<CommIntegralExchange>) pageUtils.getItem();

			for (int i = 0; i < tlist.size(); i++) {
				// isExists and update check the displayed list in both branches, so a matching row
				// is replaced in place and every other item is appended.
				if (isExists(tlist.get(i))) {
					update(tlist.get(i));
				} else {
					cacheList.add(tlist.get(i));
				}
			}
		} else {
			if (!isAll) {
				list.clear();
			}
			List<CommIntegralExchange> tlist = (List<CommIntegralExchange>) pageUtils.getItem();

			for (int i = 0; i < tlist.size(); i++) {
				if (isExists(tlist.get(i))) {
					update(tlist.get(i));
				} else {
					list.add(tlist.get(i));
				}
			}
		}

		// Both branches rebind list, not cacheList, so the cache branch changes the display only
		// through replaced rows.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		// Without a page of items the merge is skipped, but the base callback and empty-panel
		// check still run.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		// Runs after the merge so the empty-state panel reflects the final row count.
		tempImgPanelVisible();
		if (null != pageUtils) {
			// The last-refresh label is set whenever a pageUtils object exists, even if it carried
			// no items.
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Override
	public void searchDatCallBackByLocal() {
		// Replaces the displayed rows with the cached ones before the base callback and the
		// empty-panel check.
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}

	/**
	 * Because list is cleared first, duplicates are found only within tlist itself: ids [5, 7, 5]
	 * give two rows, with the third item replacing the first at position 0.
	 */
	public void updateData(List<CommIntegralExchange> tlist) {
		list.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}

		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	public void tempImgPanelVisible() {
		// The placeholder panel shows only when no rows remain.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan of list by exchange id using ==, returning at the first match.
	 */
	public boolean isExists(CommIntegralExchange obj) {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getExchId() == obj.getExchId()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Removes and reinserts at the same index, so the replaced row keeps its position; only the
	 * first match is replaced.
	 */
	public void update(CommIntegralExchange obj) {

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getExchId() == obj.getExchId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}

		}

	}

	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			// Listeners are installed only when the menu is shown, so a hidden menu never triggers
			// keyword searches.
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}

	public void initSearchOnClickListener() {
		try {
			ImageButton imageBtn = (ImageButton) view.findViewById(R.id.searchBtn);
			final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false);
			// The button is made non-focusable just before this call, so the focus request does
			// not move focus onto it.
			imageBtn.requestFocus();
			nameEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// When the box becomes blank, for example after the keyword is deleted, the
					// list reloads from page 1 without a filter.
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A search from the button needs a non-blank keyword; a blank one only shows a
					// toast and does not search.
					if (!JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字",18.0F);
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Empties the visible rows and shows loading before the base flushPage refetches.
	 */
	public void excuteFlushPage() {
		list.clear();
		adapter.notifyDataSetChanged();
		this.showLoading=true;
		super.flushPage();
	}

	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

}
