/*
 * Feeds a ListView with one row per string, each rendered as HTML in a text row. getCount records
 * whether the list is empty in a flag that getView reads afterwards, so getView relies on getCount
 * having run for the current list. A null or empty list yields one row with every child view
 * hidden.
 */
package com.dorsara.platform.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.mobile.R;

import java.util.List;

public class TextViewAdapter extends BaseAdapter {

	private List<String> list; 
	private LayoutInflater mInflater;
	/**
	 * Set only by getCount; true makes getView hide every child of the row.
	 */
	private boolean isEmpty = false;
	
	public TextViewAdapter(Context context, List<String> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Starts at 1 so a null or empty list still yields one placeholder row, e.g. an empty list
		// gives count 1 and isEmpty true.
		int count = 1;
		if (list == null || list.isEmpty()) {
			this.isEmpty = true;
		} else {
			this.isEmpty = false;
			count = list.size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.jereh_list_item_layout, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.textView);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.itemLine = convertView.findViewById(R.id.itemLine);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if (!isEmpty) {
				viewHolder.title.setGravity(Gravity.LEFT);
				// Each string is parsed as HTML, so markup in it styles the row rather than
				// appearing as text.
				viewHolder.title.setText(Html.fromHtml(list.get(location)));
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.icon.setVisibility(View.GONE);
				viewHolder.itemLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.GONE);
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.itemLine.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A binding failure is logged and the row is returned as it stands, which is null if
			// inflation itself failed.
			Log.e("TextViewAdapter", "Failed to bind row " + location, e);
		}
		
		return convertView;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		// Replacing the list notifies no observers; the new size takes effect on the next getCount
		// call.
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public final class ViewHolder{
		public ImageView icon;
		public TextView title;
		public View itemLine;
	}
}
