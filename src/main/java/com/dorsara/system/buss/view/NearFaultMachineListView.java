/*
 * Lists machines with repair records in a pull-to-refresh list of ten rows per page, with an
 * optional keyword search. The constructor stores the filters mtid, lat, lng, brandid and address
 * before the first search, because executeSearch uses them to choose among three service queries.
 * searchDatCallBack merges the fetched pageUtils into list through dealDataCenter. On the local
 * path, pageUtils' items are copied into cacheList and list is rebuilt from them through
 * updateData. Rows are matched by machine id, so a known id replaces its row in place, and tapping
 * a row hands the entity to a detail screen through a shared map.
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
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.activity.FaultMachineDetailActivity;
import com.dorsara.system.buss.adapter.NearFaultMachineListAdapter;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障机械列表页面
 */
public class NearFaultMachineListView extends BasePage
{
	private NearFaultMachineListAdapter adapter;

	private List<PhoneMachRepair> list = new ArrayList<PhoneMachRepair>();

	/**
	 * Filled from pageUtils by executeSearchByLocal and turned into the shown list by
	 * searchDatCallBackByLocal; dealDataCenter with isCache true also appends here.
	 */
	private List<PhoneMachRepair> cacheList = new ArrayList<PhoneMachRepair>();
	
	/**
	 * 机械类别ID
	 */
	private int mtid;

	/**
	 * 经纬度，用于查询
	 */
	private double lng;
	
	/**
	 * Latitude, sent with lng to both the near and the ISCOL queries in executeSearch.
	 */
	private double lat;
	
	/**
	 * isAllBySearch. 是否是取所有记录，否则为取可以刷新页面部分数据
	 */
	private boolean isAllBySearch;
	
	/**
	 * Brand id, sent only with the near query, which is chosen when ISCOL is absent and mtid is
	 * not 0.
	 */
	private int brandid;
	
	/**
	 * 地区名称
	 */
	private String address;
	
