/*
 * Binds a list of CommMachineTypeInfo records to a list view, showing each category name in a
 * recycled common_list_item_style15 row. getCount sets the empty flag that getView checks before
 * reading the list. With isSub set to 1 each row's icon removes that entry and refreshes the view;
 * with any other value the icon is hidden.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.CommMachineTypeInfo;
import com.elvinix.mobile.R;

import java.util.List;

public class MachineTypeDetailListAdapter extends BaseAdapter {

	private List<CommMachineTypeInfo> list;
	private LayoutInflater mInflater;
	/**
	 * Written by getCount and read by getView; a null list counts as empty.
	 */
	private boolean isEmpty = false;
	private int isSub;

	public MachineTypeDetailListAdapter(Context context, List<CommMachineTypeInfo> list,
			int isSub) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.isSub = isSub;
	}

	public int getCount() {
		if (null != list && !list.isEmpty()) {
			this.isEmpty = false;
			return list.size();
		} else {
			this.isEmpty = true;
			return 0;
		}
	}
	

	public Object getItem(int location) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int location, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.common_list_item_style15,
					null);

			viewHolder.item1 = (TextView) convertView.findViewById(R.id.item1);
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// location is fixed when the row is bound; after a removal notifyDataSetChanged rebinds
		// the visible rows, so removing entry 2 of 5 rebinds the former entry 3 at position 2 with
		// a new listener.
		if (!isEmpty && list.get(location) != null) {
			viewHolder.item1.setText(JEREHCommonStrTools.getFormatStr(list.get(location).getCategoryName()));
			
			if (isSub == 1) {
				viewHolder.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes from the same list object the caller passed in, so getList
						// afterwards reflects the deletion.
						list.remove(location);
						notifyDataSetChanged();
					}

				});
			} else {
				viewHolder.img1.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
	



	public final class ViewHolder {
		public TextView item1;
		public ImageView img1;
	}

	public List<CommMachineTypeInfo> getList() {
		return list;
	}

	public void setList(List<CommMachineTypeInfo> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

}
