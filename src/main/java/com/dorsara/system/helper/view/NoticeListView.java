/*
 * Shows a paged, pull-to-refresh list of notices with an optional keyword search, following the
 * same BasePage hook pattern as the exchange list but keyed by notice sequence id. The constructor
 * inflates the shared list layout, sets up the adapter and listeners, applies the search-menu
 * choice, and only then starts the first search. executeSearch swaps in the page that
 * NoticeControlService returns for the current index, a page size of 10 and the keyword.
 * searchDatCallBack merges that page into list, which the adapter displays. Tapping a row stores
 * the whole notice in PlatformConstans.OBJECT_MAP and opens NoticeViewActivity through
 * ActivityAnimationUtils.
 */
package com.dorsara.system.helper.view;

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
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.helper.activity.NoticeViewActivity;
import com.dorsara.system.helper.adapter.NoticeListAdapter;
import com.dorsara.system.helper.datacontrol.NoticeControlService;
import com.dorsara.system.model.PhoneCommNotice;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表展示
 * @ClassName: NoticeListView 
 */
public class NoticeListView extends BasePage {

	private NoticeListAdapter adapter;

	/**
	 * Rows currently displayed; merges keep at most one entry per sequence id when the incoming
	 * page has no repeats.
	 */
	private List<PhoneCommNotice> list = new ArrayList<PhoneCommNotice>();
	/**
	 * Filled from pageUtils by the local-search path and copied into list by
	 * searchDatCallBackByLocal.
	 */
	private List<PhoneCommNotice> cacheList = new ArrayList<PhoneCommNotice>();
	/**
	 * Carries the isAll flag from executeSearch to searchDatCallBack.
	 */
	private boolean isAllBySearch;



	public NoticeListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch) {
		this.ctx = ctx;
		this.menuPg = menuPg;
		initPages();
		initListView();
		// 是否拥有查询菜单
		isOpenSearchMenu(isOpenSearch);
		// The search menu is set up before the first fetch, unlike the exchange list, which
		// reverses these two steps.
		startSearchData(false, false);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		// Each remote request asks for 10 notices per page.
		pageUtils.setPageSize(10);
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new NoticeListAdapter(ctx, list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (menuPg != null) {
					menuPg.setVisibility(View.VISIBLE);
				}
				// Reloads through the base flushPage while the progress bar is visible.
				flushPage();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The extra negative check also rejects positions below zero, so list.get is only
				// called with a valid index.
				if (position < 0 || position >= list.size() || list.get(position) == null) {
					return;
				}
				// The notice object itself, not just its id, is shared through the static map and
				// stays there until it is overwritten.
				PlatformConstans.OBJECT_MAP.put("NOTICE_APPLICATION", list.get(position));
				ActivityAnimationUtils.commonTransition((JEREHBaseActivity) ctx, NoticeViewActivity.class, 4, 0, 0, 0);
			}
		});
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		cacheList.clear();
		if (pageUtils.getItem() == null || pageUtils.getItem().isEmpty())
			return;
		// Unchecked cast of the raw page items to notices.
		List<PhoneCommNotice> tlist = (List<PhoneCommNotice>) pageUtils.getItem();
		cacheList.addAll(tlist);
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = "";
		// The keyword comes from the search box even when the search menu is hidden.
		keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		// pageUtils is replaced by the service result, so later page index and size reads use that
		// object.
		pageUtils = NoticeControlService.getNoticeList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		isAllBySearch = isAll;
	}

	/**
	 * 
	 *<p>Title: dealDataCenter</p>
	 *<p>Description: 重载基类方法，添加业务处理</p>
	 */
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isAll false starts a fresh result set by clearing the target list; true appends a
		// further page.
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<PhoneCommNotice> tlist = (List<PhoneCommNotice>) pageUtils.getItem();

			// Matches are looked up in the displayed list in both branches; a notice with a known
			// sequence id replaces that row in place.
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
			List<PhoneCommNotice> tlist = (List<PhoneCommNotice>) pageUtils.getItem();

			for (int i = 0; i < tlist.size(); i++) {
				if (isExists(tlist.get(i))) {
					update(tlist.get(i));
				} else {
					list.add(tlist.get(i));
				}
			}
		}

		// The adapter is always rebound to list, so the cache branch changes the display only
		// through replaced rows.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		// Merges only when a page of items exists; the base callback and the empty-state check run
		// either way.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanelVisible();
		if (null != pageUtils) {
			// The refresh time is stamped whenever pageUtils is non-null, even for an empty
			// result.
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Override
	public void searchDatCallBackByLocal() {
		// Cached notices replace the displayed rows before the base callback runs.
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}

	/**
	 * list is cleared first, so only repeats within tlist collapse: sequence ids [3, 3, 9] give
	 * two rows, with the second 3 at position 0.
	 */
	public void updateData(List<PhoneCommNotice> tlist) {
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
		// Shows the empty-state placeholder when list has no rows.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compares sequence ids with == over list, returning at the first match.
	 */
	public boolean isExists(PhoneCommNotice obj) {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSeqId() == obj.getSeqId()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Replaces the first row with the same sequence id without changing its position.
	 */
	public void update(PhoneCommNotice obj) {

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSeqId() == obj.getSeqId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}

		}

	}

	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			// Search listeners are installed only when the menu is visible.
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
			// The button is made non-focusable right before, so this focus request does not move
			// focus onto it.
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
					// Deleting the keyword down to blank reloads the unfiltered list from page 1.
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a non-blank keyword starts a search from the button; otherwise a toast
					// asks for one.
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
