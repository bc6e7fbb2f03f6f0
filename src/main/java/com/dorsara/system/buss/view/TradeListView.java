/*
 * Paged, pull-to-refreshable list of machine trade entries with an optional keyword search.
 * executeSearch picks one of three TradeInfoControlService queries: collected trades, the member's
 * own, or a general query using the filter fields set through the setters. It stores the page in
 * pageUtils, and searchDatCallBack merges it into the list shared with TradeListAdapter. Tapping a
 * row puts the trade in PlatformConstans.OBJECT_MAP and opens the detail screen for a result on
 * act.
 */
package com.dorsara.system.buss.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dorsara.system.buss.activity.TradeInfoDetailActivity;
import com.dorsara.system.buss.adapter.TradeListAdapter;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易信息列表页面：ISCOL 时为收藏的交易，交易类型 0 为我的交易，否则按产品类型、交易类型及筛选条件查询
 */
public class TradeListView extends BasePage {

	/**
	 * Created in initListView; dealDataCenter uses it, so it must exist before the first load
	 * finishes.
	 */
	private TradeListAdapter adapter;

	private List<PhoneMachTrade> list = new ArrayList<PhoneMachTrade>();

	/** 打开详情的界面，详情关闭时回到它 */
	private Activity act;

	private boolean isAllBySearch;

	private int pid;

	/**
	 * Null or any non-zero value selects the general query; 0 selects the member's own trades
	 * unless ISCOL is set.
	 */
	private Integer tradeType;

	private Double lng;

	private Double lat;

	private String address;

	/**
	 * mtid, brandId and the price bounds start null and change only through their setters; nulls
	 * go to the service as they are.
	 */
	private Integer mtid;

	private Integer brandId;

	private Long lowPrice;

	private Long highPrice;

	/** 我的、收藏的交易信息（tradeType 为 0） */
	public TradeListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch, int pid, int tradeType) {
		// Casts ctx to Activity for act, so this form requires an Activity context; location and
		// address are left null.
		this(ctx, menuPg, isOpenSearch, pid, tradeType, null, null, null, (Activity) ctx);
	}

	/**
	 * @param isOpenSearch 是否可展开查询面板（initSearch）
	 * @param pid 产品类型ID
	 * @param address 地区名称，lng/lat 为空时按地区查询
	 */
	public TradeListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch, int pid, Integer tradeType,
			Double lng, Double lat, String address, Activity act) {
		super.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.act = act;
		this.pid = pid;
		this.tradeType = tradeType;
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		view = LayoutInflater.from(ctx).inflate(R.layout.trade_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(10);
		// Must run before startSearchData, since it creates the adapter and pull list the
		// callbacks use.
		initListView();
		// Only wires the search button; showing the panel is left to initSearch.
		if (isOpenSearch) {
			initSearchOnClickListener();
		}
		startSearchData(false, false);
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		// The image cache gets one eighth of the maximum heap in KB: with a 256 MB heap, 268435456
		// / 1024 / 8 = 32768.
		adapter = new TradeListAdapter(ctx, new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)),
				list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				flushPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < list.size()) {
					PlatformConstans.OBJECT_MAP.put("TRADE_INFO", list.get(position));
					// Starts the detail through act with request code 0, so its result returns to
					// that activity, which may differ from ctx.
					act.startActivityForResult(new Intent(act, TradeInfoDetailActivity.class), 0);
				}
			}
		});
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		// Any non-null ISCOL entry in the shared static map wins over tradeType; its value is
		// never read, and the entry stays in effect until removed elsewhere.
		if (PlatformConstans.OBJECT_MAP.get("ISCOL") != null) {
			pageUtils = TradeInfoControlService.getColTradeInfoList(ctx, page, pageUtils.getPageSize(), keyWord, pid);
		} else if (tradeType != null && tradeType == 0) {
			pageUtils = TradeInfoControlService.getMyTradeInfoList(ctx, page, pageUtils.getPageSize(), keyWord, pid);
		} else {
			pageUtils = TradeInfoControlService.getTradeInfoList(ctx, page, pageUtils.getPageSize(), keyWord, pid,
					tradeType, mtid, brandId, lowPrice, highPrice, lng, lat, address);
		}
		isAllBySearch = isAll;
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		if (!isAll) {
			list.clear();
		}
		list.addAll((List<PhoneMachTrade>) pageUtils.getItem());
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		// The empty panel shows only when no rows remain after the merge.
		tempImgPanel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}

	/** 展开或收起查询面板 */
	public void initSearch(boolean isOpen) {
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), isOpen);
	}

	/** 关键字查询：清空关键字即重新查询 */
	public void initSearchOnClickListener() {
		final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
		view.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A blank keyword shows a toast and does not search; ctx must be a
				// JEREHBaseActivity for the cast.
				if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equals("")) {
					((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字", 18.0F);
				} else {
					flushPage();
				}
			}
		});
	}

	/**
	 * None of these setters reloads the list; the new values take effect on the next
	 * executeSearch, such as after flushPage.
	 */
	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTradeType(Integer tradeType) {
		this.tradeType = tradeType;
	}

	public void setMtid(Integer mtid) {
		this.mtid = mtid;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public void setLowPrice(Long lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setHighPrice(Long highPrice) {
		this.highPrice = highPrice;
	}
}
