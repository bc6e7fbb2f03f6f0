/*
 * Builds a pull-to-refresh list of maintenance stations for one screen. The constructor inflates
 * the shared list layout, wires the adapter, the refresh and item-click listeners and, if asked,
 * the keyword search bar, then starts the first load. executeSearch picks one of three
 * FindRepairControlService queries and replaces pageUtils with the result. searchDatCallBack then
 * merges that page into list through dealDataCenter, replacing or appending according to the
 * stored isAllBySearch flag. The offline path copies the current page into cacheList and later
 * rebuilds list from it, and stations are merged by station id so a station already shown is
 * replaced in place rather than added twice.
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
import com.dorsara.system.buss.activity.MaintStationViewActivity;
import com.dorsara.system.buss.adapter.NearMaintStationListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近维修站列表
 *
 */
public class NearMaintStationListView extends BasePage {
	
	
	/*列表数据*/
	private List<PhoneMaintStation> list = new ArrayList<PhoneMaintStation>();
	/*缓存数据*/
	private List<PhoneMaintStation> cacheList = new ArrayList<PhoneMaintStation>();
	
	
	/*适配器*/
	private NearMaintStationListAdapter adapter;
	
	/**
	 * Append flag remembered from executeSearch and handed to dealDataCenter by searchDatCallBack;
	 * false means the next page replaces the list, true means it is appended.
	 */
	private boolean isAllBySearch;
	
	private double lng;//经
	
	private double lat;//纬
	
	/**
	 * Zero selects the "my stations" query in executeSearch; any other value selects the nearby
	 * query, which also receives lat, lng, brandid and address.
	 */
	private int mtid;
	
	private int brandid;
	
	private String address;
	/**
	 * 构造函数
	 * @param ctx
	 * @param menuPg
	 * @param isOpenSearch
	 */
	public NearMaintStationListView(Context ctx,ProgressBar menuPg,boolean isOpenSearch,int mtid,double lat,double lng,int brandid,String address){
		this.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		// The view must be inflated here before initListView looks up the list widget inside it.
		initPages();
		this.lng = lng;
		this.lat = lat;
		this.mtid = mtid;
		this.address = address;
		this.brandid = brandid;
		initListView();
		isOpenSearchMenu(isOpenSearch);
		// lat, lng, mtid, brandid and address are assigned above because executeSearch reads them,
		// so they are set before this first load is started.
		startSearchData(false,false);
	}
	/**
	 * 初始化视图对象
	 */
	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		//视图分页对象初始化
		pageUtils = new JEREHPageUtils();
		// Ten stations per page; executeSearch passes this size and the current page index to the
		// service.
		pageUtils.setPageSize(10);
		
