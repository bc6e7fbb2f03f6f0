/*
 * Binds a list of EnMenuListItem entries to the rows of a pop-up menu. Each row gets one inflated
 * pomenu_item view with a title, left and right icons, and a highlight when it is the selected
 * row. getCount works out whether the list has entries and stores the answer in isEmpty. getView
 * then reads that flag, so it relies on the list view asking for the count first. A null or empty
 * list still produces one row, which shows placeholder text.
 */
package com.dorsara.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;

import com.dorsara.platform.ui.JEREHTextView;
import com.dorsara.system.model.EnMenuListItem;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 动态菜单适配类
 */
public class JEREHPopMenuAdapter extends BaseAdapter{
	
	private List<EnMenuListItem> list;
	private LayoutInflater mInflater;
	private Context ctx;
	private boolean isEmpty=false;
	/**
	 * Position of the highlighted row. -1 matches no position, so no row is highlighted until
	 * setSelectItem is called.
	 */
	private int selectItem=-1;
	
	public JEREHPopMenuAdapter(Context context,List<EnMenuListItem> list){
		this.list=list;
		mInflater = LayoutInflater.from(context);
		ctx=context;
	}
	
	/**
	 * Returns 1 rather than 0 for a null or empty list so the placeholder row is still drawn. For
	 * example, an empty list gives count 1 and sets isEmpty to true, and getView(0) then shows the
	 * placeholder.
	 */
	@Override
	public int getCount() {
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
		
		try {
			ViewHolder holder = null;
			// Views are recycled. A new view is inflated and its text views cached in a ViewHolder
			// tag only when no old view is passed in; otherwise the cached holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.pomenu_item, null);
				
				holder.itemTitle = (JEREHTextView) convertView.findViewById(R.id.textView);
				holder.itemNum=(JEREHTextView)convertView.findViewById(R.id.itemNum);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(isEmpty){
				holder.itemTitle.setText("没有菜单配置信息");
			}else{
				holder.itemTitle.setText(list.get(location).getCodeName());
				
				//图标
				Drawable leftDrawable = ctx.getResources().getDrawable(list.get(location).getDrawableLeftId());
				Drawable rightDrawable = ctx.getResources().getDrawable(list.get(location).getDrawableRightId());
			
				if(leftDrawable!=null){
					//必须设置图片大小，否则不显示
					leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				 
					holder.itemTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
				
				}
				
				// The background is set in both branches, so a recycled view that was highlighted
				// before goes back to transparent.
				if(location==selectItem){
					convertView.setBackgroundResource(R.drawable.list_item_down);
				}else{
					convertView.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public JEREHTextView itemTitle;
		public JEREHTextView itemNum;
		public TableLayout itemLayout;
		public View itemLine;
	}

	public List<EnMenuListItem> getList() {
		return list;
	}

	public void setList(List<EnMenuListItem> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	/**
	 * Only stores the position; the highlight appears the next time rows are bound.
	 */
	public void setSelectItem(int selectItem){
		this.selectItem=selectItem;
	}
}
