/*
 * Fills list rows of up to three text cells from a list of string arrays, rendering elements 0, 1
 * and 2 of each array as HTML. A cell whose text is empty after getFormatStr is hidden, so a row
 * shows only the cells it has. getCount stores whether the list is empty in isEmpty, and getView
 * reads that flag. A null or empty list gives one centred row with the no-user message.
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
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 一行显示三个数据
 * 
 */
public class MultiRowListAdapter extends BaseAdapter{
	private List<String[]> list;
	private LayoutInflater mInflater;
	private boolean isEmpty=false;
	
	public MultiRowListAdapter(Context context, List<String[]> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null or empty list reports 1 row so the message row is drawn.
		if(list!=null && !list.isEmpty()){
			isEmpty=false;
			return list.size();
		}else{
			isEmpty=true;
			return 1;
		}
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
	public View getView(final int location, View convertView, ViewGroup parent) {
		
		// Any exception, such as an entry with fewer than three elements, is logged, and the
		// view is returned as far as it was bound.
		try {
			ViewHolder holder = null;
			// A new row is inflated and its three text views cached in a ViewHolder tag only when
			// no recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.jereh_list_item_multirow_layout,
						null);
				
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For example, an empty list gives count 1, and getView(0) shows only text1, centred,
			// with the other two cells hidden.
			if(isEmpty){
				holder.text1.setText(R.string.general_list_no_user);
				holder.text1.setGravity(Gravity.CENTER);
				
				holder.text2.setVisibility(View.GONE);
				holder.text3.setVisibility(View.GONE);
			}else{
				// Gravity is set to left here because a recycled view may have been centred as the
				// placeholder. For example, {"<b>A</b>", "", "3"} shows a bold A in text1, hides
				// text2 and shows 3 in text3.
				if(!JEREHCommonStrTools.getFormatStr(list.get(location)[0]).equals("")){
					holder.text1.setGravity(Gravity.LEFT);
					holder.text1.setText(Html.fromHtml(list.get(location)[0]));
					holder.text1.setVisibility(View.VISIBLE);
				}else{
					holder.text1.setVisibility(View.GONE);
				}
				
				if(!JEREHCommonStrTools.getFormatStr(list.get(location)[1]).equals("")){
					holder.text2.setText(Html.fromHtml(list.get(location)[1]));
					holder.text2.setVisibility(View.VISIBLE);
				}else{
					holder.text2.setVisibility(View.GONE);
				}
				
				if(!JEREHCommonStrTools.getFormatStr(list.get(location)[2]).equals("")){
					holder.text3.setText(Html.fromHtml(list.get(location)[2]));
					holder.text3.setVisibility(View.VISIBLE);
				}else{
					holder.text3.setVisibility(View.GONE);
				}
			}
			
		} catch (Exception ex) {
			Log.e("MultiRowListAdapter", "Failed to bind row " + location, ex);
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
	}
	
	public List<String[]> getList() {
		return list;
	}

	/**
	 * The new list is used when the list view next asks for the count and rows.
	 */
	public void setList(List<String[]> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}
}
