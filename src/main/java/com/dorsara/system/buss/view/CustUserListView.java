/*
 * Shows a paged, pull-to-refresh list of PhoneCommVipInfo records for one type id and location,
 * optionally filtered by a search keyword. The constructor inflates the shared list layout, wires
 * the list and its listeners, and then starts the first search through BasePage. executeSearch
 * replaces pageUtils with the page returned by FindDriverAndProControlService and records isAll.
 * searchDatCallBack then merges that page into list by vipId and refreshes the adapter. Tapping a
 * row stores the record's id, the search context and a formatted distance in
 * PlatformConstans.OBJECT_MAP and opens DriverInfoViewActivity.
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
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.activity.DriverInfoViewActivity;
import com.dorsara.system.buss.adapter.CustUserListAdapter;
import com.dorsara.system.buss.datacontrol.FindDriverAndProControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CustUserListView extends BasePage {

	/** 适配器对象 */
	private CustUserListAdapter adapter;

	/** 数据集合 */
	private List<PhoneCommVipInfo> list = new ArrayList<PhoneCommVipInfo>();

	/**
	 * Filled from pageUtils by executeSearchByLocal and shown by searchDatCallBackByLocal through
	 * updateData, which rebuilds list from it.
	 */
	private List<PhoneCommVipInfo> cacheList = new ArrayList<PhoneCommVipInfo>();

	private int mtid;
	private double lng;
	private double lat;
	private String address;
	/**
	 * Boxed, so it may be null; the item click stores null as ISCROSS 0, and getMachOwnerList
	 * receives it unchanged.
	 */
	private Boolean isCross;

	/**
	 * Carries the isAll flag from executeSearch to searchDatCallBack: false replaces list with the
	 * new page, true merges the page into the rows already shown.
	 */
	private boolean isAllBySearch;

	public CustUserListView(Context mctx, ProgressBar mMenPg,
			boolean isOpenSearch, int mtid, double lng, double lat,
			String address, Boolean isCross) {
		this.showLoading = true;

		this.ctx = mctx;
		this.menuPg = mMenPg;
		this.mtid = mtid;
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		this.isCross = isCross;

		// Order matters: initPages inflates view and creates pageUtils, and initListView, the
		// search menu and the first search all read them.
		this.initPages();
		this.initListView();
		this.isOpenSearchMenu(isOpenSearch);
		startSearchData(false, false);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		this.pageUtils = new JEREHPageUtils();
		// Every request asks for ten rows.
		this.pageUtils.setPageSize(10);

		// The progress bar is optional; when one is given it is made visible for the first load.
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化列表
	 */
	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();

		// The footer row sits after the data rows, so its position equals list.size().
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());

		adapter = new CustUserListAdapter(ctx, list);
		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (menuPg != null) {
							menuPg.setVisibility(View.VISIBLE);
						}
						// Pulling down shows the progress bar again and hands the reload to
						// BasePage.flushPage.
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

				// Distance text: a value under 10 becomes 附近, a value over 1000 is divided by 1000
				// and passed to getBigDecimal with 1 before getting 公里, and anything else keeps
				// the formatted value with 米. For example, 5 gives 附近, 500 stays in 米, and 2500
				// becomes 2.5 before the 公里 suffix.
				String distance = JEREHCommNumTools
						.getFormatDouble(Double.valueOf(list.get(position).getDistance()))
						+ "米";
				if (JEREHCommNumTools.getFormatDouble(Double.valueOf(list.get(position)
						.getDistance())) < 10) {
					distance = "附近";
				}
				if (JEREHCommNumTools.getFormatDouble(Double.valueOf(list.get(position)
						.getDistance())) > 1000) {
					distance = JEREHCommNumTools.getBigDecimal(
							(JEREHCommNumTools.getFormatDouble(Double.valueOf(list.get(
									position).getDistance())) / 1000), 1)
							+ "公里";
				}

				// The chosen record and the search context go into the static shared map just
				// before the transition, so each tap overwrites every one of these keys.
				PlatformConstans.OBJECT_MAP.put("KEYID", list
						.get(position).getVipId());
				PlatformConstans.OBJECT_MAP.put("MTID", mtid);
				PlatformConstans.OBJECT_MAP.put("SEARCHLAT", lat);
				PlatformConstans.OBJECT_MAP.put("SEARCHLNG", lng);
				PlatformConstans.OBJECT_MAP.put("SEARCHADDR",
						address);
				PlatformConstans.OBJECT_MAP.put("ISCROSS",
						isCross != null && isCross ? 1 : 0);
				PlatformConstans.OBJECT_MAP
						.put("DISTANCE", distance);
				ActivityAnimationUtils.commonTransition(
						(JEREHBaseActivity) ctx, DriverInfoViewActivity.class,
						4, 0, 0, 0);
			}
		});
	}

	@Override
	public void executeSearchByLocal(int mPageIndex, boolean isAll) {
		// Rebuilds cacheList from whatever page pageUtils currently holds; a null or empty page
		// leaves it empty.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<PhoneCommVipInfo> tlist = (List<PhoneCommVipInfo>) pageUtils
					.getItem();
			cacheList.addAll(tlist);
		}
	}

	@Override
	public void executeSearch(int nextPage, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(
				view.findViewById(R.id.search_text), 1);

		// Any non-null value under ISCOL selects getColMachOwnerList, which takes lat before lng
		// and receives only the position and keyword. Otherwise getMachOwnerList receives the full
		// context, with lng before lat.
		if(PlatformConstans.OBJECT_MAP.get("ISCOL") != null) {
			// Both branches replace pageUtils with the returned object, so the page index and size
			// read here come from the previous one.
			pageUtils = FindDriverAndProControlService
					.getColMachOwnerList(ctx,
							pageUtils.getPageIndex(), pageUtils.getPageSize(),
							lat, lng, keyWord);
		}
		else {
			pageUtils = FindDriverAndProControlService
					.getMachOwnerList(ctx,
							pageUtils.getPageIndex(), pageUtils.getPageSize(),
							mtid, lng, lat, address, isCross, keyWord);
		}

		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isCache fills cacheList, otherwise list; either way duplicates are detected against list
		// by vipId and replaced in place instead of appended. For example, list [1,2], page [2,3]
		// and isAll true give [1, new 2, 3].
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}

			List<PhoneCommVipInfo> tlist = (List<PhoneCommVipInfo>) pageUtils
					.getItem();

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

			List<PhoneCommVipInfo> tlist = (List<PhoneCommVipInfo>) pageUtils
					.getItem();

			for (int i = 0; i < tlist.size(); i++) {
				if (isExists(tlist.get(i))) {
					update(tlist.get(i));
				} else {
					list.add(tlist.get(i));
				}
			}
		}

		// The adapter is given list in both branches, never cacheList.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载后回调
	 */
	@Override
	public void searchDatCallBack() {
		// Skipped when the service returned no page or no items, so list keeps its previous rows.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}

		// The base callback runs after the merge and before the placeholder check, which depends
		// on the merged list size.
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
		// Replaces the visible rows with the cached page.
		updateData(cacheList);

		super.searchDatCallBackByLocal();

		tempImgPanelVisible();
	}

	/**
	 * 查询后更新数据
	 * 
	 * @param tlist
	 */
	public void updateData(List<PhoneCommVipInfo> tlist) {
		// Cleared first, so isExists finds only duplicates inside tlist itself; a later record
		// with the same vipId overwrites the earlier one at its slot.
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
		// The placeholder panel shows only while list is empty.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan over list, comparing vipId with ==.
	 */
	public boolean isExists(PhoneCommVipInfo obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getVipId() == obj.getVipId()) {
				return true;
			}
		}
		return false;
	}

	public void update(PhoneCommVipInfo obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getVipId() == obj.getVipId()) {
				// Removing and then adding at i keeps the record in its position; only the first
				// match is replaced.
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
		// The search listeners are attached only when the menu is opened.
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
					// Clearing the box resets to page 1 and reloads without a keyword; typing
					// alone never starts a search.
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
					// The button searches from page 1 only when the box has text; with empty text
					// it shows a toast instead.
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
