/*
 * Shows a pull-to-refresh list of gas stations near a given latlng, backed by the paged POI search
 * in LocalPoiControlService. executeSearch stores a fresh JEREHPageUtils in pageUtils and records
 * the isAll flag. searchDatCallBack then merges those items into list, which the adapter displays,
 * either replacing the old entries or appending to them. A separate cacheList holds a copy of the
 * page items, and searchDatCallBackByLocal pushes that copy into list. Entries are matched by
 * case-insensitive location, so a point that is already shown is replaced in place instead of
 * being duplicated.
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
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.helper.adapter.GasStationListAdapter;
import com.dorsara.system.helper.datacontrol.LocalPoiControlService;
import com.dorsara.system.model.LocalPointInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class GasStationListView extends BasePage {

	/**
	 * Bound to list itself, so each method that changes list follows the change with setList and
	 * notifyDataSetChanged.
	 */
	private GasStationListAdapter adapter;
	private List<LocalPointInfo> list = new ArrayList<LocalPointInfo>();
	/**
	 * 缓存本地查询list
	 */
	private List<LocalPointInfo> cacheList = new ArrayList<LocalPointInfo>();
	

	/**
	 * Set by executeSearch and read by searchDatCallBack: true appends the new page to list, false
	 * replaces the list.
	 */
	private boolean isAllBySearch;

	/**
	 * Inserted between LOCAL_URL and the paging parameters of every request.
	 */
	private String latlng;
	
	
	public GasStationListView(Context ctx, ProgressBar menuPg , String latlng , boolean isOpenSearch) {
		super();
		this.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.latlng = latlng;
		// Order matters here. initPages inflates the view and creates pageUtils, and initListView,
		// isOpenSearchMenu and the first search all dereference both of them.
		initPages();
		initListView();
		isOpenSearchMenu(isOpenSearch);
		startSearchData(false, false);
	}
	
	

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view,null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		
		pageUtils = new JEREHPageUtils();
		// With this size, every request asks for 10 points through the number parameter.
		pageUtils.setPageSize(10);
		
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}
	
	public void initListView() {
		pullListView = ((PullToRefreshListView) view.findViewById(R.id.listview));
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx,this);
		listView.addFooterView(footer.getView());
		adapter = new GasStationListAdapter(ctx,list);
		listView.setAdapter(adapter);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (GasStationListView.this.menuPg != null) {
							GasStationListView.this.menuPg
									.setVisibility(View.VISIBLE);
						}
						flushPage();
					}
				});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < list.size() && list.get(position) != null) {
					if (list.isEmpty()) {
					} else {
						
					}
				}
			}
		});

	}
	
	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		// Copies the current page into cacheList. cacheList stays empty when pageUtils has no
		// items.
		cacheList.clear();
		if(pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()){
			List<LocalPointInfo> item = (List<LocalPointInfo>) pageUtils.getItem();
			cacheList.addAll(item);
		}
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		// Replaces pageUtils with a new object, reading page index and size from the old one
		// first. After a failure the new object has no items. latlng and "&" are appended to
		// LOCAL_URL, and the service appends the paging parameters after it.
		pageUtils = LocalPoiControlService.getPoiList(ctx,PlatformConstans.GeocodingApi.LOCAL_URL+latlng+"&",pageUtils.getPageIndex() , pageUtils.getPageSize() , "加油站");
		isAllBySearch = isAll;
	}

	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// When isAll is false the target list is emptied first, so a first page replaces the old
		// results and later pages append. Example: list holds location "A", and a page with "a"
		// and "B" arrives with isAll true. "a" replaces index 0 and "B" is appended, which leaves
		// two entries.
		if(isCache){
			if (!isAll) {
				cacheList.clear();
			}
			// getItem must not be null here; searchDatCallBack checks this before calling.
			List<LocalPointInfo> item = (List<LocalPointInfo>) pageUtils.getItem();
			for (int i = 0; i < item.size() ; i++) {
				if(isExists(item.get(i))){
					update(item.get(i));
				}else{
					cacheList.add(item.get(i));
				}
			}
		}else{
			if (!isAll) {
				list.clear();
			}
			List<LocalPointInfo> item = (List<LocalPointInfo>) pageUtils.getItem();
			for (int i = 0; i < item.size(); i++) {
				
				if(isExists(item.get(i))){
					update(item.get(i));
				}else{
					list.add(item.get(i));
				}
			}
		}
		
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void searchDatCallBack() {
		// After a failed request the new pageUtils carries no items, so the merge is skipped and
		// the previous list stays on screen.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false,isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanelVisible();
		if (pageUtils != null) {
			// The refresh header gets the current time even when the merge was skipped.
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
		
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		// Rebuilds list from cacheList before the base callback and the placeholder update run.
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
		
	}
	
	/**
	 * Clears list and then merges tlist, so repeated locations inside tlist collapse into the last
	 * one. Example: [A, B, a] becomes [a, B].
	 */
	public void updateData(List<LocalPointInfo> tlist){
		list.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	
	public void tempImgPanelVisible() {
		// The placeholder panel is visible only when there is nothing to list.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A linear scan, so merging m items into n entries costs up to n times m comparisons.
	 */
	public boolean isExists(LocalPointInfo obj){
		boolean isExis = false ;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getLocation().equalsIgnoreCase(obj.getLocation())){
				isExis = true;
				break ;
			}
		}
		return isExis;
	}
	
	public void update(LocalPointInfo obj){
		for (int i = 0; i < list.size(); i++) {
			
			if(list.get(i).getLocation().equalsIgnoreCase(obj.getLocation())){
				// Removing and then re-inserting at index i keeps the entry in its position, and
				// only the first match is replaced.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu),
					true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu),
					false);
		}
	}
	
	public void initSearchOnClickListener() {
		try {
			ImageButton imageBtn = (ImageButton) view.findViewById(R.id.searchBtn);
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
					// Clearing the search text resets to page 1 and reloads the results.
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText())
							.equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text that is not blank restarts the search from page 1; blank text only
					// shows a toast asking for a keyword.
					if (!JEREHCommonStrTools.getFormatStr(
							nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined(
								"请输入查询关键字", 18.0F);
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