		if(menuPg!= null){
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化列表视图
	 */
	public void initListView() {
		//上拉加载控件对象
		pullListView = (PullToRefreshListView)view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		
		//加载更多的脚注
		footer = new FooterView(ctx,this);
		//显示的状态
		listView.addFooterView(footer.getView());
		
		// The adapter is built on the same list instance that dealDataCenter and updateData
		// mutate; both also hand it back through setList before notifying.
		adapter = new NearMaintStationListAdapter(ctx, list);
		listView.setAdapter(adapter);
		

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(menuPg!= null){
					menuPg.setVisibility(View.VISIBLE);
				}
				// The progress bar is made visible first so loading is shown while flushPage
				// reloads.
				flushPage();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer added above sits at position list.size(), so this guard ignores taps
				// on it: with 10 stations the footer is position 10 and 10 < 10 fails.
				if (position < list.size() && list.get(position) != null&&!list.isEmpty()) {
					// The tapped station is stored in the shared OBJECT_MAP under "MAINT_STATION"
					// before MaintStationViewActivity is opened.
					PlatformConstans.OBJECT_MAP.put("MAINT_STATION", list.get(position));
					ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, MaintStationViewActivity.class, 4, 0, 0, 0);
				}
			}
		});
	}
	/**
	 * 网络不可用的执行查询数据
	 */
	@Override
	public void executeSearchByLocal(int page,boolean isAll){
		
		// Replaces rather than extends the cache with whatever page pageUtils currently holds; a
		// null or empty page leaves cacheList empty.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<PhoneMaintStation> item = (List<PhoneMaintStation>) pageUtils.getItem();
			cacheList.addAll(item);
		}
	}
	/**
	 * 查询数据中心
	 * @param page 页号
	 * @param isAll 追加标志
	 */
	@Override
	public void executeSearch(int page,boolean isAll){
		// The keyword is read from the search box on each call rather than stored, so every query
		// uses the text currently typed.
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		//收藏的维修站
		if(PlatformConstans.OBJECT_MAP.get("ISCOL")!= null){
			// An "ISCOL" entry of any value in OBJECT_MAP takes precedence over mtid and loads
			// collected stations near lat and lng. Page index and size are read from the old
			// pageUtils before the returned object replaces it.
			this.pageUtils = FindRepairControlService.getColMaintStationList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord,
					lat, lng);
		}
		//我的维修站
		else if(mtid == 0)
			this.pageUtils = FindRepairControlService.getMyMaintStationList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord);
		//附近的维修站
		else
			this.pageUtils = FindRepairControlService.getNearMaintStationList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord,mtid,
					lat, lng,brandid,address);
		
		this.isAllBySearch = isAll;
	}
	
	

	/**
	 * Merges the page held by pageUtils into list, or into cacheList when isCache is true; isAll
	 * false clears the target first. Existing ids are checked only against list, through isExists
	 * and update. Example: list holds ids 5 and 7 and the page brings 7 and 9; with isAll true, 7
	 * is replaced at index 1 and 9 appended, giving 5, 7, 9; with isAll false the list is cleared
	 * first and ends as 7, 9.
	 */
	@Override
	public void dealDataCenter(boolean isCache,boolean isAll) {
		if(isCache){
			if(!isAll){
				cacheList.clear();
			}
			List<PhoneMaintStation> item = (List<PhoneMaintStation>) pageUtils.getItem();
			for(int i = 0;i<item.size();i++){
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
			List<PhoneMaintStation> item = (List<PhoneMaintStation>) pageUtils.getItem();
			for(int i = 0;i<item.size();i++){
				if(isExists(item.get(i))){
					update(item.get(i));
				}else{
					list.add(item.get(i));
				}
			}
		}
		
		// Rebound even when only cacheList changed, so the adapter always displays list.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/************************************************* 数据加载完成后, 界面方法加载  start **********************************************************/
	/**
	 * 网络查询数据回调
	 */
	@Override
	public void searchDatCallBack() {
		// A null pageUtils or null item list skips the merge, but the base callback and the
		// empty-panel update still run.
		if(pageUtils != null&&pageUtils.getItem() != null){
			dealDataCenter(false,isAllBySearch);
		}
		super.searchDatCallBack();
		// Runs after the merge so the empty-state panel matches the new list size.
		tempImgPanelVisible();
		//更新页面的最后一个更新时间
		if(pageUtils != null)
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
	}
	
	/**
	 * 网络不可用的回调
	 */
	@Override
	public void searchDatCallBackByLocal(){
		// Offline path: list is rebuilt entirely from cacheList before the base callback runs.
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}
	
	/**
	 * Clears list and refills it from tlist, collapsing repeated ids: an id seen twice keeps its
	 * first position but holds the later object.
	 */
	public  void updateData(List<PhoneMaintStation> tlist){
		list.clear();
		for(int i = 0;i<tlist.size();i++){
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
	 * The tempImgPanel placeholder is visible only while list is empty.
	 */
	public void tempImgPanelVisible(){
		if(list.size() >0){
			tempImgPanel.setVisibility(View.GONE);
		}else{
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Linear scan comparing station ids with ==, so each merged item costs one pass over list.
	 */
	public boolean isExists(PhoneMaintStation obj){
		for(int i = 0;i<list.size();i++){
			if(list.get(i).getStationId() == obj.getStationId()){
				return true;
			}
		}
		return false;
	}
	public void update(PhoneMaintStation obj){
		for(int i = 0;i<list.size();i++){
			if(list.get(i).getStationId() == obj.getStationId()){
				// Removing and inserting at the same index keeps the station's position; only the
				// first matching id is replaced.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}
	
	/************************************************* 数据加载完成后, 界面方法加载  end **********************************************************/
	
	
	/************************************************* 条件查询方法加载  start **********************************************************/
	
	/**
	 * 设置是否显示查询菜单
	 * @param isOpen
	 */
	private void isOpenSearchMenu(boolean isOpen){
		// Search listeners are attached only when the menu is shown.
		if(isOpen){
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		}else{
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}
	/**
	 * 查询按钮添加监听器事件
	 */
	public void initSearchOnClickListener() {
		// Any exception while wiring the search controls is caught and ignored, leaving the search
		// bar without listeners.
		try{
			//查询按钮
			ImageButton imageBtn =  (ImageButton) view.findViewById(R.id.searchBtn);
			final EditText nameEditText = (EditText) view.findViewById(R.id.search_text);
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false); 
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
					// Clearing the box resets to page 1 and reloads with an empty keyword, so the
					// unfiltered list returns without pressing the button.
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false,false);
					}
				}
			});
			//查询按钮添加监听事件
			imageBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A non-empty keyword restarts from page 1 and reloads; an empty box only
					// shows a toast.
					if (!JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")){
						pageUtils.setPageIndex(1);
						startSearchData(false,false);
					}else{
						((JEREHBaseActivity)ctx).commonToastDefined("请输入查询关键字", 18f);
					}
				}
			});
		}catch (Exception ex) {
			
		}
	}
	
	/************************************************* 条件查询方法加载  end **********************************************************/
	
	

	/************************************************* set get 方法加载  start **********************************************************/
	/**
	 * 返回列表视图对象
	 * @return
	 */
	@Override
	public View getView() {
		return view;
	}
	/**
	 * 设置视图对象
	 * @param view 视图对象
	 */
	public void setView(View view) {
		// executeSearch reads the keyword from the new view, but the list, footer, placeholder and
		// listeners stay bound to widgets found in the old one.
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
