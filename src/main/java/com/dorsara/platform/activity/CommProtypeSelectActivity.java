package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.adapter.ProductTypeListAdapter;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类选择页面
 */
public class CommProtypeSelectActivity extends JEREHBasePullListActivity {

	private View view;
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();

	public JEREHButton menuRightBtn;
	private ListView lv;

	private ProductTypeListAdapter pAdapter;

	/** 页面初始化需要加载的页面 和初始化列表 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.comm_list_activity_layout_protype, null);
		super.setTopTitle(view, "产品分类选择", true);

		setContentView(view);

		// 设置全部分类的监听事件
		TextView tv_all = (TextView) view.findViewById(R.id.tv_all);

		// 设置全部显示的内容
		CustomApplication application=(CustomApplication)this
				.getApplicationContext();
		if (application.vip==null) {// 未登录
			tv_all.setText("浏览所有");
		}

		// Tapping the all-categories entry returns type id 0, through the same result path as a
		// list pick, so the caller must treat id 0 as the whole-range choice.
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonProduct pt = new CommonProduct();
				pt.setProductTypeId(0);
				pt.setProductName(((CustomApplication) getApplication()).vip == null ? "浏览所有"
						: "已关注");
				selectCallback(pt);
			}
		});
		
		initProductTypeInfo();
	}

	/**
	 * 初始化商品分类信息.
	 */
	public void initProductTypeInfo() {

		/* 加载对话框 */
		showSearchLoad(getResources().getString(R.string.string_load_ing));

		/* 子线程刷新主屏 */
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				dismissDialog();
				initListView();
			}
		};

		Thread thread = new Thread() {
			public void run() {
				// plist is replaced on the worker thread; the adapter is built only in the posted
				// callback, after this assignment. A null vip sends a null id.
				plist = OtherControlService.getProtypes(
						CommProtypeSelectActivity.this,
						((CustomApplication) getApplication()).vip == null ? null
								: ((CustomApplication) getApplication()).vip
										.getVipId());
				// The Handler was created in initProductTypeInfo on the calling thread, here the
				// UI thread from onCreate, so initListView runs there.
				handler.post(callBack);
			}
		};

		/* 启动线程 */
		thread.start();

	}

	public void initListView() {

		lv = (ListView) view.findViewById(R.id.listview);

		// The adapter flag is true only for a logged-in vip.
		if (((CustomApplication) this.getApplication()).vip != null) {
			pAdapter = new ProductTypeListAdapter(this, plist, true);
		} else
			pAdapter = new ProductTypeListAdapter(this, plist, false);
		lv.setAdapter(pAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (plist.get(position) == null || plist.isEmpty()) {
					return;
				}

				selectCallback(plist.get(position));
			}
		});
	}

	@Override
	public void jumpToActivity() {
		Intent intent = this.getIntent();
		// Result 10000 means leaving without a choice.
		this.setResult(10000, intent);
		this.finish();
	}

	/**
	 * 选择回调
	 */
	public void selectCallback(CommonProduct pt) {

		Intent intent = this.getIntent();
		Bundle data = new Bundle();
		data.putString("ptname", pt.getProductName());
		data.putInt("ptid", pt.getProductTypeId());
		intent.putExtras(data);
		// Result 10006 carries the choice in the "ptname" and "ptid" extras.
		this.setResult(10006, intent);
		this.finish();
	}
}
