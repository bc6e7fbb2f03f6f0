/*
 * Shows customer part orders as list rows in a shared item layout with an image and four text
 * fields. getCount records whether the list is empty, and getView binds a row only when it is not,
 * so binding depends on getCount having run first. Each bound row hides the image and fills in the
 * order number and remark, each after a label prefix, the creation date and the company name, all
 * text passed through getFormatStr. Rows are recycled through a holder kept as the view's tag, and
 * binding errors go to the debug tool while the row view is still returned.
 */
package com.dorsara.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.entity.CustPartOrder;
import com.elvinix.mobile.R;

import java.util.List;

public class CustPartSaleListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CustPartOrder> list;
	/**
	 * Set by getCount and read by getView to decide whether to fill the row.
	 */
	private boolean isEmpty = true;
	
	public CustPartSaleListAdapter(Context ctx,List<CustPartOrder> list){
		inflater = LayoutInflater.from(ctx);
		this.list = list;
	}
	
	public int getCount() {
		int t = 0;
		if(list==null||list.isEmpty()){
			isEmpty = true;
		}else{
			isEmpty = false;
			t = list.size();
		}
		return t;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			// A new row looks up its layouts, image and four text views once and stores them as
			// the tag; a recycled row reads them back.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_list_item_style2, null);
				viewHolder.lay = (RelativeLayout)convertView.findViewById(R.id.lay);
				viewHolder.lay1 = (RelativeLayout)convertView.findViewById(R.id.lay1);
				viewHolder.lay2 = (RelativeLayout)convertView.findViewById(R.id.lay2);
				viewHolder.item0 = (ImageView)convertView.findViewById(R.id.item0);
				viewHolder.item1 = (TextView)convertView.findViewById(R.id.item1);
				viewHolder.item2 = (TextView)convertView.findViewById(R.id.item2);
				viewHolder.item3 = (TextView)convertView.findViewById(R.id.item3);
				viewHolder.item4 = (TextView)convertView.findViewById(R.id.item4);
				convertView.setTag(viewHolder);  
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			if(!isEmpty){
				// A null entry leaves a recycled row showing the order it held before.
				if(list.get(position)!=null){
					viewHolder.item0.setVisibility(View.GONE);
					String pro = "订购编号："+JEREHCommonStrTools.getFormatStr(list.get(position).getPartOrderNo());
					viewHolder.item1.setText(pro);				
					// The creation date is formatted by convertDate with a year, month and day
					// pattern.
					viewHolder.item2.setText(JEREHCommonDateTools.convertDate(list.get(position).getCreateDate(),"yyyy年MM月dd日"));
					String ind = "备注："+JEREHCommonStrTools.getFormatStr(list.get(position).getRemark());
					viewHolder.item3.setText(ind);
					viewHolder.item4.setText(JEREHCommonStrTools.getFormatStr(list.get(position).getCompanyName()));

				}
			}
		} catch (Exception e) {
			// The failure is reported with this class and method name, and the row is returned as
			// far as it was filled.
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
		}
		return convertView;
	}

	public final class ViewHolder{
		//基础信息
		public RelativeLayout lay;
		public RelativeLayout lay1,lay2;
		public ImageView item0;
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<CustPartOrder> getList() {
		return list;
	}

	public void setList(List<CustPartOrder> list) {
		// Replacing the list shows only after notifyDataSetChanged.
		this.list = list;
	}
	
}
