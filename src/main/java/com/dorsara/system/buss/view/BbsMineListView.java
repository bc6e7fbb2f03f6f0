/*
 * Paged, pull-to-refreshable list of forum threads for a type and member id. The constructor
 * builds the list, footer and optional keyword search, then starts the first load. executeSearch
 * fetches a page from OtherControlService into pageUtils, and searchDatCallBack merges it into the
 * shared list, toggles the empty panel and stamps the refresh time. Tapping a thread hands it and
 * the type to the detail screen through PlatformConstans.OBJECT_MAP.
 */
package com.dorsara.system.buss.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.dorsara.system.buss.activity.BbsThreadDetailActivity;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneBbsThread;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表：type 0 全部帖子，1 我发布的帖子，2 我回复的帖子；点击打开帖子详情
 */
public class BbsMineListView extends BasePage {

	/**
	 * Backing list read directly by ThreadAdapter; every change must be followed by
	 * notifyDataSetChanged or the ListView shows stale rows.
	 */
	private List<PhoneBbsThread> list = new ArrayList<PhoneBbsThread>();

	private ThreadAdapter adapter = new ThreadAdapter();

	/**
	 * Copies executeSearch's isAll so searchDatCallBack knows whether to append the new page or
	 * replace the list.
	 */
	private boolean isAllBySearch;

	private int type;

	private int vipId;

	public BbsMineListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch, int type, int vipId) {
		super.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		this.type = type;
		this.vipId = vipId;
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		// Each request asks for 10 rows; executeSearch reads this size from the current pageUtils
		// before replacing it with the service result.
		pageUtils.setPageSize(10);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				flushPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Skips taps on the footer row, which sits after the last thread; with 10 threads
				// the footer is at position 10 or beyond.
				if (position < list.size()) {
					// Both values must be in the shared static map before the transition starts,
					// since this call hands over nothing else.
					PlatformConstans.OBJECT_MAP.put("BBS_THREAD", list.get(position));
					PlatformConstans.OBJECT_MAP.put("MBBST", BbsMineListView.this.type);
					ActivityAnimationUtils.commonTransition(BbsMineListView.this.ctx, BbsThreadDetailActivity.class, 4,
							0, 0, 0);
				}
			}
		});
		if (isOpenSearch) {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
			view.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A blank keyword only shows a toast and leaves the list as is; the cast means
					// ctx must be a JEREHBaseActivity.
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equals("")) {
						((JEREHBaseActivity) BbsMineListView.this.ctx).commonToastDefined("请输入查询关键字", 18.0F);
					} else {
						flushPage();
					}
				}
			});
		}
		startSearchData(false, false);
	}

	@Override
	public void executeSearch(int page, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		pageUtils = OtherControlService.getBbsThreadList(ctx, page, pageUtils.getPageSize(), keyWord, type, vipId);
		isAllBySearch = isAll;
	}

	@Override
	public void executeSearchByLocal(int page, boolean isAll) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll) {
		// isAll false replaces the rows and true appends: page 1 gives 10 threads, then page 2
		// with isAll true brings the list to 20.
		if (!isAll) {
			list.clear();
		}
		list.addAll((List<PhoneBbsThread>) pageUtils.getItem());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		// When the fetch gave no items the previous rows stay, and the empty panel below reflects
		// them.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		tempImgPanel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}

	/** 切换列表时先清空旧数据再查询 */
	@Override
	public void excuteFlushPage() {
		// Clearing first keeps old rows from showing while the new query runs.
		list.clear();
		adapter.notifyDataSetChanged();
		super.excuteFlushPage();
	}

	/**
	 * Only stores the type; the list is not reloaded until a refresh runs.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/** 帖子行：标题，发帖人与时间，浏览数 */
	class ThreadAdapter extends BaseAdapter {
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.common_list_item_style17, null);
				convertView.findViewById(R.id.img).setVisibility(View.GONE);
			}
			PhoneBbsThread bbs = list.get(position);
			((TextView) convertView.findViewById(R.id.item1)).setText(JEREHCommonStrTools.getFormatStr(bbs.getThreadTitle()));
			((TextView) convertView.findViewById(R.id.item2)).setText(JEREHCommonStrTools.getFormatStr(bbs.getName()) + "  "
					+ JEREHCommonDateTools.convertDate(JEREHCommonStrTools.getFormatStr(bbs.getCreateDate()), "yyyy-MM-dd HH:mm"));
			((TextView) convertView.findViewById(R.id.item3)).setText("浏览 " + JEREHCommonStrTools.getFormatStr(bbs.getViewCount()));
			return convertView;
		}
	}
}
