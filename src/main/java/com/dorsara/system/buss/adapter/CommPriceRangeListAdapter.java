/*
 * Binds a list of CommPriceRange rows to a ListView, one TextView per row showing the range name
 * from the comm_pricerange_list_item layout. getCount records in isEmpty whether the list is null
 * or empty, and getView reads that flag before touching the list. selectedId is only stored and
 * returned here and plays no part in drawing rows.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.model.CommPriceRange;
import com.elvinix.mobile.R;

import java.util.List;

public class CommPriceRangeListAdapter extends android.widget.BaseAdapter{
	private List<CommPriceRange> list;   
	/**
	 * Set by each getCount call and read by getView, so getView relies on the adapter having been
	 * counted first, as a ListView does before asking for rows.
	 */
	private boolean isEmpty = false;
	/** 
	 	* 映射文件对象  
	 	*/
	private LayoutInflater mInflater;
	private Context context;
	private Integer selectedId;
	
	public CommPriceRangeListAdapter(Context context, List<CommPriceRange> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		setContext(context);
	}

	public int getCount() {
		int count = 0;
		if (null != list && !list.isEmpty()) {
			this.isEmpty = false;
			count = list.size();
		} else {
			this.isEmpty = true;
		}
		return count;
	}

	/**
	 * Rows are not exposed here: this returns null and getItemId returns 0 for every position, so
	 * callers reach the data through getList.
	 */
	public Object getItem(int location) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the layout is inflated
			// and its TextView looked up only for new rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.comm_pricerange_list_item, null);
				holder.item1 = (TextView) convertView.findViewById(R.id.item1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry leaves the recycled TextView showing whatever text it had before.
			if (!isEmpty&&list.get(location)!=null){
				holder.item1.setText(list.get(location).getRangeName());			
			}
			
		} catch (Exception ex) {
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, ex);
		}
		return convertView;
	}

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		public TextView item1;
	}

	public List<CommPriceRange> getList() {
		return list;
	}

	/**
	 * Replacing the list does not call notifyDataSetChanged; the caller must do that for the
	 * ListView to redraw.
	 */
	public void setList(List<CommPriceRange> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	public Integer getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(Integer selectedId) {
		this.selectedId = selectedId;
	}
	
	
}
