/*
 * Binds a list of PhoneWorkInfo records to list rows, one inflated row layout per entry, and
 * reuses rows through a ViewHolder kept as the view's tag. getCount records in a flag whether the
 * list is null or empty, and getView checks that flag, so getView depends on getCount having run
 * against the current list. Each bound row shows the work name with its amount, the address with
 * an optional distance, a date range and a contact line. It also has a dial button that starts a
 * call through the hosting activity.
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
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.elvinix.mobile.R;

import java.util.List;

public class NearWorkInfoListAdapter extends BaseAdapter {

	private List<PhoneWorkInfo> list;
	private LayoutInflater mInflater;
	/**
	 * Every getCount call sets this flag; it is true when the list is null or empty, and then
	 * getView skips binding and returns the bare row.
	 */
	private boolean isEmpty = false;
	private Context context;

	public NearWorkInfoListAdapter(Context context,
			List<PhoneWorkInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.setContext(context);
	}

	@Override
	public int getCount() {
		int size = 0;
		if (this.list == null || this.list.isEmpty()) {
			isEmpty = true;
		} else {
			isEmpty = false;
			size = this.list.size();
		}
		return size;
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
	public View getView(final int location, View view, ViewGroup arg2) {
		// Any exception while inflating or binding is logged through JEREHDebugTools and the row
		// view is still returned, possibly only partly filled.
		try{
			ViewHolder holder;

			// A recycled row already carries its ViewHolder as its tag, so the id lookups run only
			// once per inflated row.
			if (view == null) {
				holder = new ViewHolder();

			// 获得控件对象
				view = mInflater.inflate(R.layout.common_list_item_style14, null);
				holder.item1 = (TextView) view.findViewById(R.id.item1);
				holder.item2 = (TextView) view.findViewById(R.id.item2);
				holder.item3 = (TextView) view.findViewById(R.id.item3);
				holder.item4 = (TextView) view.findViewById(R.id.item4);
				holder.item5 = (TextView) view.findViewById(R.id.item5);
				holder.img2 = (ImageView) view.findViewById(R.id.img2);
				view.setTag(holder);
			} else {
			  holder = (ViewHolder) view.getTag();
			}

			if (!isEmpty){
				if (list.get(location) != null) {

					holder.item4.setVisibility(View.VISIBLE);
					String name=list.get(location).getWorkName();
					// The amount is appended in parentheses only when its formatted string is
					// non-empty; for example, name X with amount 3 becomes X(3).
					if (!JEREHCommonStrTools.getFormatStr(list.get(location).getWorkAmount()).equals("")) {
						name+="("+list.get(location).getWorkAmount()+")";
					}
					holder.item1.setText(name);
					// The distance is shown only when OBJECT_MAP holds no ISMYSUB entry; otherwise
					// the address stands alone.
					if (PlatformConstans.OBJECT_MAP.get("ISMYSUB") == null){
						String dis="";
						// Distance is treated as metres: above 1000 it is divided by 1000 and
						// formatted with a kilometre suffix (2350 passes 2.35 to getBigDecimal).
						// Below 50 it reads as nearby, and from 50 up to exactly 1000 the metre
						// figure is kept.
						if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())>1000){
							dis=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())/1000,1)+"公里";
						}else if (JEREHCommNumTools.getFormatDouble(list.get(location).getDistance())<50){
							dis="附近";
						}else{
							dis=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(list.get(location).getDistance()),1)+"米";
						}
						holder.item2.setText(list.get(location).getAddress()+"【"+dis+"】");
					}else{
						holder.item2.setText(list.get(location).getAddress());
					}

					// The else branch is needed because a recycled row may still carry the
					// previous item's visibility for item5.
					if (list.get(location).getStatus() == 1) {
						holder.item5.setVisibility(View.VISIBLE);
					}else{
						holder.item5.setVisibility(View.GONE);
					}

					// Start and end times become a month-day range such as 03月05-03月12.
					holder.item4.setText(JEREHCommonDateTools.convertDate(list.get(location).getStartTime(), "MM月dd") + "-"
							 + JEREHCommonDateTools.convertDate(list.get(location).getEndTime(), "MM月dd"));

					holder.item3.setText(list.get(location).getLinkman() + "(" + list.get(location).getTelNo() + ")");
					tel=list.get(location).getTelNo();
					// each row dials its own number, not the last one bound
					final String itemTel=tel;
					holder.img2.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							final Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel://" + itemTel));
						    ((JEREHBaseActivity)context).startActivityForResult(intent, 20);
						}
					});

				}
			}
		}catch (Exception e) {
			JEREHDebugTools.Sysout(getClass(), "getView", 6, e);
		}
		return view;


	}

	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
		public TextView item5;
		public ImageView img2;
	}

	/**
	 * Holds only the number of the most recently bound row.
	 */
	String tel;

	public List<PhoneWorkInfo> getList() {
		return list;
	}

	/**
	 * Replacing the list does not notify observers; getCount sees the new list on its next call.
	 */
	public void setList(List<PhoneWorkInfo> list) {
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
