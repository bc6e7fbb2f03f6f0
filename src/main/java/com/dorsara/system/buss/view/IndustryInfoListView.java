/*
 * Shows a paged, pull-to-refresh list of ZfbNews items filtered by the ptid and ntid type ids, a
 * vipId and an optional keyword, and hands its adapter an in-memory LRU cache. The constructor
 * inflates the shared list layout, wires the list, starts the first search through BasePage, and
 * only then sets up the search menu. executeSearch replaces pageUtils with the page returned by
 * OtherControlService.getNewsList and records isAll. searchDatCallBack then merges that page into
 * list by newId and refreshes the adapter. Tapping a row opens IndustryNewsViewActivity with the
 * item's id and both type ids as properties.
 */
package com.dorsara.system.buss.view;

import android.content.Context;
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
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.adapter.ZfbNewsListAdapter;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.ZfbNews;
import com.dorsara.system.helper.activity.IndustryNewsViewActivity;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IndustryInfoListView extends BasePage {

	/** 适配器对象 */
	private ZfbNewsListAdapter adapter;

	/** 数据集合 */
	private List<ZfbNews> list = new ArrayList<ZfbNews>();
	
	/**
	 * Filled from pageUtils by executeSearchByLocal and shown by searchDatCallBackByLocal through
	 * updateData.
	 */
	private List<ZfbNews> cacheList = new ArrayList<ZfbNews>();

	private LruMemoryCache mMemoryCache;

	/**
	 * Sent with every query and passed to the detail screen; the setters change them for later
	 * searches and taps.
	 */
	private int ptid = 0;
	private int ntid = 0;

	/**
	 * Target of the reflective call in execMethod.
	 */
	private Object obj;

	private int vipId;

	/**
	 * Carries isAll from executeSearch to searchDatCallBack: false replaces list, true merges into
	 * it.
	 */
	private boolean isAllBySearch;

	public IndustryInfoListView(Context mctx, Object obj, ProgressBar mMenPg,
			boolean isOpenSearch, int ptid, int ntid, int vipId) {
		this.showLoading = true;

		this.ctx = mctx;
		this.menuPg = mMenPg;
		this.ptid = ptid;
		this.ntid = ntid;
		this.obj = obj;
		this.vipId = vipId;
		// initPages must run first, because it inflates view and creates pageUtils, which
		// everything after it reads.
		this.initPages();
		this.initListView();
		startSearchData(false, false);
		this.isOpenSearchMenu(isOpenSearch);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		this.pageUtils = new JEREHPageUtils();
		this.pageUtils.setPageSize(10);

		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up a public setCntid(Integer) on obj and calls it with tid boxed. A missing method, a
	 * null obj or a failing setter is only printed and never rethrown.
	 */
	public void execMethod(int tid) {
		try {
			Method cMethod = obj.getClass().getMethod("setCntid",
					Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, tid);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	private void initLruCache() {
		// 获取应用程序最大可用内存
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		// 给LruCache分配1/8
		mMemoryCache = new LruMemoryCache(cacheSize);
	}

	/**
	 * 初始化列表
	 */
	public void initListView() {
		// The cache must exist before the adapter that receives it is built.
		initLruCache();

		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();

		footer = new FooterView(ctx, this);
		// The footer row sits after the data rows, so its position equals list.size().
		listView.addFooterView(footer.getView());

		adapter = new ZfbNewsListAdapter(ctx, mMemoryCache, list);
		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (menuPg != null) {
							menuPg.setVisibility(View.VISIBLE);
						}

						flushPage();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The bound check runs first, so a footer tap or an empty list never reaches
				// list.get.
				if (position >= list.size() || list.get(position) == null || list.isEmpty()) {
					return;
				}

				// The ids passed here are the current ptid and ntid, so a setter call changes what
				// later taps send.
				ActivityAnimationUtils.commonTransition(
						(JEREHBaseActivity) ctx, IndustryNewsViewActivity.class,
						4,
						0,
						0,
						0,
						new JEREHProperty("KEYID", list.get(
								position).getNewId()),
						new JEREHProperty("CPTID", ptid), new JEREHProperty(
								"CNTID", ntid));
			}
		});
	}

	@Override
	public void executeSearchByLocal(int mPageIndex, boolean isAll) {
		// Rebuilds cacheList from the current page; a null or empty page leaves it empty.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<ZfbNews> tlist = (List<ZfbNews>) pageUtils.getItem();
			cacheList.addAll(tlist);
		}
	}

	@Override
	public void executeSearch(int nextPage, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(
				view.findViewById(R.id.search_text), 1);

		// The page index and size come from the previous pageUtils, which the returned object then
		// replaces; the 0 argument is passed unchanged.
		pageUtils = OtherControlService
				.getNewsList(ctx, pageUtils.getPageIndex(),
						pageUtils.getPageSize(), ptid, ntid, 0, keyWord, vipId);
		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isCache fills cacheList, otherwise list; duplicates are checked against list by newId
		// and replaced in place. For example, list [5,6], page [6,7] and isAll false clear list
		// first, giving [6,7].
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<ZfbNews> tlist = (List<ZfbNews>) pageUtils.getItem();

			for (int i = 0; i < tlist.size(); i++) {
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
			List<ZfbNews> tlist = (List<ZfbNews>) pageUtils.getItem();

			for (int i = 0; i < tlist.size(); i++) {
				if (isExists(tlist.get(i))) {
					update(tlist.get(i));
				} else {
					list.add(tlist.get(i));
				}
			}
		}

		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载后回调
	 */
	@Override
	public void searchDatCallBack() {
		// Skipped when there is no page or item list, so the old rows remain.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}

		// The base callback runs between the merge and the placeholder check.
		super.searchDatCallBack();
		tempImgPanelVisible();

		if (pageUtils != null) {
			pullListView.setLastRefreshTime(JEREHCommonDateTools
					.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	/**
	 * 本地加载缓存后回调
	 */
	@Override
	public void searchDatCallBackByLocal() {
		updateData(cacheList);

		super.searchDatCallBackByLocal();

		tempImgPanelVisible();
	}

	/**
	 * 查询后更新数据
	 * 
	 * @param tlist
	 */
	public void updateData(List<ZfbNews> tlist) {
		// Cleared first, so only duplicates within tlist are found; a later item with the same
		// newId replaces the earlier one at its slot.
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

	/**
	 * 判断提示层是否隐藏
	 */
	public void tempImgPanelVisible() {
		// The placeholder shows only while list is empty.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	public boolean isExists(ZfbNews obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNewId() == obj.getNewId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removing and adding at the same index keeps the item's place; only the first match is
	 * replaced.
	 */
	public void update(ZfbNews obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNewId() == obj.getNewId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	/**
	 * 是否启用搜索菜单
	 */
	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			UIControlUtils.UIStyleControlUtils.setVisibility(
					view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(
					view.findViewById(R.id.searchMenu), false);
		}
	}

	/**
	 * 初始化搜索监听事件
	 */
	public void initSearchOnClickListener() {
		try {
			final ImageButton imageBtn = (ImageButton) view
					.findViewById(R.id.searchBtn);
			final EditText nameEditText = (EditText) view
					.findViewById(R.id.search_text);
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false);
			imageBtn.requestFocus();

			nameEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Emptying the box resets to page 1 and reloads without a keyword.
					if (JEREHCommonStrTools.getFormatStr(
							nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});

			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button searches from page 1 only when the box has text; otherwise it
					// shows a toast.
					if (!JEREHCommonStrTools.getFormatStr(
							nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字",
								18f);
					}
				}
			});
		} catch (Exception err) {
		}
	}

	/**
	 * Clears the rows and notifies the adapter before super.flushPage, so old items disappear at
	 * once, and sets showLoading for the reload.
	 */
	public void excuteFlushPage() {
		list.clear();

		adapter.notifyDataSetChanged();

		showLoading = true;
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

	public int getPtid() {
		return ptid;
	}

	public void setPtid(int ptid) {
		this.ptid = ptid;
	}

	public int getNtid() {
		return ntid;
	}

	public void setNtid(int ntid) {
		this.ntid = ntid;
	}
}
