/*
 * Shows PhoneCommVipInfo entries in the same three-line row layout as the co-op list: name,
 * address with a readable distance, and a contact phone line, plus an icon that dials the row's
 * mobile number. getCount sets isEmpty, which getView checks before reading the list. The
 * adapter's context is cast to JEREHBaseActivity when the icon is tapped, so it must be one.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.List;

public class CustUserListAdapter extends android.widget.BaseAdapter{
	
	private List<PhoneCommVipInfo> list;   
	private boolean isEmpty = false;
	/** 
	 	* 映射文件对象  
	 	*/
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Reassigned on each bind, so it holds the number of the last row drawn.
	 */
	String tel;
	
	public CustUserListAdapter(Context context, List<PhoneCommVipInfo> list) {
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
				convertView = mInflater.inflate(R.layout.common_list_item_style14, null);
				holder.item1 = (TextView) convertView.findViewById(R.id.item1);
				holder.item2 = (TextView) convertView.findViewById(R.id.item2);
				holder.item3 = (TextView) convertView.findViewById(R.id.item3);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!isEmpty&&list.get(location)!=null){
				holder.item1.setText(list.get(location).getName());		
				// Kilometres to one decimal above 1000 (1800 gives 1.8公里), the word for nearby
				// below 50, and metres to one decimal from 50 to 1000 inclusive. Unlike the co-op
				// list, the distance is always shown here.
				String distaceStr = "";
				if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())>1000){
					distaceStr = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())/1000, 1)+"公里";
				}else if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())<50){
					distaceStr = "附近";
				}else{
					distaceStr = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance()), 1)+"米";
				}
				holder.item2.setText(list.get(location).getAddress()+"【"+distaceStr+"】");
				holder.item3.setText("联系电话："+list.get(location).getMobile());	
				tel = list.get(location).getMobile();
				// Each listener keeps its own copy, so a tap dials that row's number rather than
				// the current value of tel.
				final String rowTel = tel;
				holder.img2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials at once, and request code 20 is what the activity
						// receives back in onActivityResult.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel://"+rowTel));
						JEREHBaseActivity activity = (JEREHBaseActivity)context;
						activity.startActivityForResult(intent, 20);
					}
				});
				
			}
			
		} catch (Exception ex) {
			// Binding failures are logged and the partly filled view is returned; the click
			// handler runs later, outside this try.
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, ex);
		}
		return convertView;
	}

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public ImageView img2;
	}

	public List<PhoneCommVipInfo> getList() {
		return list;
	}

	/**
	 * The ListView only sees a new list after notifyDataSetChanged is called.
	 */
	public void setList(List<PhoneCommVipInfo> list) {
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


}
