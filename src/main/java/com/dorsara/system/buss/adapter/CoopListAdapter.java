/*
 * Fills a ListView with PhoneMembCoop rows: name, address with a readable distance, and linkman
 * with phone number, plus an icon that places a call. getCount sets isEmpty, which getView checks
 * before reading the list. The call icon casts the adapter's context to JEREHBaseActivity, so the
 * adapter must be built with such an activity. Whether the distance is shown depends on an ISMYSUB
 * entry in PlatformConstans.OBJECT_MAP.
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
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.elvinix.mobile.R;

import java.util.List;

public class CoopListAdapter extends android.widget.BaseAdapter{
	
	private List<PhoneMembCoop> list;   
	private boolean isEmpty = false;
	/** 
	 	* 映射文件对象  
	 	*/
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Overwritten with each bound row's number, so after scrolling it holds the number of the last
	 * row drawn, not of any particular row.
	 */
	String tel;
	
	public CoopListAdapter(Context context, List<PhoneMembCoop> list) {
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
				holder.item1.setText(list.get(location).getCoopName());		
				
				// Distances above 1000 become kilometres to one decimal (2500 gives 2.5公里), those
				// below 50 become the word for nearby, and those from 50 to 1000 inclusive stay in
				// metres to one decimal.
				String distaceStr = "";
				if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())>1000){
					distaceStr = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())/1000, 1)+"公里";
				}else if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())<50){
					distaceStr = "附近";
				}else{
					distaceStr = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance()), 1)+"米";
				}
				// Without an ISMYSUB entry the distance is appended in brackets; with one, only
				// the address is shown.
				if (PlatformConstans.OBJECT_MAP.get("ISMYSUB")==null){
					holder.item2.setText(list.get(location).getAddress()+"【"+distaceStr+"】");
				}else{
					holder.item2.setText(list.get(location).getAddress());
				}
				
				holder.item3.setText(list.get(location).getLinkman()+"("+list.get(location).getTelNo()+")");	
				tel = list.get(location).getTelNo();
				// The listener captures this per-row copy, so each icon dials its own row's number
				// even though tel keeps changing.
				final String rowTel = tel;
				holder.img2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials the number directly, and the result returns to the
						// activity with request code 20; the cast fails if the context is not a
						// JEREHBaseActivity.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel://"+rowTel));
						JEREHBaseActivity activity = (JEREHBaseActivity)context;
						activity.startActivityForResult(intent, 20);
					}
				});
				
			}
			
		} catch (Exception ex) {
			// Errors while binding are logged and the view is returned as is; the click handler
			// runs later, outside this try.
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

	public List<PhoneMembCoop> getList() {
		return list;
	}

	public void setList(List<PhoneMembCoop> list) {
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
