/*
 * Paged, pull-to-refreshable list of used-device assessments for one product type, with an
 * optional keyword search. executeSearch fetches a page from
 * TradeInfoControlService.getUsedAssessList into pageUtils. searchDatCallBack merges it into the
 * list shared with UsedListAdapter and updates the empty panel and refresh time. Tapping a row
 * opens the assessment detail with the row and pid.
 */
package com.dorsara.system.buss.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.activity.UsedAssessDetailActivity;
import com.dorsara.system.buss.adapter.UsedListAdapter;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手评估列表页面：按产品类型查询
 */
public class UsedListView extends BasePage {

	private UsedListAdapter adapter;

	/**
	 * Shared with the adapter; changes are followed by setList and notifyDataSetChanged.
	 */
	private List<PhoneUsedAssess> list = new ArrayList<PhoneUsedAssess>();

	private boolean isAllBySearch;

	/** 产品类型ID */
	private int pid;

	/**
	 * @param isOpenSearch 是否显示关键字查询
	 */
	public UsedListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch, int pid) {
		super.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.pid = pid;
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(10);
		// Creates the adapter and pull list before startSearchData, whose callbacks depend on
		// both.
		initListView();
		if (isOpenSearch) {
			// Unlike TradeListView, the search panel is made visible here as well as wired.
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		}
		startSearchData(false, false);
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		// Cache size is max heap / 1024 / 8: a 128 MB heap gives 134217728 / 1024 / 8 = 16384.
		adapter = new UsedListAdapter(ctx, new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)),
				list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				flushPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Footer taps, at or past list.size(), are ignored.
				if (position < list.size()) {
					// The assessment goes through the shared static map, while pid rides along as
					// the CPTID property of the transition.
					PlatformConstans.OBJECT_MAP.put("USED_ASSESS", list.get(position));
					ActivityAnimationUtils.commonTransition(ctx, UsedAssessDetailActivity.class, 4, 0, 0, 0,
							new JEREHProperty("CPTID", Integer.valueOf(pid)));
				}
			}
		});
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		// Every call reads the keyword anew, so a later page uses whatever the search box holds at
		// that moment.
		pageUtils = TradeInfoControlService.getUsedAssessList(ctx, page, pageUtils.getPageSize(), keyWord, pid);
		isAllBySearch = isAll;
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isAll false replaces and true appends: 10 rows plus a second page of 10 gives 20.
		if (!isAll) {
			list.clear();
		}
		list.addAll((List<PhoneUsedAssess>) pageUtils.getItem());
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		// With no items the previous rows stay and the empty panel follows them.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}

	public void initSearchOnClickListener() {
		final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
		view.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank keyword shows a toast and skips the search; ctx must be a
				// JEREHBaseActivity.
				if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equals("")) {
					((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字", 18.0F);
				} else {
					flushPage();
				}
			}
		});
	}

	/**
	 * Only stores the id; call flushPage or otherwise search again to load that product type.
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}
}
