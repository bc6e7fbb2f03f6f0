/*
 * Shows industry news in a scrolling tab bar with one tab per category. The category list comes
 * from drop-down code set CD040002. onCreate reads the product-type id (CPTID) and the category id
 * (CNTID) from the intent. getNewsTypeInfo loads the codes on a background thread into plist, then
 * on the main thread builds the tabs, selects the tab matching cntid, and places a new
 * IndustryInfoListView in contentView. Switching tabs (stvCallBack) or returning from the
 * product-type picker (request 6) updates the ids on that list view, refreshes it and re-inserts
 * its view.
 */
package com.dorsara.system.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.CommProtypeSelectActivity;
import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.view.IndustryInfoListView;
import com.dorsara.system.common.datacontrol.DropDownDataService;
import com.dorsara.system.model.CommonProduct;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndustryInfoListActivity extends JEREHBasePullListActivity {

	private JEREHBaseViewWithScrollTab stpv;

	private LinearLayout contentView;

	private View view;

	/**
	 * Handed to the tab widget as-is; nothing here adds to it.
	 */
	private List<View> views = new ArrayList<View>();

	private PhoneCommVipInfo vip;

	private IndustryInfoListView listView;

	/**
	 * 产品相关集合
	 */
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();

	/**
	 * 下拉选项集合
	 */
	private Map<String, List<PhoneCommBaseCodeDetail>> map;


	/**
	 * Product type id, from the CPTID extra or the picker result.
	 */
	private int cptid = 0;
	/**
	 * Current news category id, from the CNTID extra, the first tab by default, or the selected
	 * tab.
	 */
	private Integer cntid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		vip = ((CustomApplication) getApplication()).vip;
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_industry, null);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title), 2, "行业资讯");
		setContentView(view);
		contentView = (LinearLayout) view.findViewById(R.id.contentView);
		// 需要接收传送过来的产品id和资讯分类id
		cptid = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("CPTID"));
		cntid = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("CNTID"));
		// 获取产品相关父类数据
		getNewsTypeInfo();
		ImageView iv_s = (ImageView) view.findViewById(R.id.iv_s);
		iv_s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IndustryInfoListActivity.this, CommProtypeSelectActivity.class);
				startActivityForResult(intent, 6);
			}
		});
	}

	/**
	 * 获取父 类别 数据
	 */
	public void getNewsTypeInfo() {
		showSearchLoad(getResources().getString(R.string.string_load_ing));
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {

			@Override
			public void run() {
				if (plist != null && !plist.isEmpty()) {
					List<String> slist = new ArrayList<String>();
					// A cntid of 0 means none was passed, so the first category becomes current.
					// With ids 3, 5 and 8 and cntid 5, the loop below selects tab 1; if nothing
					// matches, tab 0 is selected while cntid keeps its value.
					if (cntid == 0 && plist != null) {
						cntid = plist.get(0).getProductTypeId();
					}
					int selected = 0;
					for (int i = 0; i < plist.size(); i++) {
						CommonProduct cp = plist.get(i);
						slist.add(cp.getProductName());
						if (cp.getProductTypeId() == cntid) {
							selected = i;
						}
					}
					stpv = new JEREHBaseViewWithScrollTab(IndustryInfoListActivity.this, slist, views);
					LinearLayout tbLay = (LinearLayout) IndustryInfoListActivity.this.view.findViewById(R.id.tabLay);
					tbLay.addView(stpv.getView());
					// The list view is created only when categories exist, so listView stays null
					// on an empty code list.
					listView = new IndustryInfoListView(IndustryInfoListActivity.this, IndustryInfoListActivity.this, null, false, cptid, cntid,
							vip == null ? 0 : vip.getVipId());
					if (listView != null) {
						initContent(listView.getView());
					}
					stpv.setSelected(selected);
				}
				// The loading dialog opened at the start is closed whether or not any categories
				// loaded.
				dismissDialog();
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				map = DropDownDataService.getCodeMap(IndustryInfoListActivity.this, "CD040002");
				if (null != map && !map.isEmpty()) {
					// Each CD040002 entry becomes a CommonProduct, with the text as its name and
					// the value parsed to an int as its type id.
					for (int i = 0; i < map.size(); i++) {
						if (null != map.get("CD040002") && !map.get("CD040002").isEmpty()) {
							for (int j = 0; j < map.get("CD040002").size(); j++) {
								PhoneCommBaseCodeDetail bc = map.get("CD040002").get(j);
								CommonProduct cp = new CommonProduct();
								cp.setProductName(bc.getText());
								cp.setProductTypeId(JEREHCommNumTools.getFormatInt(bc.getValue()));
								plist.add(cp);
							}
						}
					}
				}
				// Posted even when nothing loaded, so the callback always ends the loading state.
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * index is the tab position, and it maps to plist because the tabs were built from plist in
	 * order.
	 */
	public void stvCallBack(Integer index) {
		// 执行数据加载事件，返回类别index值为当前选项卡下标
		cntid = plist.get(index).getProductTypeId();

		JEREHDebugTools.Sysout(getClass(), "stvCallBack", 3, ">>>>>>" + index + ":" + cntid);
		// 需要重新加载数据
		listView.setPtid(cptid);
		listView.setNtid(cntid);
		listView.excuteFlushPage();
		if (listView != null) {
			initContent(listView.getView());
		}

	}

	/**
	 * Replaces whatever contentView shows with the given view; a null view or a missing
	 * contentView leaves it unchanged.
	 */
	public void initContent(View view) {
		if (contentView != null && view != null) {
			contentView.removeAllViews();
			contentView.removeAllViewsInLayout();
			contentView.addView(view);
		}
	}

	public int getCptid() {
		return cptid;
	}

	public void setCptid(int cptid) {
		this.cptid = cptid;
	}

	public Integer getCntid() {
		return cntid;
	}

	public void setCntid(Integer cntid) {
		this.cntid = cntid;
	}

	/**
	 * Request 6 is the product type picker. Only result 10006 carries "ptid", but every return
	 * refreshes the list, once it exists, with the current ids.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 6) {
			if (resultCode == 10006) {
				// 产品类别
				cptid = intent.getExtras().getInt("ptid");
			}
			if (listView == null) {
				return;
			}
			listView.setPtid(cptid);
			listView.setNtid(cntid);
			listView.excuteFlushPage();
			if (listView != null) {
				initContent(listView.getView());
			}
		}
	}

}
