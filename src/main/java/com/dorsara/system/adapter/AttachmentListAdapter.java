/*
 * Binds a list of attachment details to list rows and shows whether each file is already stored
 * locally. On every bind it looks up local_file_info by the item's attachment detail id, picks the
 * downloaded or download icon from the result and writes that flag back onto the item. getCount
 * records whether the list is empty, and getView fills rows only when it is not, so it relies on
 * getCount having run first, as a ListView does before binding. refreshProgress records which row
 * is downloading and how far, then asks the list to bind its rows again so that row shows its bar.
 */
package com.dorsara.system.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.system.model.LocalFileInfo;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.util.List;

public class AttachmentListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PhoneCommAttachmentDetail> list;
	/**
	 * Written by every getCount call; getView reads it to decide whether to fill the row.
	 */
	private boolean isEmpty = true;
	/**
	 * Position of the downloading attachment and the value last passed to refreshProgress; the bind
	 * of that position shows the bar.
	 */
	private int progressPosition = -1;
	/**
	 * Both start at -1, so no row shows a bar before refreshProgress; the bind requires a value of
	 * at least 0.
	 */
	private int progressValue = -1;
	
	public AttachmentListAdapter(Context ctx,List<PhoneCommAttachmentDetail> list){
		this.context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.list = list;
	}
	
	/**
	 * Returns 0 for a null or empty list, otherwise its size, and records which case holds in
	 * isEmpty.
	 */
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
			// A new row inflates the layout once and keeps its three child views in a holder set
			// as the view's tag; a recycled row reads the holder back instead of searching its
			// views again.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.jereh_attachment_item_layout, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.textView);
				viewHolder.progress = (ProgressBar)convertView.findViewById(R.id.progressBar);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if(!isEmpty){
				PhoneCommAttachmentDetail pcad = list.get(position);
				Drawable dow_drawable = context.getResources().getDrawable(R.drawable.icon_fw_downloaded);
				Drawable h_drawable = context.getResources().getDrawable(R.drawable.icon_fw_download);
				// setCompoundDrawables draws only drawables whose bounds are set, so both icons
				// are sized to their minimum width and height.
				dow_drawable.setBounds(0, 0, dow_drawable.getMinimumWidth(), dow_drawable.getMinimumHeight());
				h_drawable.setBounds(0, 0, h_drawable.getMinimumWidth(), h_drawable.getMinimumHeight());
				// A row in local_file_info with this attachment_detail_id marks the file as
				// stored; the item's downloaded flag is overwritten from this result on every
				// bind.
				Object obj = JEREHDBService.singleLoadBySQL(context, LocalFileInfo.class, "select * from local_file_info where attachment_detail_id="+pcad.getAttachmentDetailId());
				if(obj==null){
					viewHolder.title.setCompoundDrawables(h_drawable, null, null, null);
					pcad.setDownloaded(false);
				}else{
					viewHolder.title.setCompoundDrawables(dow_drawable, null, null, null);
					pcad.setDownloaded(true);
				}
				// The title is HTML: the name in bold, four non-breaking spaces, then the size
				// with "KB", so name "a.pdf" with size 12 shows as bold a.pdf followed by 12KB.
				StringBuilder text = new StringBuilder();
				text.append("<b>"+pcad.getOriginalName()+"</b>");				
				text.append("&nbsp;&nbsp;&nbsp;&nbsp;");
				text.append(pcad.getFileSize()).append("KB");
				viewHolder.title.setText(Html.fromHtml(text.toString()));
				viewHolder.title.setGravity(Gravity.LEFT);
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.icon.setVisibility(View.VISIBLE);
				// Every bind resets the bar to 0 of 100 and hides it, unless this is the position of the
				// last refreshProgress and the file is not yet stored; that progress is then shown.
				viewHolder.progress.setProgress(0);
				viewHolder.progress.setMax(100);
				viewHolder.progress.setVisibility(View.GONE);
				// With refreshProgress(2, 40) and row 2 not yet stored, row 2 shows 40 of 100;
				// refreshProgress(2, 150) shows the bar at 0; once a local record exists, the bar
				// stays hidden.
				if(obj==null&&position==progressPosition&&progressValue>=0){
					viewHolder.progress.setVisibility(View.VISIBLE);
					if(progressValue<=100){
						viewHolder.progress.setProgress(progressValue);
					}
				}
			}
		} catch (Exception e) {
			// A failure part way leaves the row partly filled, and it is still returned.
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Shows the bar on the row of the attachment at position: a cur of 0 to 100 at that value,
	 * larger values only make the bar visible. The rows are bound again to show it.
	 */
	public void refreshProgress(int position, int cur){
		progressPosition = position;
		progressValue = cur;
		notifyDataSetChanged();
	}
	
	public final class ViewHolder{
		public TextView title;
		public ImageView icon;
		public ProgressBar progress;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<PhoneCommAttachmentDetail> getList() {
		return list;
	}

	/**
	 * Only replaces the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setList(List<PhoneCommAttachmentDetail> list) {
		this.list = list;
	}
	
	
	
}
