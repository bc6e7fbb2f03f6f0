/*
 * Shows CommonProduct entries as a single-column list with the product name, highlighting the row
 * whose product type id equals selectedId. isEmpty is refreshed by getCount and consulted by
 * getView, and selectedId must be set through setSelectedId before rows are drawn. Each bound row
 * is repainted either white and selected or black and unselected.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.List;

public class CommProductTypeListAdapter extends android.widget.BaseAdapter{
	private List<CommonProduct> list;   
	/**
	 * Written by getCount and read by getView, which trusts the value left by the latest count.
	 */
	private boolean isEmpty = false;
	/** 
	 	* 映射文件对象  
	 	*/
	private LayoutInflater mInflater;
	private Context context;
	private Integer selectedId;
	
	public CommProductTypeListAdapter(Context context, List<CommonProduct> list) {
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
	 * Returns null for every position; row data is reached through getList.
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.comm_protype_list_item, null);
				holder.item1 = (TextView) convertView.findViewById(R.id.item1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!isEmpty){
			if (list.get(location)!=null){
				holder.item1.setText(list.get(location).getProductName());			
			}
			
			// Both branches set colour and selected state because a recycled view keeps the look
			// of its previous row. With selectedId null the unboxing throws, the catch below logs
			// it, and the row keeps that old look.
			if (list.get(location)!=null&&this.getSelectedId().intValue()==list.get(location).getProductTypeId()){
				holder.item1.setTextColor(Color.WHITE);
				holder.item1.setSelected(true);
			}else{
				holder.item1.setTextColor(Color.BLACK);
				holder.item1.setSelected(false);
			}
			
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

	public List<CommonProduct> getList() {
		return list;
	}

	public void setList(List<CommonProduct> list) {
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

	/**
	 * Changing the selection does not redraw the list; call notifyDataSetChanged afterwards.
	 */
	public void setSelectedId(Integer selectedId) {
		this.selectedId = selectedId;
	}
	
	
}
