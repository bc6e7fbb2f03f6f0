/*
 * Shows a drill-down list of PhoneCommArea rows for picking an area, loaded from
 * CustCallsControlService by parentId and the optional search keyword. Tapping a non-leaf row
 * makes it the new parent and reloads; tapping a leaf hands the row to the host activity through a
 * reflective selectCallback call, and the back button climbs one level using nodePath. A load runs
 * startSearchData, then executeSearch replaces pageUtils, and searchDatCallBack merges its items
 * into list through dealDataCenter. The adapter is given the same list instance, so each merge is
 * followed by notifyDataSetChanged.
 */
package com.dorsara.platform.ui.view;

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

import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.adapter.CommAreaSelectListAdapter;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.JEREHImageButton;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.datacontrol.CustCallsControlService;
import com.dorsara.system.model.PhoneCommArea;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommAreaSelectView extends BasePage {

	private CommAreaSelectListAdapter adapter;

	/**
	 * Rows on screen; the merge helpers keep at most one row per areaId.
	 */
	private List<PhoneCommArea> list = new ArrayList<PhoneCommArea>();

	/**
	 * Rows filled by executeSearchByLocal and shown by searchDatCallBackByLocal.
	 */
	private List<PhoneCommArea> cacheList = new ArrayList<PhoneCommArea>();

	/**
	 * The isAll flag from executeSearch, kept so searchDatCallBack knows whether to append to list
	 * or replace it.
	 */
	private boolean isAllBySearch;
	
	/**
	 * Area whose children are listed; the back button sets it to 0 at the top level.
	 */
	private int parentId;
	
	/**
	 * Segments of the opened node's path split on "/"; the back button reads the second-to-last
	 * one.
	 */
	private String[] nodePath;

	public CommAreaSelectView(Context ctx, ProgressBar menuPg,
			boolean isOpenSearch) {
		this.ctx = ctx;
		this.menuPg = menuPg;
		// initPages must run first because it inflates view and creates pageUtils, which
		// initListView and startSearchData both use.
		initPages();
		initListView();
		startSearchData(false, false);
		isOpenSearchMenu(isOpenSearch);
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_area,
				null);
		UIControlUtils.UITextControlsUtils
				.setUIText(view.findViewById(R.id.top_title), 2, "区域选择");
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		// Each service request asks for 10 rows.
		pageUtils.setPageSize(10);
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
		JEREHImageButton backBtn = (JEREHImageButton) view.findViewById(R.id.returnBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a path like 1/5/12, parentId becomes 5, the list reloads and the path
				// shrinks to 1/5; with one segment or none it returns to the top level.
				if(nodePath != null&&nodePath.length>1){
					parentId = JEREHCommNumTools.getFormatInt(nodePath[nodePath.length-2]);
					startSearchData(false, false);
					String[] newnp = new String[nodePath.length-1];
					System.arraycopy(nodePath, 0, newnp, 0, nodePath.length-1);
					nodePath = newnp;
				}else{
					parentId = 0;
					startSearchData(false, false);
				}
			}
		});
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older Android list views require.
		listView.addFooterView(footer.getView());
		adapter = new CommAreaSelectListAdapter(ctx, list,this);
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer row sits at position list.size(), so this check keeps taps on it from
				// indexing past the list.
				if(position < list.size() && list.get(position) != null){
					if(JEREHCommonStrTools.getFormatBoolean(list.get(position).isLeaf())){
						execMethod(list.get(position));
					}else{
						parentId = list.get(position).getAreaId();
						nodePath = list.get(position).getNodePath().split("/");
						startSearchData(false, false);
					}
				}
			}
		});

	}

	/**
	 * Looks up a public selectCallback(PhoneCommArea) on the context's class and invokes it; if
	 * ctx is not a CommMachTypeSelectActivity or the method is absent, the exception is printed
	 * and the tap does nothing.
	 */
	public void execMethod(PhoneCommArea area){
        try {
        	Method cMethod = ((CommMachTypeSelectActivity)ctx).getClass().getMethod("selectCallback", Class.forName("com.dorsara.system.model.PhoneCommArea"));
        	cMethod.invoke((CommMachTypeSelectActivity)ctx, area);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
		cacheList.clear();
		if (pageUtils.getItem() == null || pageUtils.getItem().isEmpty()) {
			return ;
		}
		List<PhoneCommArea> item = (List<PhoneCommArea>) pageUtils.getItem();
		cacheList.addAll(item);
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		pageUtils = CustCallsControlService.getCustServiceCallsList(ctx, parentId,
				pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		isAllBySearch = isAll;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		if (isCache) {
			if (!isAll) {
				cacheList.clear();
			}
			List<PhoneCommArea> item = (List<PhoneCommArea>) pageUtils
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
			List<PhoneCommArea> item = (List<PhoneCommArea>) pageUtils
					.getItem();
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
		// Merges only when the service returned an item list, then refreshes the empty-state panel
		// and the pull header's time.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanelVisible();
		if (pageUtils != null) {
			pullListView.setLastRefreshTime(JEREHCommonDateTools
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
	 * Clears list first, so de-duplication only happens inside tlist; ids 3, 7, 3 give list 3, 7
	 * with the second 3 in the first slot.
	 */
	public void updateData(List<PhoneCommArea> tlist) {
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
		// The placeholder panel is shown only when no rows are listed.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Linear scan comparing areaId with ==, so merging n rows costs about n squared comparisons.
	 */
	public boolean isExists(PhoneCommArea obj) {
		boolean b = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAreaId() == obj.getAreaId()) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Swaps the first row with the same areaId at the same index so the order stays fixed; without
	 * a match list is unchanged.
	 */
	public void update(PhoneCommArea obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAreaId() == obj.getAreaId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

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
	 * Any exception while wiring the search box is swallowed.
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
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Emptying the box reloads from page 1 with no keyword filter.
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
					// The button searches only with a non-blank keyword, otherwise it shows a
					// toast; the page index resets to 1 so a new query starts at the first page.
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
