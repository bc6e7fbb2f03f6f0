/*
 * Base for screens that run a local query. A subclass puts the query in executeSearch, which
 * startSearchData calls on a worker thread with page 1. After it returns, the loading dialog is
 * dismissed and searchDatCallBack runs on the main thread. initSearchOnClickListener wires the
 * search box so the button, or clearing the box, starts a query.
 */
package com.dorsara.platform.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.elvinix.mobile.R;

/**
 * 本地数据列表Activity基类：带查询框，子线程查询后回到主线程刷新
 */
public abstract class JEREHBaseLocalListActivity extends JEREHBaseActivity {

	/**
	 * Set by subclasses; searchDatCallBack is where it can be refreshed on the main thread.
	 */
	protected BaseAdapter adapter;

	protected List<String> adapterStringList = new ArrayList<String>();

	/** 执行查询(子线程) */
	public abstract void executeSearch(int pageIndex);

	/** 查询完成后的回调(主线程) */
	public void searchDatCallBack() {
	}

	public void startSearchData() {
		showSearchLoad();
		// The Handler binds to the calling thread, so startSearchData must be called on the main
		// thread for the callback to run there.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				dismissDialog();
				searchDatCallBack();
			}
		};
		new Thread() {
			public void run() {
				try {
					executeSearch(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(callBack);
			}
		}.start();
	}

	/** 查询按钮查询；清空查询框时查询全部 */
	public void initSearchOnClickListener() {
		final EditText nameEditText = (EditText) findViewById(R.id.search_text);
		nameEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Only an emptied box starts a query; typing text does not.
				if (s.length() == 0) {
					startSearchData();
				}
			}
		});
		findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startSearchData();
			}
		});
	}
}
