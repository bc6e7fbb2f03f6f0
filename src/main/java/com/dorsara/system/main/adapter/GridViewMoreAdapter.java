package com.dorsara.system.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 更多功能九宫格：图标在上，名称在下
 */
public class GridViewMoreAdapter extends BaseAdapter {

	private Context ctx;
	private Integer[] imageIds;
	private String[] titles;

	public GridViewMoreAdapter(Context ctx, Integer[] imageIds, String[] titles) {
		this.ctx = ctx;
		this.imageIds = imageIds;
		this.titles = titles;
	}

	public int getCount() {
		return titles.length;
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = convertView == null ? new TextView(ctx) : (TextView) convertView;
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 12, 0, 12);
		item.setCompoundDrawablesWithIntrinsicBounds(0, imageIds[position], 0, 0);
		item.setText(titles[position]);
		return item;
	}
}
