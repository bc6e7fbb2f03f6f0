/*
 * Shows a two-pane news screen: a left list of news types loaded from the code list under
 * "CD040002", and a pull-to-refresh list of paged news for the chosen type and optional keyword.
 * The constructor's order matters, because the layout and pageUtils must exist before the lists
 * are bound, and the adapter must exist before the first search. executeSearch stores the fetched
 * page in pageUtils and the append flag in isAllBySearch, and searchDatCallBack later reads both
 * to merge rows into list. Picking a type updates ntid, pushes it to obj by reflection, clears the
 * rows and reloads.
 */
package com.dorsara.system.buss.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.adapter.CommProductTypeListAdapter;
import com.dorsara.system.buss.adapter.ZfbNewsListAdapter;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.ZfbNews;
import com.dorsara.system.common.datacontrol.DropDownDataService;
import com.dorsara.system.helper.activity.IndustryNewsViewActivity;
import com.dorsara.system.model.CommonProduct;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CopyOfIndustryInfoListView extends BasePage {

	private ZfbNewsListAdapter adapter;

	/**
	 * Rows shown by adapter; the merge methods keep newId unique within it.
	 */
	private List<ZfbNews> list = new ArrayList<ZfbNews>();
	/**
	 * Holds rows copied by executeSearchByLocal until searchDatCallBackByLocal moves them into
	 * list.
	 */
	private List<ZfbNews> cacheList = new ArrayList<ZfbNews>();

	private LruMemoryCache mMemoryCache;

	private int ptid = 0;
	private int ntid = 0;

	private ListView lv;

	private List<CommonProduct> plist = new ArrayList<CommonProduct>();
	private CommProductTypeListAdapter pAdapter;
	/**
	 * Receives the selected type through a setCntid(Integer) method found by reflection in
	 * execMethod.
	 */
	private Object obj;
	private boolean isAllBySearch;
	private Map<String, List<PhoneCommBaseCodeDetail>> map;
	
	private int vipId;

	public CopyOfIndustryInfoListView(Context ctx, Object obj,
			ProgressBar menuPg, boolean isOpenSearch, int ptid, int ntid,int vipId) {
		this.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.ptid = ptid;
		this.ntid = ntid;
		this.obj = obj;
		this.vipId = vipId;
		initPages();
		getNewsTypeInfo();
		initListView();
		startSearchData(false, false);
		isOpenSearchMenu(isOpenSearch);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(
				R.layout.common_list_view_double, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);

		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(10);
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	public void initLeftListView() {
		lv = (ListView) view.findViewById(R.id.listview1);
		pAdapter = new CommProductTypeListAdapter(ctx, plist);
		lv.setAdapter(pAdapter);
		pAdapter.setSelectedId(ntid);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (plist.get(position) != null && !plist.isEmpty()) {
					ntid = plist.get(position).getProductTypeId();
					pAdapter.setSelectedId(ntid);
					pAdapter.notifyDataSetChanged();
					execMethod(ntid);
					excuteFlushPage();
					startSearchData(false, false);
				}
			}
		});
	}

	/**
	 * Looks up setCntid with an Integer parameter and passes index, autoboxed; any failure, such
	 * as obj lacking that method, is printed and ignored, so the list still reloads.
	 */
	public void execMethod(int index) {
		try {
			Method cMethod = obj.getClass().getMethod("setCntid",
					Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The code lookup runs on a worker thread, and the left list is built through a Handler made
	 * here, which posts initLeftListView back to the thread that called this method; that thread
	 * needs a Looper.
	 */
	public void getNewsTypeInfo() {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				initLeftListView();
			}
		};
		Thread thread = new Thread() {
			public void run() {
				map = DropDownDataService
						.getCodeMap(ctx, "CD040002");
				if (map != null && !map.isEmpty()) {
					for (int i = 0; i < map.size(); i++) {
						if (map.get("CD040002") != null
								&& !map.get("CD040002").isEmpty()) {
							for (int j = 0; j < map.get("CD040002").size(); j++) {
								PhoneCommBaseCodeDetail bc = map
										.get("CD040002").get(j);
								// Each code detail becomes a CommonProduct whose name is its text
								// and whose type id is its value formatted as an int.
								CommonProduct cp = new CommonProduct();
								cp.setProductName(bc.getText());
								cp.setProductTypeId(JEREHCommNumTools
										.getFormatInt(bc.getValue()));
								plist.add(cp);
							}
						}
					}
				}
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Sizes the image cache at one eighth of the heap in kilobytes; with a 64 MB heap, maxMemory
	 * is 65536 and cacheSize is 8192.
	 */
	private void initLruCache() {
		// 最大图片缓存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);// 计算可使用的最大内存
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruMemoryCache(cacheSize);

	}

	public void initListView() {
		initLruCache();
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = (ListView) pullListView.getRefreshableView();

		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, so it sits after the last news row.
		listView.addFooterView(footer.getView());

		adapter = new ZfbNewsListAdapter(ctx, mMemoryCache, list);
		listView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (menuPg != null) {
					menuPg.setVisibility(View.VISIBLE);
				}
				flushPage();
			}
		});

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past list.size() belong to the footer and open nothing; a news
				// row opens the detail screen with its id and the current ptid and ntid.
				if (position < list.size() && list.get(position) != null) {
					ActivityAnimationUtils.commonTransition(
							(JEREHBaseActivity) ctx,
							IndustryNewsViewActivity.class, 4, 0, 0, 0,
							new JEREHProperty("KEYID", list.get(position)
									.getNewId()), new JEREHProperty("CPTID",
									ptid),  new JEREHProperty("CNTID",
											ntid));
				}
			}
		});
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		// The local path only copies the current page items into cacheList;
		// searchDatCallBackByLocal shows them.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<ZfbNews> item = (List<ZfbNews>) pageUtils.getItem();
			cacheList.addAll(item);
		}
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view
				.findViewById(R.id.search_text), 1);
		// Fetches one page for the current page index, size 10, ptid, ntid, keyword and vipId,
		// replacing pageUtils with the result.
		pageUtils = OtherControlService.getNewsList(ctx,
				pageUtils.getPageIndex(), pageUtils.getPageSize(), ptid, ntid,
				0, keyWord,vipId);
		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<ZfbNews> item = (List<ZfbNews>) pageUtils.getItem();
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
			List<ZfbNews> item = (List<ZfbNews>) pageUtils.getItem();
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

	@Override
	public void searchDatCallBack() {
		// Rows are merged only when the fetch gave a non-null pageUtils with items; the panel and
		// refresh time are still updated afterwards.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanelVisible();
		if (pageUtils != null) {
			pullListView
					.setLastRefreshTime(JEREHCommonDateTools
							.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}

	/**
	 * list is cleared first, so isExists only finds duplicates within tlist itself; ids 5,7,5
	 * leave two rows, with the second 5 in the first slot.
	 */
	public void updateData(List<ZfbNews> tlist) {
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
	 * tempImgPanel is the empty-state placeholder, so it shows only while list has no rows.
	 */
	public void tempImgPanelVisible() {
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan of list comparing newId; cacheList is never searched.
	 */
	public boolean isExists(ZfbNews obj) {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNewId() == obj.getNewId()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Replaces the first row with the same newId at its index, so row order is kept; with no match
	 * list is unchanged.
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

	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}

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
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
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
					// A non-empty keyword restarts at page 1; an empty one only shows a toast and
					// leaves the rows as they are.
					if (!JEREHCommonStrTools.getFormatStr(
							nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined(
								"请输入查询关键字", 18);
					}
				}
			});
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Rows are cleared and the adapter told before flushPage, so the previous type's news
	 * disappears at once while showLoading brings back the loading state.
	 */
	public void excuteFlushPage(){
		this.list.clear();
		this.adapter.notifyDataSetChanged();
		this.showLoading = true;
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
