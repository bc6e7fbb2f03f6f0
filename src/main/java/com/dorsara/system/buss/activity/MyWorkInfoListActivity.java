/*
 * Shows a pull-to-refresh list of work entries and offers a way to open the work submission
 * screen. onCreate puts ISMYSUB = 1 into the shared map before it builds NearWorkInfoListView. It
 * then wraps that view with the inflated layout in BaseListActivityView and sets it as the
 * content. Only after that are the operation panel and the add button found and wired to
 * gotoWorkSub. jumpToActivity resets the col flag and leads back to SystemMainActivity.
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
import com.dorsara.system.buss.view.NearWorkInfoListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

/**
 * 
 * 我的作业信息列表
 * 
 * 
 */
public class MyWorkInfoListActivity extends JEREHBasePullListActivity {

	private View view;
	/**
	 * Never assigned in this class, so the list view receives null for it.
	 */
	private ProgressBar menuPg;
	public JEREHButton menuRightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "我的作业", true);
		// The flag is placed before the list view is built, and nothing here removes it
		// afterwards.
		PlatformConstans.OBJECT_MAP.put("ISMYSUB", 1);		
		NearWorkInfoListView listView = new NearWorkInfoListView(this,
				this.menuPg, false,0,0,0,0,"");
		BaseListActivityView contentView = new BaseListActivityView(this,
				this.view, listView);		
		
		// This must run before the lookups below, which search only this content view.
		this.setContentView(contentView.getView());
		
		LinearLayout lay = (LinearLayout)this.findViewById(R.id.operLay);	
		
		lay.setVisibility(View.VISIBLE);
		lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyWorkInfoListActivity.this.gotoWorkSub();				
			}
		});
		
		Button btn = (Button)this.findViewById(R.id.btnAdd);
		btn.setText("发布作业信息");
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyWorkInfoListActivity.this.gotoWorkSub();				
			}
		});
	}

	/**
	 * Unlike MyMaintStationListActivity.gotoStationSub, this does not reset the col flag before
	 * opening the submission screen.
	 */
	public void gotoWorkSub(){
		ActivityAnimationUtils.commonTransition(this,WorkInfoSubmitActivity.class, 4, 0, 0, 0);		
	}
	
	@Override
	public void jumpToActivity() {
		((CustomApplication)this.getApplication()).setCol(false);
		ActivityAnimationUtils.commonTransition(this,
				SystemMainActivity.class, 4,
				1, 2, 1);
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	
}
