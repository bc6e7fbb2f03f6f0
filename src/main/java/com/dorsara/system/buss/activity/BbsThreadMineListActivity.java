/*
 * Shows the signed-in member's forum threads in two tabs, posted and replied, or sends the user to
 * the login screen first when the application holds no member. The selected tab is kept as a
 * 1-based type under the shared "MBBST" key of PlatformConstans.OBJECT_MAP, so reopening the
 * screen restores it. stvCallBack saves the new type and reloads the single BbsMineListView, and
 * initContent swaps it into contentView. jumpToActivity clears the key on leaving.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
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
import com.dorsara.system.buss.view.BbsMineListView;
import com.dorsara.system.login.activity.LoginActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class BbsThreadMineListActivity extends JEREHBasePullListActivity {

	private JEREHBaseViewWithScrollTab stpv;
	private View view;
	private List<View> views = new ArrayList<View>();
	private LinearLayout contentView;
	private BbsMineListView listView;
	/**
	 * 1-based tab type: 1 is the first tab and 2 the second, so the tab index is always type minus
	 * one.
	 */
	private int type = 1;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CustomApplication application = (CustomApplication) this.getApplicationContext();
		if(application.vip==null){
			// Records this class as the login target so the login flow can come back here; in this
			// branch no layout is built.
			PlatformConstans.CommParams.loginToClass = BbsThreadMineListActivity.class;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class, 4, 1, 0, 1);
		}else{
			view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_tabwithline, null);
			setContentView(view);
			contentView = (LinearLayout) view.findViewById(R.id.contentView);
			// Restores the tab chosen on the previous visit; a stored 0 is mapped to type 1 for
			// the list and to tab 0 for the selection below.
			type = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MBBST"));
			
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title), 2, "我的帖子");
			((LinearLayout) findViewById(R.id.operLay)).setVisibility(View.GONE);
			stpv = new JEREHBaseViewWithScrollTab(this, 
					new String[]{"我发布的帖子", "我回复的帖子"}, views);
			LinearLayout tbLay = (LinearLayout) view.findViewById(R.id.tabLay);
			tbLay.addView(stpv.getView());
			
			listView = new BbsMineListView(this, null, false, 
					type==0?1:type,application.vip.getVipId());
			if(listView!=null){
				initContent(listView.getView());
			}
			// Converts the 1-based type to a tab index: type 2 selects index 1, and 0 or less
			// selects the first tab.
			stpv.setSelected(type>0?type-1:0);
		}
	}

	public void execRightBtnListener(Integer tg) {
		
	}
	
	/**
	 * Receives the zero-based tab index; index 1 becomes type 2, which is stored so the screen
	 * reopens on this tab.
	 */
	public void stvCallBack(Integer index){
		type = index+1;
		PlatformConstans.OBJECT_MAP.put("MBBST", type);
		listView.setType(type);
		listView.excuteFlushPage();

		if(listView!=null){
			initContent(listView.getView());
		}
	}
	
	public void initContent(View layout){
		if(contentView!=null && layout!=null){
			// The container is emptied first so only the newly supplied list view is shown.
			contentView.removeAllViews();
			contentView.removeAllViewsInLayout();
			contentView.addView(layout);
		}
	}

	public void jumpToActivity() {
		// Clears the saved tab so the next visit starts from the default type.
		PlatformConstans.OBJECT_MAP.put("MBBST",null);
		super.jumpToActivity();
	}
}
