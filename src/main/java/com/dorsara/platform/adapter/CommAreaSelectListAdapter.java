/*
 * Adapter over a list of areas that it holds by reference, so changes the owner makes show after
 * notifyDataSetChanged. Each row reuses or inflates the platform simple_list_item_1 layout and
 * shows the area name; setList swaps the backing list.
 */
package com.dorsara.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsara.system.model.PhoneCommArea;

import java.util.List;

/**
 * 地区选择列表适配类：每行一个地区名，有下级的地区名后加“ >”
 */
public class CommAreaSelectListAdapter extends BaseAdapter {

	private List<PhoneCommArea> list;
	private LayoutInflater mInflater;

	/** owner 为显示此列表的界面或页面 */
	public CommAreaSelectListAdapter(Context context, List<PhoneCommArea> list, Object owner) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<PhoneCommArea> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		PhoneCommArea area = list.get(position);
		((TextView) convertView).setText(area.getAreaName() + (area.isLeaf() ? "" : " >"));
		return convertView;
	}
}
