/*
 * Lets the user drill down an area tree one level per tap, starting from the children of id 0, and
 * returns the chosen area to the caller. path holds the areas tapped so far, and list holds the
 * children now shown, filled on the main thread after a background load. A tap either ends the
 * selection, for a leaf or when the AreaSelectParams level limit is reached, or loads the next
 * level. The back action pops path and reloads the parent's children. Typing a full path into the
 * area panel also ends the selection.
 */
package com.dorsara.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsara.platform.activity.datacontrol.CommControlService;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.adapter.CommAreaSelectListAdapter;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHAreaChiocePanel;
import com.dorsara.system.model.PhoneCommArea;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：逐级列出地区，选到末级地区（AreaSelectParams.LIMIT_ISLEAF 时 LIMIT_LEVEL 级即为末级，级数按 nodePath）或在地区框中选定后，
 * 以 10003 返回 areaName（各级名称以“/”相连）与 nodeName（所选地区名）；返回键回到上一级。
 */
public class CommAreaSelectActivity extends JEREHBaseActivity {

	/**
	 * Rows currently shown; the adapter holds this same list, so it is changed in place and never
	 * reassigned.
	 */
	private List<PhoneCommArea> list = new ArrayList<PhoneCommArea>();
	/** 已选各级地区，末项为当前列表的上级 */
	private List<PhoneCommArea> path = new ArrayList<PhoneCommArea>();
	private CommAreaSelectListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_area_select_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "区域选择");
		adapter = new CommAreaSelectListAdapter(this, list, this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				areaClick(list.get(position));
			}
		});
		((JEREHAreaChiocePanel) findViewById(R.id.areaPanel)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String areaName = s.toString();
				// Empty text is ignored so clearing the panel does not close the screen; nodeName
				// is the part after the last '/', e.g. "A/B/C" gives "C", and text without '/'
				// gives the whole text because lastIndexOf returns -1.
				if (!areaName.equals("")) {
					selectCallback(areaName, areaName.substring(areaName.lastIndexOf('/') + 1));
				}
			}
		});
		// Id 0 loads the top level.
		loadAreas(0);
	}

	public void areaClick(PhoneCommArea area) {
		// The tapped area is added before the test so the built name includes it.
		path.add(area);
		// Example: with LIMIT_ISLEAF true and LIMIT_LEVEL 2, an area whose nodePath is "1/5"
		// splits into 2 parts, 2 >= 2, so it ends the selection even if it is not a leaf.
		if (area.isLeaf() || PlatformConstans.AreaSelectParams.LIMIT_ISLEAF
				&& area.getNodePath().split("/").length >= PlatformConstans.AreaSelectParams.LIMIT_LEVEL) {
			StringBuffer areaName = new StringBuffer();
			for (PhoneCommArea a : path) {
				// The separator goes only between names, e.g. path [P, C] gives "P/C".
				areaName.append(areaName.length() > 0 ? "/" : "").append(a.getAreaName());
			}
			selectCallback(areaName.toString(), area.getAreaName());
		} else {
			loadAreas(area.getAreaId());
		}
	}

	/** 后台取 parentId 的下级地区（先本地缓存，无则服务器） */
	private void loadAreas(final int parentId) {
		// Created on the main thread so the posted Runnable runs there, where list and adapter may
		// be touched.
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final List<PhoneCommArea> areas = CommControlService.getAreaList(CommAreaSelectActivity.this, parentId);
				handler.post(new Runnable() {
					public void run() {
						// Cleared even when the load returns null, so a failed load shows an empty
						// list rather than the previous level.
						list.clear();
						if (areas != null) {
							list.addAll(areas);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	public void selectCallback(String areaName, String nodeName) {
		Intent intent = new Intent();
		intent.putExtra("areaName", areaName);
		intent.putExtra("nodeName", nodeName);
		// Both ways of ending the selection, a tap or the panel, return the same code and extras.
		setResult(10003, intent);
		finish();
	}

	/** 返回上一级，已在省级则关闭 */
	@Override
	public void jumpToActivity() {
		// An empty path means the top level is showing.
		if (path.isEmpty()) {
			finish();
			return;
		}
		path.remove(path.size() - 1);
		// After the pop, the new last element is the parent of the list to show; if none is left,
		// the top level is shown again.
		loadAreas(path.isEmpty() ? 0 : path.get(path.size() - 1).getAreaId());
	}

	/** 限制只对本次选择有效 */
	@Override
	protected void onDestroy() {
		PlatformConstans.AreaSelectParams.LIMIT_LEVEL = 0;
		PlatformConstans.AreaSelectParams.LIMIT_ISLEAF = false;
		super.onDestroy();
	}
}
