/*
 * Lists the user's collected trade information, with one scrolling tab per product type. onCreate
 * shows the titled layout, sets "ISCOL" and calls initProductTypeInfo. That method loads product
 * types on a worker thread and posts back to the main thread to build the tabs and the first
 * TradeListView. Afterwards stvCallBack replaces the tab content each time a tab is picked. The
 * plist field is written by the worker and read by both callbacks.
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
 * 收藏交易信息Activity
 *
 */
public class ColTradeInfoListActivity extends JEREHBasePullListActivity{
	
	private JEREHBaseViewWithScrollTab stpv;
	private View view;
	private List<View> views = new ArrayList<View>();
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();
	/**
	 * Product type to preselect, read from "CPTID"; 0 means none was given, and the first
	 * remaining type is then used.
	 */
	private int cptid=0;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_tab, null);
		cptid=JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("CPTID"));
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title), 2, "收藏的交易信息");
		PlatformConstans.OBJECT_MAP.put("ISCOL", 1);
		setContentView(view);
        initProductTypeInfo();
	}
	public void initProductTypeInfo() {
		// The Handler is bound to the thread running onCreate, so callBack executes there and can
		// safely create and attach views.
		final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            public void run() {
            	List<String> slist=new ArrayList<String>();
                //去掉第一项
            	if(plist.size()<2){
            		return;
            	}
            	// After the first entry is dropped, tab position i matches plist index i, which
            	// stvCallBack depends on.
            	plist.remove(0);

            	//未指定类型时默认选第一项
				if(cptid==0){
					cptid=plist.get(0).getProductTypeId();
				}
				int selected=0;
				// Collects tab labels and finds the matching tab; for example, type ids [5, 8, 9]
				// with cptid 8 give three tabs and selected 1, and with no match selected stays 0.
				for(int i=0;i<plist.size();i++){
					CommonProduct cp=plist.get(i);
					slist.add(cp.getProductName());
					if(cp.getProductTypeId()==cptid){
						selected=i;
					}
				}
				
				stpv = new JEREHBaseViewWithScrollTab(
				        ColTradeInfoListActivity.this, 
						slist, views);
				//tabLay为tab标签的容器
				LinearLayout tbLay = (LinearLayout) view.findViewById(R.id.tabLay);
				tbLay.addView(stpv.getView());
				// The first list is built for the first type; setSelected then moves the tab strip
				// to the matching position.
				TradeListView listView=new TradeListView(
						ColTradeInfoListActivity.this, null,false,plist.get(0).getProductTypeId(),0);
				stpv.initContentView(listView.getView());
				stpv.setSelected(selected);
            }
        };
        Thread thread = new Thread() {
            public void run() {
            	// The service result replaces plist on this worker thread before the callback is
            	// posted.
            	plist = OtherControlService.getProtypeInfo(ColTradeInfoListActivity.this);
                handler.post(callBack);
            }
        };
        thread.start();
	}

	/**
	 * index is the zero-based tab position and maps straight onto plist because its first entry
	 * was removed; each pick builds a new TradeListView.
	 */
	public void stvCallBack(Integer index){
		TradeListView listView=new TradeListView(
				this, null,false,plist.get(index).getProductTypeId(),0);
		if(stpv!=null && listView!=null && listView.getView()!=null){
			stpv.initContentView(listView.getView());
		}
	}

	public void jumpToActivity() {
		((CustomApplication)getApplication()).setCol(true);
		// The application's col flag is set first, then the main screen opens with the transition
		// values shared by the other collection lists.
		ActivityAnimationUtils.commonTransition(this, 
				SystemMainActivity.class, 4, 1, 2, 1);
	}
}
