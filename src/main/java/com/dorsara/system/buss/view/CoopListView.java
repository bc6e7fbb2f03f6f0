/*
 * Shows a paged, pull-to-refresh list of coop records and opens a detail screen when a row is
 * tapped. The constructor inflates the layout, wires the list and its listeners, optionally
 * enables the search bar, then starts the first search. executeSearch fetches one page into
 * pageUtils, and searchDatCallBack merges that page into list through dealDataCenter before
 * refreshing the adapter. Which query runs depends first on an ISCOL entry in the shared
 * PlatformConstans.OBJECT_MAP, then on mtid. Rows are matched by coop id, so a record already
 * shown is replaced in place rather than shown twice.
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
import com.dorsara.system.buss.activity.CoopInfoViewActivity;
import com.dorsara.system.buss.adapter.CoopListAdapter;
import com.dorsara.system.buss.datacontrol.FindDriverAndProControlService;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CoopListView extends BasePage {
	private CoopListAdapter adapter;
	/**
	 * Holds the isAll flag of the last executeSearch, so searchDatCallBack can tell dealDataCenter
	 * whether to append to list or replace it.
	 */
	private boolean isAllBySearch;
	private List<PhoneMembCoop> list = new ArrayList<PhoneMembCoop>();

	// 缓存
	private List<PhoneMembCoop> cacheList = new ArrayList<PhoneMembCoop>();
	/**
	 * Zero selects the user's own coop list in executeSearch; any other value goes to the
	 * location-based query along with lng, lat and address.
	 */
	private int mtid;
	private double lng;
	private double lat;
	private String address;

	/**
	 * Order matters: initPages inflates view, initListView looks up widgets inside it, and only
	 * then can the search menu be shown and the first search started.
	 */
	public CoopListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch,
			int mtid, double lng, double lat, String address) {
		this.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.mtid = mtid;
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		initPages();
		initListView();
		isOpenSearchMenu(isOpenSearch);
		startSearchData(false, false);
	}

	public void initPages() {
		this.view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view,
				null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		// Each request asks the service for 10 rows.
		pageUtils.setPageSize(10);
		if (menuPg != null)
			menuPg.setVisibility(View.VISIBLE);

	}

	public void initListView() {
		pullListView = (PullToRefreshListView) this.view
				.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new CoopListAdapter(ctx, list);
		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 在执行实时查询时，会将进度条显示出来
						if (menuPg != null)
							menuPg.setVisibility(View.VISIBLE);
						flushPage();
					}

				});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is added after the rows, so it sits at position list.size(); this
				// check stops a tap on it from reading past the end of list.
				if (position >= list.size() || list.get(position) == null || list.isEmpty()) {
					return;
				}
				String distance = JEREHCommNumTools.getFormatDouble(list.get(
						position).getDistance())
						+ "";
				// A distance above 1000 is divided by 1000 and shown with a km suffix. For
				// example, 2500 becomes 2.5 with precision argument 1, giving "2.5km". A distance
				// of 1000 or less keeps the plain number with no unit.
				if (JEREHCommNumTools.getFormatDouble(list.get(position)
						.getDistance()) > 1000) {
					distance = JEREHCommNumTools.getBigDecimal(
							JEREHCommNumTools.getFormatDouble(list
									.get(position).getDistance()) / 1000, 1)
							+ "km";
				}
				// The detail screen receives its inputs through this shared static map, so every
				// key has to be stored before the transition starts.
				PlatformConstans.OBJECT_MAP.put("KEYID", list.get(position)
						.getCoopId());
				PlatformConstans.OBJECT_MAP.put("MTID", mtid);
				PlatformConstans.OBJECT_MAP.put("SEARCHLAT", lat);
				PlatformConstans.OBJECT_MAP.put("SEARCHLNG", lng);
				PlatformConstans.OBJECT_MAP.put("SEARCHADDR", address);
				PlatformConstans.OBJECT_MAP.put("DISTANCE", distance);
				ActivityAnimationUtils.commonTransition(
						(JEREHBaseActivity) ctx, CoopInfoViewActivity.class,
						4, 0, 0, 0);
			}
		});
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		// Copies the items already held in pageUtils into cacheList without a new query;
		// searchDatCallBackByLocal then puts cacheList into list.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<PhoneMembCoop> item = (List<PhoneMembCoop>) pageUtils
					.getItem();
			cacheList.addAll(item);
		}
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view
				.findViewById(R.id.search_text), 1);
		// Any non-null ISCOL value selects the collected-coop query, ahead of the mtid check.
		if(PlatformConstans.OBJECT_MAP.get("ISCOL")!=null){
			// pageUtils is replaced by the object the service returns; the page index and size are
			// read from the old object before it is replaced.
			pageUtils = FindDriverAndProControlService.getColCoopList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord,lng, lat);
		}else if (mtid == 0) {
			pageUtils = FindDriverAndProControlService.getMyCoopList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		} else {
			pageUtils = FindDriverAndProControlService.getCoopList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(), mtid,
					lng, lat, address, keyWord);
		}
		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isCache sends the page to cacheList, otherwise to list. With isAll false the target is
		// cleared first, so the page replaces the old rows instead of extending them.
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<PhoneMembCoop> item = (List<PhoneMembCoop>) pageUtils
					.getItem();
			for (int i = 0; i < item.size(); i++) {
				if (isExists(item.get(i))) {
					update(item.get(i));
				} else {
					cacheList.add(item.get(i));
				}
			}
		} else {
			if (!isAll) {
				list.clear();
			}
			List<PhoneMembCoop> item = (List<PhoneMembCoop>) pageUtils
					.getItem();
			// Example: list holds ids 1 and 2, and the page brings 2 and 3 with isAll true. Id 2
			// is replaced at its position and 3 is appended, giving 1, 2, 3.
			for (int i = 0; i < item.size(); i++) {
				if (isExists(item.get(i))) {
					update(item.get(i));
				} else {
					list.add(item.get(i));
				}
			}
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	public void searchDatCallBack() {
		// When the service returned no page or no items, list keeps its previous rows and only the
		// panel and refresh state are updated.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanelVisible();
		if (pageUtils != null)
			pullListView.setLastRefreshTime(JEREHCommonDateTools
					.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}

	public void searchDatCallBackByLocal() {
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}

	/**
	 * 更新数据集
	 */
	public void updateData(List<PhoneMembCoop> tlist) {
		// Because list is emptied first, isExists only matches repeats inside tlist itself; a
		// later copy then replaces the earlier one at the earlier position.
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
	 * 当列表中没有数据时,显示操作提示
	 */
	public void tempImgPanelVisible() {
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断是否存在
	 */
	public boolean isExists(PhoneMembCoop obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCoopId() == obj.getCoopId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新数据
	 */
	public void update(PhoneMembCoop obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCoopId() == obj.getCoopId()) {
				// Removing and then inserting at the same index swaps the record while keeping its
				// place in the list.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	/**
	 * 是否启用搜索
	 */
	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}

	/**
	 * 查询控件事件
	 */
	public void initSearchOnClickListener() {
		// An exception while wiring the search controls is swallowed, leaving them without
		// listeners.
		try {
			ImageButton imageBtn = (ImageButton) this.view
					.findViewById(R.id.searchBtn);
			final EditText nameEditText = (EditText) this.view
					.findViewById(R.id.search_text);
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false);
			imageBtn.requestFocus();
			nameEditText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Clearing the box reruns the query from page 1 with an empty keyword, which
				// brings back the unfiltered list.
				public void afterTextChanged(Editable s) {
					if (JEREHCommonStrTools
							.getFormatStr(nameEditText.getText())
							.equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A search runs only with a non-empty keyword, restarting at page 1; an empty
					// box shows a prompt instead.
					if (!JEREHCommonStrTools
							.getFormatStr(nameEditText.getText())
							.equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字",
								18.0F);
					}
				}
			});
		} catch (Exception e) {

		}
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
