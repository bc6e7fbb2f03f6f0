/*
 * Shows the user's trade entries under a scrollable tab strip with one tab per product type.
 * onCreate inflates the tab layout and reads an optional preselected type id from CPTID in the
 * shared map, then starts initProductTypeInfo. That method fetches the product types on a worker
 * thread and posts a callback through a Handler. The callback builds the tabs and the first list
 * from the fetched plist. stvCallBack later swaps the list content for the type at a tab index, so
 * the tab order and plist positions must stay aligned.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.view.TradeListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的交易信息列表
 *
 */
public class MyTradeInfoListActivity extends JEREHBasePullListActivity{

	private JEREHBaseViewWithScrollTab stpv;
	private View view;
	private List<View> views = new ArrayList<View>();
	/**
	 * The worker thread replaces this list as a whole. The callback then drops its first entry,
	 * and after that each tab index equals a position here.
	 */
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();
	/**
	 * A value of 0 means no preselected type, in which case the callback takes the first remaining
	 * type's id.
	 */
	private int cptid = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_tab, null);
		
		cptid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("CPTID"));
		final View title = view.findViewById(R.id.top_title);
		UIControlUtils.UITextControlsUtils.setUIText(
				title,
				2,"我的交易信息");	
		
		setContentView(view);	
		
		PlatformConstans.OBJECT_MAP.put("ISMYSUB", 1);	
			
			
		this.initProductTypeInfo();
	}
	
	public void initProductTypeInfo() {
		// The Handler binds to the looper of the thread calling this method, which is the main
		// thread when it is reached from onCreate, so callBack runs there and may touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				List<String> slist = new ArrayList<String>();
				
				// Drops the first entry returned by the service. With fewer than two entries no
				// tabs are built.
				if(plist.size() < 2)
					return;
				plist.remove(0);
				
				// Example: if the service returns [X, B(id 3), C(id 7)], trimming leaves [B, C].
				// With cptid 0 it becomes 3 and selected stays 0. With cptid 7, selected becomes
				// 1. If no id matches, selected stays 0.
				if(cptid == 0)
					cptid = plist.get(0).getProductTypeId();
					
				int selected = 0;
					
				for(int i=0;i<plist.size();i++){
					CommonProduct cp = plist.get(i);
					slist.add(cp.getProductName());
					if(cp.getProductTypeId() == cptid)
						selected = i;
				}	
				
				stpv = new JEREHBaseViewWithScrollTab(MyTradeInfoListActivity.this,slist,views); 
				LinearLayout tbLay = (LinearLayout)view.findViewById(R.id.tabLay);
				tbLay.addView(stpv.getView());		
				
				// The initial content always uses the first remaining type, whatever cptid is;
				// setSelected afterwards marks the matching tab.
				TradeListView listView = new TradeListView(MyTradeInfoListActivity.this,
						null, false,plist.get(0).getProductTypeId(),0);
				stpv.initContentView(listView.getView());
				
				stpv.setSelected(selected);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				plist = OtherControlService.getProtypeInfo(MyTradeInfoListActivity.this);
				handler.post(callBack);
			}
		};
		thread.start();
	}
	/**
	 * index refers to the trimmed plist, and the content is replaced only once the callback has
	 * created stpv.
	 */
	public void stvCallBack(Integer index) {
		TradeListView listView = new TradeListView(MyTradeInfoListActivity.this,
				null, false,plist.get(index).getProductTypeId(),0);
		if(stpv != null && listView != null && listView.getView() != null)
			stpv.initContentView(listView.getView());
	}
	
	
	/**
	 * Clears the col flag before returning to SystemMainActivity.
	 */
	@Override
	public void jumpToActivity() {
		((CustomApplication) this.getApplication()).setCol(false);
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class,
				4, 1, 2, 1);
	}
}
