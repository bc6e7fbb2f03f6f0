/*
 * Lists phone functions as rows of name, description and an image taken from each item's resource
 * id. getCount stores whether the list is empty, and getView fills a row only when it is not, so
 * it depends on getCount running first. New rows keep their two text views and image in a holder
 * set as the view's tag, and recycled rows reuse it. Name and description pass through
 * getFormatStr before display, and binding errors go to the debug tool while the row view is still
 * returned.
 */
package com.dorsara.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.helper.entity.PhoneFunction;
import com.elvinix.mobile.R;

import java.util.List;

public class FunctionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhoneFunction> list;
	/**
	 * Written by getCount; getView skips filling rows while it is true.
	 */
	private boolean isEmpty = true;
	private Context context;
	
	public FunctionListAdapter(Context ctx,List<PhoneFunction> list){
		context = ctx;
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
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_list_item_style8, null);
				viewHolder.item1 = (TextView)convertView.findViewById(R.id.item1);
				viewHolder.item2 = (TextView)convertView.findViewById(R.id.item2);
				viewHolder.funImg = (ImageView)convertView.findViewById(R.id.funImg);
				convertView.setTag(viewHolder);  
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			if(!isEmpty){
				// A null entry leaves a recycled row showing its earlier content.
				if(list.get(position)!=null){
					viewHolder.item1.setText(JEREHCommonStrTools.getFormatStr(list.get(position).getFunctionName()));				
					viewHolder.item2.setText(JEREHCommonStrTools.getFormatStr(list.get(position).getFunctionDesc()));
					// The item supplies a drawable resource id, which is set on the image view as
					// it stands.
					viewHolder.funImg.setImageResource(list.get(position).getPicResourceId());
				}
			}
		} catch (Exception e) {
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
		}
		return convertView;
	}

	public final class ViewHolder{
		//基础信息
		public TextView item1;
		public TextView item2;
		public ImageView funImg;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<PhoneFunction> getList() {
		return list;
	}

	public void setList(List<PhoneFunction> list) {
		// The new list appears after notifyDataSetChanged.
		this.list = list;
	}
	
}
