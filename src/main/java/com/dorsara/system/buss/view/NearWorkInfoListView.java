/*
 * Builds a pull-to-refresh list of repair-help work entries for one screen. The constructor
 * inflates the shared list layout, binds the adapter, refresh and item-click listeners and, if
 * asked, the keyword search bar, then starts the first load. executeSearch chooses one of three
 * HelpRepairControlService queries and swaps pageUtils for the returned page. searchDatCallBack
 * merges it into list via dealDataCenter, replacing or appending according to isAllBySearch. When
 * offline, the current page is copied into cacheList and list is rebuilt from it, and entries are
 * merged by work id so one already shown is replaced where it stands.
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
import com.dorsara.system.buss.activity.WorkInfoDetailActivity;
import com.dorsara.system.buss.adapter.NearWorkInfoListAdapter;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近帮修信息列表
 *
 */
public class NearWorkInfoListView extends BasePage {
	
	
	/*列表数据*/
	private List<PhoneWorkInfo> list = new ArrayList<PhoneWorkInfo>();
	/*缓存数据*/
	private List<PhoneWorkInfo> cacheList = new ArrayList<PhoneWorkInfo>();
	
	
	/*适配器*/
	private NearWorkInfoListAdapter adapter;
	
	/**
	 * Stored by executeSearch and passed to dealDataCenter in searchDatCallBack; false replaces
	 * the list with the new page, true appends to it.
	 */
	private boolean isAllBySearch;
	
	private double lng;//经
	
	private double lat;//纬
	
	/**
	 * Zero selects the "my work info" query in executeSearch; any other value selects the nearby
	 * query, which also gets lat, lng and address.
	 */
	private int mtid;
	
