/*
 * Shows the user's own machines in a pull-to-refresh list of ten rows per page, with an optional
 * keyword search. The constructor inflates the layout, binds the adapter and listeners, then calls
 * startSearchData. executeSearch replaces pageUtils with the service result and records isAll.
 * searchDatCallBack then merges pageUtils' items into list through dealDataCenter. On the local
 * path, executeSearchByLocal copies pageUtils' items into cacheList and searchDatCallBackByLocal
 * rebuilds list from them. Rows are matched by machine id, so a row with a known id replaces the
 * old row in place instead of being appended, and tapping a row opens a detail screen.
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
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.dorsara.system.buss.activity.MachineViewActivity;
import com.dorsara.system.buss.adapter.MachineListAdapter;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的已装机械列表页面
 */
public class MyMachineListView extends BasePage
{
	/**
	 * listAdapter. 已装机械列表适配器
	 */
	private MachineListAdapter adapter;
	/**
	 * list. 机械实体列表
	 */
	private List<PhoneMembMach> list = new ArrayList<PhoneMembMach>();
	
	/**
	 * Filled from pageUtils by executeSearchByLocal and turned into the shown list by
	 * searchDatCallBackByLocal; dealDataCenter with isCache true also appends here.
	 */
	private List<PhoneMembMach> cacheList = new ArrayList<PhoneMembMach>();
	
	/**
	 * isAllBySearch. 是否是取所有记录，否则为取可以刷新页面部分数据
	 */
	private boolean isAllBySearch;
	
	/**
	 * Construction. 构造函数,初始化分页数据、加载更多尾页
	 * 
	 * @param ctx - Activity对象
	 * @param menuPg
	 * @param isOpenSearch
	 */
	public MyMachineListView(Context ctx, ProgressBar menuPg, boolean isOpenSearch)
	{
		this.ctx = ctx;
		this.menuPg = menuPg;
		// The order matters: initPages inflates view and creates pageUtils, and initListView,
		// isOpenSearchMenu and the first search all read them, so the search starts only after the
		// adapter is bound.
		this.initPages();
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
		
		// The adapter is built on the same list object that dealDataCenter and updateData fill,
		// and both hand it back with setList before notifying.
		adapter = new MachineListAdapter(ctx, list, 2);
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
					// The selected entity reaches the next screen through the shared static
					// OBJECT_MAP under MACH_INFO, and its machine id is also passed as the KEYID
					// property.
					PlatformConstans.OBJECT_MAP.put("MACH_INFO", list.get(position));
					ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, MachineViewActivity.class, 4, 0, 0, 0, 
																new JEREHProperty("KEYID", list.get(position).getMachineId()));
				}
				
			}
		});
	}


	@Override
	public void executeSearchByLocal(int page, boolean isAll)
	{
		// Cleared first, so when pageUtils holds no items cacheList ends up empty and the local
		// callback shows an empty list.
		cacheList.clear();
		if(pageUtils.getItem() == null || pageUtils.getItem().isEmpty()) {
		} else {
			List<PhoneMembMach> item = (List<PhoneMembMach>)pageUtils.getItem();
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
		// The page index and size are read from the current pageUtils, and the object the service
		// returns replaces it, becoming the source of items for searchDatCallBack.
		pageUtils = HelpRepairControlService.getMyMachineList(ctx,pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord);
		// Kept because searchDatCallBack runs later and passes it to dealDataCenter to choose
		// between replacing and appending.
		isAllBySearch = isAll;
	}



	/**
	 * dealDataCenter.处理数据访问，将查询出数据放到合适列表对象中，用来绑定到listView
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
			List<PhoneMembMach> item = (List<PhoneMembMach>)pageUtils.getItem();
			for(int i = 0; i < item.size(); i++){
				// isExists and update look only at list, so in the cache branch a row whose id is
				// already shown replaces that shown row instead of being added to cacheList.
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
			List<PhoneMembMach> item = (List<PhoneMembMach>)pageUtils.getItem();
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
		// Merging is skipped when no pageUtils or no items came back, so the shown rows stay as
		// they were, but the placeholder is still re-evaluated.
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
public void updateData(List<PhoneMembMach> tlist){
		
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
	 * tempImgPanelVisible. 展示标签，如果查询的数据有值则，隐藏标签，否则显示。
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
	 * isExists. 这里比较的是id
	 * 
	 * @param machine
	 * @return
	 */
	public boolean isExists(PhoneMembMach machine){
		for(int i = 0; i < list.size(); i++){
			// The scan stops at the first row with the same machine id; an empty list gives false.
			if(list.get(i).getMachineId() == machine.getMachineId()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * update. 更新列表，id一致，
	 * 
	 * @param machine
	 */
	public void update(PhoneMembMach machine){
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
	 * isOpenSearchMenu. 是否展示查询面板
	 * 
	 * @param isOpen 展开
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
