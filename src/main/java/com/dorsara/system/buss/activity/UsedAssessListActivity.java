/*
 * Lists used-equipment assessment entries in tabs by product type. onCreate reads the starting
 * type from the launching Intent, sets the title and wires two controls to the submit screen. It
 * then loads product types on a worker thread. On the UI thread it builds the tabs, creates the
 * list for the resolved type and shows it, and later tab picks switch the type and refresh the
 * list.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.view.UsedListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class UsedAssessListActivity extends JEREHBasePullListActivity {
	private LinearLayout contentView;
	private List<View> views = new ArrayList<View>();
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();
	private JEREHBaseViewWithScrollTab stpv;
	private View view;
	private int cptid = 0;

	private UsedListView listView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_tab, null);
        
        // The starting type comes from the launching Intent's CPTID extra, not from the shared
        // constants map.
        cptid = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("CPTID"));
		setContentView(view);

		contentView = (LinearLayout) view.findViewById(R.id.contentView);

		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),
				2, "评估信息");

		// Both this layout and the add button open the same submit screen through gotoUsedSub.
		LinearLayout lay = (LinearLayout) findViewById(R.id.operLay);
		lay.setVisibility(View.VISIBLE);

		lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoUsedSub();
			}
		});

		Button btn = (Button) findViewById(R.id.btnAdd);
		btn.setText("发布评估");
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoUsedSub();
			}
		});

		this.initProductTypeInfo();
	}

	/**
	 * 初始化产品类型信息
	 */
	public void initProductTypeInfo() {
		showSearchLoad(getResources().getString(R.string.string_load_ing));
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (plist != null && !plist.isEmpty()) {
					List<String> slist = new ArrayList<String>();
					// The first returned entry is dropped and never becomes a tab. With cptid 0,
					// the next entry's type becomes the default.
					plist.remove(0);

					if (cptid == 0) {
						if (plist != null && !plist.isEmpty()) {
							cptid = plist.get(0).getProductTypeId();
						}
					}

					int selected = 0;
					int index = 0;
					for (CommonProduct cp : plist) {
						CommonProduct cp1 = (CommonProduct) cp;
						slist.add(cp1.getProductName());
						if (cp1.getProductTypeId() == cptid) {
							selected = index;
						}

						index++;
					}
					stpv = new JEREHBaseViewWithScrollTab(UsedAssessListActivity.this, slist, views);
					LinearLayout tbLay = (LinearLayout) view.findViewById(R.id.tabLay);
					tbLay.addView(stpv.getView());

					// The list is built only here, once types have loaded, with the cptid resolved
					// above.
					listView = new UsedListView(UsedAssessListActivity.this, null, true, cptid);

					if (listView != null) {
						initContent(listView.getView());
					}

					// The tab is selected after the list content is already in place.
					stpv.setSelected(selected);

				}

				dismissDialog();
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				// The fetch runs off the UI thread, and handler, created on the UI thread, runs
				// callBack back there.
				plist = OtherControlService.getProtypeInfo(UsedAssessListActivity.this);

				handler.post(callBack);
			}
		};
		thread.start();
	}

	public void stvCallBack(Integer index) {
		// index counts positions in plist after the first entry was removed, matching the tab
		// positions.
		cptid = plist.get(index).getProductTypeId();
		listView.setPid(cptid);
		listView.excuteFlushPage();

		if (listView != null) {
			initContent(listView.getView());
		}
	}

	public void initContent(View view) {
		if (contentView != null && view != null) {
			contentView.removeAllViews();
			contentView.removeAllViewsInLayout();
			contentView.addView(view);
		}
	}

	public void gotoUsedSub() {
		ActivityAnimationUtils.commonTransition(this, UsedAssessSubmitActivity.class,
				4, 0, 0, 0);
	}

	@Override
	public void jumpToActivity() {
		// 跳到主页
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class, 4,
				1, 1, 1);
	}
}