	/**
	 * Construction. 
	 * 
	 * @param ctx Activity对象
	 * @param menuPg 进度对象
	 * @param isOpenSearch 是否开启搜索
	 * @param mtid 机械类别ID
	 * @param lat 经纬度
	 * @param lng 经纬度
	 * @param brandid 品牌ID
	 * @param address 地区名称
	 */
	public NearFaultMachineListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch, int mtid, 
										double lat, double lng, int brandid, String address)
	{
		// Set before initPages and the first search, so BasePage has the flag from the start.
		super.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		
		this.initPages();
		
		// The filters are stored before startSearchData below, because executeSearch reads them on
		// the very first request.
		this.lng = lng;
		this.lat = lat;
		this.mtid = mtid;
		this.address = address;
		this.brandid = brandid;
		
		this.initListView();
		
		this.isOpenSearchMenu(isOpenSearch);
		this.startSearchData(false, false);
	}
	
	/**
	 * initPages. 初始化页面组件并且准备好分页对象
	 *
	 */
	public void initPages()
	{
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout)view.findViewById(R.id.tempImgPanel);
		
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(10);
		
		if(menuPg != null){
			menuPg.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * initListView. 初始化列表组件，并对列表组件进行事件绑定
	 *
	 */
	public void initListView()
	{
		pullListView = (PullToRefreshListView)view.findViewById(R.id.listview);
		
		listView = pullListView.getRefreshableView();	
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		
		// The adapter wraps the same list object that dealDataCenter and updateData fill, and both
		// pass it back with setList before notifying.
		adapter = new NearFaultMachineListAdapter(ctx, list);
		listView.setAdapter(adapter);
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				if(menuPg != null) menuPg.setVisibility(View.VISIBLE);
				flushPage();
			}
		});		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Taps at positions at or beyond list.size(), such as the footer row after the
				// last data row, are ignored.
				if(position < list.size() && list.get(position) != null && !list.isEmpty()){
					// The detail screen gets the row only through the shared static OBJECT_MAP
					// under FAULT_MACHINE; no property is passed with the transition.
					PlatformConstans.OBJECT_MAP.put("FAULT_MACHINE", list.get(position));
					ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, FaultMachineDetailActivity.class, 4, 0, 0, 0);
				}
				
			}
		});
	}


	@Override
	public void executeSearchByLocal(int page, boolean isAll)
	{
		// Cleared first, so an empty or null item list in pageUtils leaves cacheList empty and the
		// local callback shows no rows.
		cacheList.clear();
		if(pageUtils.getItem() == null || pageUtils.getItem().isEmpty()) {
		} else {
			List<PhoneMachRepair> item = (List<PhoneMachRepair>)pageUtils.getItem();
			cacheList.addAll(item);
		}
	}

	/**
	 * executeSearch. 开始搜索数据，并且将获取的数据存放到pageUtils对象中。
	 * 
	 */
	@Override
	public void executeSearch(int page, boolean isAll)
	{
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		
		// Query choice: any non-null ISCOL entry wins; otherwise mtid 0 fetches the user's own
		// list by keyword, and any other mtid fetches nearby machines with all filters. Example:
		// no ISCOL and mtid 3 calls getNearFaultMachineList with 3, lat, lng, brandid and address.
		if(PlatformConstans.OBJECT_MAP.get("ISCOL")==null){
			if(this.mtid == 0){
				pageUtils = HelpRepairControlService.getMyFaultMachineList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
			}else{
				pageUtils = HelpRepairControlService.getNearFaultMachineList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord, mtid, lat,lng,brandid,address);
			}
		}else{
			// This query takes only the keyword and the coordinates; mtid, brandid and address are
			// not sent.
			pageUtils = HelpRepairControlService.getColFaultMachineList(ctx, pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord, lat,lng);
		}
		
		// Kept because searchDatCallBack runs later and passes it to dealDataCenter to choose
		// between replacing and appending.
		isAllBySearch = isAll;
	}
	/**
	 * dealDataCenter.将加载数据放到缓存列表或展示列表中，并刷新列表
	 * 
	 */
	@Override
	public void dealDataCenter(boolean isCache, boolean isAll)
	{
		// With isAll false the target list is cleared and refilled; with isAll true the page is
		// appended. Example: list ids [1,2], page [2',3], isAll true gives [1,2',3], because
		// update swaps id 2 in place.
		if(isCache){
			if(!isAll){
				cacheList.clear();
			}
			List<PhoneMachRepair> item = (List<PhoneMachRepair>)pageUtils.getItem();
			for(int i = 0; i < item.size(); i++){
				// isExists and update look only at list, so in the cache branch a row whose id is
				// already shown replaces that shown row instead of going into cacheList.
				if(isExists(item.get(i))){
					update(item.get(i));
				}else{
					cacheList.add(item.get(i));
				}
			}
		}else{
			if(!isAll){
				list.clear();
			}
			List<PhoneMachRepair> item = (List<PhoneMachRepair>)pageUtils.getItem();
			for(int i = 0; i < item.size(); i++){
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
	
	
	/**
	 * searchDatCallBack. 查询数据业务处理完成后的回调方法
	 * 
	 */
	@Override
	public void searchDatCallBack() {
		// Merging is skipped when no pageUtils or no items came back, so the shown rows stay
		// unchanged, but the placeholder is still re-evaluated.
		if(pageUtils!=null&&pageUtils.getItem()!=null){			
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		this.tempImgPanelVisible();
		
		if(pageUtils != null) 
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));// 设置最近刷新时间
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(cacheList);
		
		super.searchDatCallBackByLocal();
		this.tempImgPanelVisible();
	}
	
/**
 * list is cleared first, so isExists only finds ids added earlier in this loop; a repeated id
 * keeps the first position with the last data. Example: ids [5,7,5'] give [5',7].
 */
public void updateData(List<PhoneMachRepair> tlist){
		
		//如果该项目已经存在于该列表中，则更新此item项，否则添加项目到该列表当中
		list.clear();
		//添加的时候需要分离加载出来的数据中那些更新数据，那些是添加数据。
		for(int i = 0; i < tlist.size(); i++){
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
		
		adapter.setList(list);
		adapter.notifyDataSetChanged(); 
	}
	
	/**
	 * tempImgPanelVisible. 根据结果超过0展示与隐藏标签
	 *
	 */
	public void tempImgPanelVisible(){
		if(list.size() > 0){
			tempImgPanel.setVisibility(View.GONE);
		}else{
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * isExists. 利用列表中是否存在id相同项目来判断。
	 * 
	 * @param machine
	 * @return
	 */
	public boolean isExists(PhoneMachRepair machine){
		for(int i = 0; i < list.size(); i++){
			// The scan stops at the first row with the same machine id; an empty list gives false.
			if(list.get(i).getMachineId() == machine.getMachineId()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * update. 利用id相同来更新列表中的值
	 * 
	 * @param machine
	 */
	public void update(PhoneMachRepair machine){
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getMachineId() == machine.getMachineId()){
				// Removing and then inserting at i keeps the row's position, and the break limits
				// the swap to the first matching row.
				list.remove(i);
				list.add(i, machine);
				break;
			}
		}
	}
	
	/**
	 * isOpenSearchMenu. 是否展开搜索面板
	 * 
	 * @param isOpen
	 */
	private void isOpenSearchMenu(boolean isOpen){
		if(isOpen){
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		}else{
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}
	
	/**
	 * initSearchOnClickListener. 查询面板事件处理
	 * 
	 */
	public void initSearchOnClickListener(){
		try{
			final ImageButton imageBtn = (ImageButton)view.findViewById(R.id.searchBtn);
			final EditText nameEditText = (EditText)view.findViewById(R.id.search_text);

			
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false);
			imageBtn.requestFocus();
			
			//首先添加监听器让查询文本框自动为空时，能够查询数据。
			nameEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
				public void afterTextChanged(Editable s) {
					// When the text becomes blank after getFormatStr, the page resets to 1 and the
					// data reloads without a keyword; non-blank edits wait for the button.
					if(JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});
			imageBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A blank keyword shows a toast instead of searching, because the text watcher
					// already reloads when the field is cleared.
					if(!JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}else{
						((JEREHBaseActivity)ctx).commonToastDefined("请输入查询关键字", 18.0F);
					}
				}
			});	
			
	
		}catch(Exception ex){
		}
	}
	

	@Override
	public View getView(){
		return view;
	}

	public void setView(View view){
		this.view = view;
	}

	@Override
	public Context getCtx(){
		return ctx;
	}

	public void setCtx(Context ctx){
		this.ctx = ctx;
	}
}
