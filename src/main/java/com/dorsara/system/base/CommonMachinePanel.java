/*
 * Shows a dialog listing customer machines that the user can search and pick from, then hands the
 * chosen machine to a named method on a caller object through reflection. init builds the dialog
 * on its first call and starts a search; later calls only show the same dialog again.
 * executeSearch loads one page through CustUserControlService, filtered by the search box text,
 * and searchDatCallBack rebuilds machList and the display strings in the same order, so row i of
 * the list is machine i. A click stores that row index, and chioceMachine closes the dialog and
 * calls the confirm method with that machine.
 */
package com.dorsara.system.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dorsara.platform.activity.JEREHBaseSelectPanel;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.adapter.TextViewAdapter;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.entity.CustMachine;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonMachinePanel extends JEREHBaseSelectPanel {

	private TextViewAdapter adapter;
	/**
	 * Kept in step with adapterStringList; the clicked row position is used as an index into this
	 * list.
	 */
	protected List<CustMachine> machList = new ArrayList<CustMachine>();
	/**
	 * Name of a public method on object with a single CustMachine parameter, found by getMethod.
	 */
	protected String confimMethod;
	
	public void init(Context ctx,Object obj,String confimMethod,int servDivisionId,int machId){
		// Later calls keep the context, object and method name from the first call and only show
		// the dialog.
		if(dialog!=null){
			dialog.show();
		}else{
			dialog = new Dialog(ctx);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			this.ctx = ctx;
			this.object = obj;
			this.confimMethod = confimMethod;
			view = LayoutInflater.from(ctx).inflate(R.layout.jereh_selected_list_layout, null);
			initButtonListener();
			initSearchOnClickListener();
			ListView list = (ListView)view.findViewById(R.id.list);
			adapter = new TextViewAdapter(ctx, adapterStringList);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
							// Clicks are ignored while no machines are loaded.
							if(machList!=null&&!machList.isEmpty()){
								currentLocation = location;		
								chioceMachine();
							}
						}  
					});
			UITextControlsUtils.setUIText(view.findViewById(R.id.title), 2, "设备列表");
			dialog.setContentView(view);
			dialog.show();
			startSearchData();
		}
	}
		
	public void executeSearch(int page) {
		try {
			// The page index is set first so getPageIndex passes the requested page to the
			// service, whose result then replaces pageUtils.
			pageUtils.setPageIndex(page);
			pageUtils = CustUserControlService.getCustMachineList(ctx, pageUtils.getPageIndex(),pageUtils.getPageSize(),UITextControlsUtils.getUIText(view.findViewById(R.id.search_text), 1));
		} catch (Exception e) {
		}
	}

	public void searchDatCallBack() {
		try {
			// Clears both lists before refilling, so an empty page leaves the dialog showing no
			// rows.
			super.searchDatCallBack();	
			if(machList!=null){
				machList.clear();
			}
			if(adapterStringList!=null){
				adapterStringList.clear();
			}
			List<CustMachine> ml = (List<CustMachine>)pageUtils.getItem();
			if(ml!=null&&!ml.isEmpty()){
				for(CustMachine mach:ml){
					machList.add(mach);
					StringBuffer sb = new StringBuffer();
					// Model "X", product "Y" and serial "S1" give "X(Y,S1)"; a blank serial gives
					// "X(Y)".
					sb.append(mach.getModelName());
					sb.append("(");
					sb.append(mach.getProductName());	
					if(!JEREHCommonStrTools.getFormatStr(mach.getSerialNo()).equals("")){
						sb.append("," + mach.getSerialNo());
					}
					sb.append(")");
					adapterStringList.add(sb.toString());
				}
			}
			UITextControlsUtils.setUIText(view.findViewById(R.id.pageInfo), 2, pageUtils.getPageInfo("可选设备"));
			adapter.setList(adapterStringList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public void chioceMachine(){
		try {
			// The dialog closes before the lookup, so it stays closed even if the method cannot be
			// found or throws.
			dialog.dismiss();
			//反射调用确定方法
			Method cMethod = object.getClass().getMethod(confimMethod,Class.forName("com.dorsara.system.buss.entity.CustMachine"));
			cMethod.invoke(object, machList.get(currentLocation));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
