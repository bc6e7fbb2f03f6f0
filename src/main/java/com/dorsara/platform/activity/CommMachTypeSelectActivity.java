/*
 * Loads every machine type once, on a worker thread, while a loading dialog shows. It then fills
 * the list on the main thread and returns the tapped type to the caller; there is no paging or
 * search.
 */
package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.system.buss.adapter.MachineTypeDetailListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.model.CommMachineTypeInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机械类型选择：列出全部机械类型（不限维修站），选中后以 10002 返回 mtid、mtname；返回为 10000。
 */
public class CommMachTypeSelectActivity extends JEREHBaseActivity {

	/**
	 * The adapter holds this same list; it is filled in place.
	 */
	private List<CommMachineTypeInfo> list = new ArrayList<CommMachineTypeInfo>();
	private MachineTypeDetailListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_select_list_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "机械类型选择");
		adapter = new MachineTypeDetailListAdapter(this, list, 0);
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
				final List<CommMachineTypeInfo> types = FindRepairControlService.getMachineTypeList(
						CommMachTypeSelectActivity.this, 0);
				handler.post(new Runnable() {
					public void run() {
						// The dialog is dismissed before the rows are added; addAll needs types to
						// be non-null.
						dismissDialog();
						list.addAll(types);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	public void selectCallback(CommMachineTypeInfo type) {
		Intent intent = new Intent();
		// mtid is sent as an int extra and mtname as the category name; the id must be non-null to
		// unbox.
		intent.putExtra("mtid", type.getMachineTypeId().intValue());
		intent.putExtra("mtname", type.getCategoryName());
		setResult(10002, intent);
		finish();
	}

	@Override
	public void jumpToActivity() {
		// Back sends no data Intent, only the code.
		setResult(10000);
		finish();
	}
}
