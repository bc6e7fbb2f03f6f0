/*
 * Loads the price ranges once, on a worker thread, while a loading dialog shows. It then fills the
 * list on the main thread and returns the bounds of the tapped range to the caller.
 */
package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.system.buss.adapter.CommPriceRangeListAdapter;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.model.CommPriceRange;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格范围选择：选中后以 10007 返回 lowPrice、highPrice（无该界限时为 0）；返回为 10000。
 */
public class CommPriceRangeSelectActivity extends JEREHBaseActivity {

	/**
	 * The adapter holds this same list; it is filled in place.
	 */
	private List<CommPriceRange> list = new ArrayList<CommPriceRange>();
	private CommPriceRangeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_select_list_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "价格范围选择");
		adapter = new CommPriceRangeListAdapter(this, list);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCallback(list.get(position));
			}
		});
		showSearchLoad(getString(R.string.string_load_ing));
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final List<CommPriceRange> ranges = TradeInfoControlService.getPriceRangeList(
						CommPriceRangeSelectActivity.this);
				handler.post(new Runnable() {
					public void run() {
						// The dialog is dismissed before the rows are added; addAll needs ranges
						// to be non-null.
						dismissDialog();
						list.addAll(ranges);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	public void selectCallback(CommPriceRange range) {
		Intent intent = new Intent();
		// Each bound is sent as a long, e.g. a range with low 5000 and no high returns lowPrice
		// 5000 and highPrice 0.
		intent.putExtra("lowPrice", range.getLowPrice() == null ? 0L : range.getLowPrice().longValue());
		intent.putExtra("highPrice", range.getHighPrice() == null ? 0L : range.getHighPrice().longValue());
		setResult(10007, intent);
		finish();
	}

	@Override
	public void jumpToActivity() {
		// Back sends no data Intent, only the code.
		setResult(10000);
		finish();
	}
}
