/*
 * Shows a list of local files, one row per file with its name, a type label, a size label and an
 * icon chosen from the file extension. Taps and long presses on a row are forwarded to the
 * FileLocalListActivity given to the constructor. A tap calls createControlPanel with the entry
 * and its position; a long press calls deleteFile with the position. getCount stores in isEmpty
 * whether there are entries, and getView reads it. A null or empty list gives one row with a
 * no-data message and no listeners.
 */
package com.dorsara.platform.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommFileTools;
import com.dorsara.system.helper.activity.FileLocalListActivity;
import com.dorsara.system.model.LocalFileInfo;
import com.elvinix.mobile.R;

import java.util.List;

public class LocalFileViewAdapter extends BaseAdapter{
	
	List<LocalFileInfo> list;
	private LayoutInflater mInflater;
	private boolean isEmpty=false;
	/**
	 * Receives the tap and long-press callbacks. The Context passed to the constructor is used
	 * only to obtain the inflater.
	 */
	private FileLocalListActivity atx;
	
	public LocalFileViewAdapter(Context context,List<LocalFileInfo> list, FileLocalListActivity atx){
		this.atx=atx;
		this.list=list;
		mInflater = LayoutInflater.from(context);
 
	}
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
			// The listeners below read this captured position when the row is tapped.
			final int position=location;
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				 convertView = mInflater.inflate(R.layout.common_list_localfile_item_layout, null);
				 
				 holder.name = (TextView)convertView.findViewById(R.id.fileName);
				 holder.size = (TextView)convertView.findViewById(R.id.fileSize);
				 holder.type = (TextView)convertView.findViewById(R.id.fileType);
				 holder.icon = (ImageView)convertView.findViewById(R.id.icon_localfile);
				 convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The placeholder row hides the detail views and removes both listeners, so a recycled
			// view cannot still open or delete an earlier entry.
			if(isEmpty){
				holder.name.setText(R.string.general_list_no_data);
				holder.name.setGravity(Gravity.CENTER);
				
				holder.type.setVisibility(View.GONE);
				holder.size.setVisibility(View.GONE);
				holder.icon.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
			}else{

				 // Gravity goes back to left because a recycled view may have been centred as the
				 // placeholder.
				 holder.name.setGravity(Gravity.LEFT);
				// If binding fails inside this block, the error is dropped and the row keeps what
				// was set so far. The visibility and listeners below are still applied.
				try{
					 holder.name.setText(list.get(location).getName());
					 holder.type.setText("文件格式:"+JEREHCommFileTools.getFileTypeName(list.get(location).getFileType()));
					 holder.size.setText("文件大小:"+JEREHCommFileTools.getFileSize(list.get(location).getFileSize()));
					 
					 LocalFileInfo file=list.get(location);
					 
					 // The extension is compared case-insensitively. For example, "JPG" gets the
					 // picture icon, "docx" the docx icon and "3gp" the video icon. Any type not
					 // listed, such as "zip", falls back to image_icon_html.
					 if(file.getFileType().equalsIgnoreCase("png") || file.getFileType().equalsIgnoreCase("jpg") ||
							 file.getFileType().equalsIgnoreCase("jpeg") || file.getFileType().equalsIgnoreCase("gif") ||
							 file.getFileType().equalsIgnoreCase("bmp")){
						 holder.icon.setImageResource(R.drawable.image_icon_picture);
					 }else if(file.getFileType().equalsIgnoreCase("txt")){
						 holder.icon.setImageResource(R.drawable.image_icon_txt);
					 }else if(file.getFileType().equalsIgnoreCase("doc") || file.getFileType().equalsIgnoreCase("docx")){
						 holder.icon.setImageResource(R.drawable.image_icon_docx);
					 }else if(file.getFileType().equalsIgnoreCase("xls") || file.getFileType().equalsIgnoreCase("xlsx")){
						 holder.icon.setImageResource(R.drawable.image_icon_xlsx);
					 }else if(file.getFileType().equalsIgnoreCase("ppt") || file.getFileType().equalsIgnoreCase("pptx")){
						 holder.icon.setImageResource(R.drawable.image_icon_pptx);
					 }else if(file.getFileType().equalsIgnoreCase("pdf")){
						 holder.icon.setImageResource(R.drawable.image_icon_pdf);
					 }else if(file.getFileType().equalsIgnoreCase("mp4") || file.getFileType().equalsIgnoreCase("3gp") 
							 || file.getFileType().equalsIgnoreCase("wmv")){
						 holder.icon.setImageResource(R.drawable.image_icon_video);
					 }else{
						 holder.icon.setImageResource(R.drawable.image_icon_html);
					 }
				}catch(Exception ex){
					
				}

				 // The views are made visible again because the placeholder case may have hidden
				 // them in a recycled row.
				 holder.size.setVisibility(View.VISIBLE);
				 holder.type.setVisibility(View.VISIBLE);
				 holder.icon.setVisibility(View.VISIBLE);
				 
				 
				 
				//listview onClick
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						atx.createControlPanel(list.get(position), position);
					}
				});
				
				//listview onLongClick
				convertView.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						atx.deleteFile(position);
						// Returning true consumes the long press, so the click listener above
						// does not also fire when the finger lifts.
						return true;
					}
				});
			}
		} catch (Exception ex) {
			Log.e(">>>>>>>>.","ex" +ex.getMessage());
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public TextView name;
		public TextView type;
		public TextView size;
		public ImageView icon;
	}
	
	public List<LocalFileInfo> getList() {
		return list;
	}
	
	public void setList(List<LocalFileInfo> list) {
		this.list = list;
	}
	/**
	 * BaseAdapter's default compares getCount with 0, which never holds here because getCount
	 * returns at least 1. The flag from the last getCount is returned instead.
	 */
	@Override
	public boolean isEmpty() {
		return isEmpty;
	}
	/**
	 * The value set here lasts only until the next getCount call recomputes it.
	 */
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
	public LayoutInflater getmInflater() {
		return mInflater;
	}
	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}
	
}