	private String address;
	/**
	 * 构造函数
	 * @param ctx
	 * @param menuPg
	 * @param isOpenSearch
	 */
	public NearWorkInfoListView(Context ctx,ProgressBar menuPg,boolean isOpenSearch,int mtid,double lat,double lng,int brandid,String address){
		this.showLoading = true;
		this.ctx = ctx;
		this.menuPg = menuPg;
		// Inflation has to happen here because initListView finds the list widget inside this
		// view.
		initPages();
		this.lng = lng;
		this.lat = lat;
		this.mtid = mtid;
		this.address = address;
		initListView();
		isOpenSearchMenu(isOpenSearch);
		// lat, lng, mtid and address are assigned before this call because executeSearch reads
		// them during loading.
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
		// Ten entries per page; executeSearch sends this size with the current page index.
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
		
		// The adapter shares the list instance that dealDataCenter and updateData change, and both
		// pass it back through setList before notifying.
		adapter = new NearWorkInfoListAdapter(ctx, list);
		listView.setAdapter(adapter);
		

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(menuPg!= null){
					menuPg.setVisibility(View.VISIBLE);
				}
				// The progress bar is shown before flushPage so the reload is visible.
				flushPage();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer occupies position list.size(), so taps on it are ignored: with 3
				// entries the footer is position 3 and 3 < 3 is false.
				if (position < list.size() && list.get(position) != null&&!list.isEmpty()) {
					// The chosen entry goes into the shared OBJECT_MAP under "WORK_INFO" before
					// WorkInfoDetailActivity is opened.
					PlatformConstans.OBJECT_MAP.put("WORK_INFO", list.get(position));
					ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, WorkInfoDetailActivity.class, 4, 0, 0, 0);
				}
			}
		});
	}
	/**
	 * 网络不可用的执行查询数据
	 */
	@Override
	public void executeSearchByLocal(int page,boolean isAll){
		
		// The cache is overwritten with the page currently held by pageUtils; a null or empty page
		// leaves it empty.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			List<PhoneWorkInfo> item = (List<PhoneWorkInfo>) pageUtils.getItem();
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
		// The keyword is taken from the search box on every call, so each query uses whatever text
		// is in it now.
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1);
		
		//收藏的帮修信息
		if(PlatformConstans.OBJECT_MAP.get("ISCOL") != null){
			// Any "ISCOL" entry in OBJECT_MAP overrides mtid and loads collected entries near lat
			// and lng. The old pageUtils supplies index and size before being replaced by the
			// service result.
			this.pageUtils = HelpRepairControlService.getColWorkInfoList(ctx,
					pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord,
					lat, lng);
		}else{
			//我的帮修信息或附近的帮修信息
			if(mtid == 0)
				this.pageUtils = HelpRepairControlService.getMyWorkInfoList(ctx,
						pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord);
			else
				this.pageUtils = HelpRepairControlService.getNearWorkInfoList(ctx,
						pageUtils.getPageIndex(), pageUtils.getPageSize(),keyWord,mtid,
						lat, lng,address);
		}
		
		this.isAllBySearch = isAll;
		
	}
	
	

	/**
	 * Merges pageUtils' current page into list, or into cacheList when isCache is true; isAll
	 * false empties the target first. Duplicate ids are looked up only in list, via isExists and
	 * update. Example: list has ids 2 and 4 and the page brings 4 and 6; appending yields 2, 4, 6
	 * with 4 replaced at index 1, while replacing yields 4, 6.
	 */
	@Override
	public void dealDataCenter(boolean isCache,boolean isAll) {
		if(isCache){
			if(!isAll){
				cacheList.clear();
			}
			List<PhoneWorkInfo> item = (List<PhoneWorkInfo>) pageUtils.getItem();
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
			List<PhoneWorkInfo> item = (List<PhoneWorkInfo>) pageUtils.getItem();
			for(int i = 0;i<item.size();i++){
				if(isExists(item.get(i))){
					update(item.get(i));
				}else{
					list.add(item.get(i));
				}
			}
		}
		
		// The adapter is rebound to list even when only cacheList changed.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/************************************************* 数据加载完成后, 界面方法加载  start **********************************************************/
	/**
	 * 网络查询数据回调
	 */
	@Override
	public void searchDatCallBack() {
		// If pageUtils or its items are null the merge is skipped, but the base callback and the
		// placeholder update still happen.
		if(pageUtils != null&&pageUtils.getItem() != null){
			dealDataCenter(false,isAllBySearch);
		}
		super.searchDatCallBack();
		// Called after the merge so the placeholder reflects the updated list size.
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
		// Offline: list is rebuilt entirely from cacheList before the base callback.
		updateData(cacheList);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}
	
	/**
	 * Clears list and refills it from tlist; a repeated id keeps its first position with the later
	 * object in it.
	 */
	public  void updateData(List<PhoneWorkInfo> tlist){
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
	 * The tempImgPanel placeholder shows only when list is empty.
	 */
	public void tempImgPanelVisible(){
		if(list.size() >0){
			tempImgPanel.setVisibility(View.GONE);
		}else{
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Walks list comparing work ids with ==, one full pass per merged item.
	 */
	public boolean isExists(PhoneWorkInfo obj){
		for(int i = 0;i<list.size();i++){
			if(list.get(i).getWorkId() == obj.getWorkId()){
				return true;
			}
		}
		return false;
	}
	public void update(PhoneWorkInfo obj){
		for(int i = 0;i<list.size();i++){
			if(list.get(i).getWorkId() == obj.getWorkId()){
				// Removal followed by insertion at the same index keeps the entry in place; only
				// the first matching id is swapped.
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
		// Search listeners are wired only when the search menu is shown.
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
		// Exceptions raised while setting up the search controls are caught and dropped, leaving
		// the search bar without listeners.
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
					// An emptied search box sends the list back to page 1 and reloads without a
					// keyword.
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
					// A non-empty keyword restarts at page 1 and reloads; an empty one only shows
					// a toast.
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
		// After a swap, executeSearch reads the keyword from the new view, while the list, footer,
		// placeholder and listeners still point at the old view's widgets.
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
