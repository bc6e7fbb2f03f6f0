/*
 * Lists nearby PhoneMaintStation records in common_list_item_style14 rows, showing station name
 * with city, address with an optional distance tag, and contact with phone number. getCount
 * decides the empty flag that getView checks, and binding is wrapped in a try block so an
 * exception is logged while the row view is still returned. Each row's phone icon dials that
 * station through the hosting activity.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.elvinix.mobile.R;

import java.util.List;

public class NearMaintStationListAdapter extends BaseAdapter {

	private List<PhoneMaintStation> list;
	private LayoutInflater mInflater;
	private boolean isEmpty = false;

	public NearMaintStationListAdapter(Context context, List<PhoneMaintStation> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.setContext(context);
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
	String tel;

	public View getView(final int location, View convertView, ViewGroup parent) {
		try{
        ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.common_list_item_style14,
					null);

			viewHolder.item1 = (TextView) convertView.findViewById(R.id.item1);
			viewHolder.item2 = (TextView) convertView.findViewById(R.id.item2);
			viewHolder.item3 = (TextView) convertView.findViewById(R.id.item3);
			viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!isEmpty && list.get(location) != null) {
			// Joins station name and city with a middle dot, e.g. station "East" in city "Linyi"
			// shows "East·Linyi".
			viewHolder.item1.setText(list.get(location).getStationName()+"·"+list.get(location).getCity());
			// No distance is shown while OBJECT_MAP holds an ISMYSUB entry.
			if(PlatformConstans.OBJECT_MAP.get("ISMYSUB")==null){
				String distance ;
				// Three ranges: above 1000 divided by 1000 with 公里 (1800 gives 1.8), below 50
				// shown as 附近, and 50 to 1000 inclusive kept as is with 米.
				if(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())>1000){
					distance = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())/1000,1)+"公里";
				}else if(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())<50){
					distance = "附近";
				}else{
					distance = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance()),1)+"米";
				}
				viewHolder.item2.setText(list.get(location).getAddress()+"【"+distance+"】");
			}else{
				viewHolder.item2.setText(list.get(location).getAddress());
			}

			viewHolder.item3.setText(list.get(location).getLinkman()+"("+list.get(location).getTelNo()+")");
			tel = list.get(location).getTelNo();
			// A final per-row copy, so the listener keeps this row's number after tel is
			// overwritten by later rows.
			final String rowTel = tel;
			viewHolder.img2.setOnClickListener(new View.OnClickListener() {
				@Override	
				public void onClick(View v) {
					// Casting context to JEREHBaseActivity means the adapter must be built with
					// such an activity, or the tap throws.
					Intent phone = new Intent(Intent.ACTION_CALL);
					phone.setData(Uri.parse("tel://" + rowTel));
					((JEREHBaseActivity)context).startActivityForResult(phone, 20);
				}

			});	
			
		}
		}catch(Exception ex){
			// Swallows and logs any binding exception so one bad record does not break the whole
			// list.
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6,ex);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;

		public ImageView img2;

	}

	public List<PhoneMaintStation> getList() {
		return list;
	}

	public void setList(List<PhoneMaintStation> list) {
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
	private Context context;

}
