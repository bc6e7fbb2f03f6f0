/*
 * Shows a pull-to-refresh list of maintenance stations and offers a way to open the station
 * submission screen. onCreate puts ISMYSUB = 1 into the shared PlatformConstans.OBJECT_MAP before
 * it builds NearMaintStationListView. It then wraps that view with the inflated layout in
 * BaseListActivityView and only afterwards looks up the operation panel and the add button. Both
 * of those route to gotoStationSub, while jumpToActivity leads back to SystemMainActivity.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.NearMaintStationListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

/**
 * 
 * 我的维修站列表
 * 
 *
 */
public class MyMaintStationListActivity extends JEREHBasePullListActivity {

	private View view;
	/**
	 * Never assigned in this class, so the list view constructor receives null for it.
	 */
	private ProgressBar menuPg;
	public JEREHButton menuRightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "我的维修站", true);
		// The flag is placed before the list view is constructed, and nothing in this class
		// removes it, so it stays in the process-wide map after this screen closes.
		PlatformConstans.OBJECT_MAP.put("ISMYSUB", 1);		
		NearMaintStationListView listView = new NearMaintStationListView(this,
				this.menuPg, false,0,0,0,0,"");
		BaseListActivityView contentView = new BaseListActivityView(this,
				this.view, listView);		
		
		// This must precede the findViewById calls below, because the activity searches only the
		// content view set here.
		this.setContentView(contentView.getView());
		
		LinearLayout lay = (LinearLayout)this.findViewById(R.id.operLay);	
		
		// The panel is shown and made clickable, giving a second route to gotoStationSub besides
		// the add button.
		lay.setVisibility(View.VISIBLE);
		lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyMaintStationListActivity.this.gotoStationSub();				
			}
		});
		
		Button btn = (Button)this.findViewById(R.id.btnAdd);
		btn.setText("发布维修站");
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyMaintStationListActivity.this.gotoStationSub();				
			}
		});
	}

	/**
	 * Resets the application's col flag before opening MaintStationSubmitActivity.
	 */
	public void gotoStationSub(){
		
		((CustomApplication)this.getApplication()).setCol(false);
		ActivityAnimationUtils.commonTransition(this,MaintStationSubmitActivity.class, 4, 0, 0, 0);		
	}
	
	/**
	 * Unlike gotoStationSub, this leaves the col flag untouched.
	 */
	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this,
				SystemMainActivity.class, 4,
				1, 2, 1);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	
}
