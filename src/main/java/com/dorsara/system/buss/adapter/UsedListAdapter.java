/*
 * Binds assessment rows into a list item layout: a title from the machine type, date, remark, a
 * contact-and-place line, view count, an avatar that is a picture or a name character, and a strip
 * of attachment thumbnails. getView fills a cached ViewHolder and, for rows with a head picture,
 * calls loadBitmap, which serves from the shared LruMemoryCache or starts a BitmapWorkerTask to
 * decode a downsampled image off the main thread. For rows with a positive attachment id, loadPics
 * starts a PicsWorkerTask that fetches the attachment list through OtherControlService, then
 * builds one ImageView per attachment and sends each through the same loadBitmap path. View tags
 * carry the key or attachment id each view currently wants, so results that arrive after a row is
 * recycled are discarded.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.tools.JEREHDpiTools;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.util.List;

public class UsedListAdapter extends BaseAdapter {
	
	// 上下文
    private Context context;
    
    /**
     * Set by getCount and read by getView; true when the list is null or empty, so getView returns
     * the bare inflated row without binding.
     */
    private boolean isEmpty = false;
    
    /**
     * Holds both avatars, keyed by vipId, and thumbnails, keyed by vipId, "_" and attachment
     * detail id, so the two key forms never collide.
     */
    private LruMemoryCache mMemoryCache = null;
    
	/**
	 * Held by reference and replaced by setList; getView reads it by position, so it must still
	 * hold getCount() elements while shown.
	 */
	private List<PhoneUsedAssess> list;
	
	private LayoutInflater mInflater;
	
	/**
	 * Set from the row being bound in getView. Each attachment task copies it when created, to
	 * build thumbnail cache keys for that row.
	 */
	private String vipId;
	
	public UsedListAdapter(Context context,LruMemoryCache memoryCacher,List<PhoneUsedAssess> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.setContext(context);
		this.mMemoryCache = memoryCacher;
	}

	@Override
	public int getCount() 
	{
		// Null and empty both count as zero rows; getView relies on the flag set here.
		if ( list == null || list.isEmpty() )
		{
			this.isEmpty = true;
			return 0;
		}
		else
		{
			this.isEmpty = false;
			return list.size();
		}
	}

	/**
	 * No item objects or ids are exposed; callers read rows through getList.
	 */
	@Override
	public Object getItem(int location) 
	{
		return null;
	}

	@Override
	public long getItemId(int location) 
	{
		return 0;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) 
	{
		// Any exception while binding is passed to the debug tool's Sysout and the row is returned
		// as far as it got bound.
		try 
		{
			ViewHolder viewHolder;
			
			// A new row inflates the layout once and caches its child views in a ViewHolder tag;
			// recycled rows reuse them, so every field set below must be reset per position.
			if ( convertView == null ) 
			{
				viewHolder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.trade_info_list, null);
				
				viewHolder.item1 = (TextView)convertView.findViewById(R.id.item1);
				viewHolder.item2 = (TextView)convertView.findViewById(R.id.item2);
				viewHolder.item3 = (TextView)convertView.findViewById(R.id.item3);
				viewHolder.item4 = (TextView)convertView.findViewById(R.id.item4);
				viewHolder.item5 = (TextView)convertView.findViewById(R.id.item5);
				viewHolder.item6 = (TextView)convertView.findViewById(R.id.item6);
				viewHolder.item7 = (TextView)convertView.findViewById(R.id.item7);
				
				viewHolder.img = (CircularImage)convertView.findViewById(R.id.img);
				viewHolder.imgLay = (RelativeLayout)convertView.findViewById(R.id.imgLay);
				viewHolder.picLay = (LinearLayout) convertView.findViewById(R.id.picLay);
				viewHolder.headText = (TextView)convertView.findViewById(R.id.headText);
			
				convertView.setTag(viewHolder);
			
			}
			else 
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			if ( !isEmpty )
			{
				// A null element returns the recycled row unchanged, still showing whatever it was
				// last bound to.
				if ( list.get(location) == null ) return convertView;
				
				// Must run before loadPics below: PicsWorkerTask copies this field in its
				// constructor, so setting it later would key the thumbnails with the previous
				// row's vipId.
				vipId = String.valueOf(list.get(location).getVipId());
				
				// Title is 评估 followed by the machine type name; the date is formatted as
				// yyyy-MM-dd.
				viewHolder.item1.setText("评估"+JEREHCommonStrTools.getFormatStr(list.get(location).getMachineTypeName()));
				viewHolder.item2.setText(JEREHCommonDateTools.convertDate(list.get(location).getCreateTime(), "yyyy-MM-dd"));
				// INVISIBLE hides item3 but keeps its space in the layout.
				viewHolder.item3.setVisibility(View.INVISIBLE);
				viewHolder.item4.setText(JEREHCommonStrTools.getFormatStr(list.get(location).getRemark()));
				// Place line is linkman, then 于, then province, city and district run together
				// with no separators.
				String str =JEREHCommonStrTools.getFormatStr(list.get(location).getLinkman())+"于"+JEREHCommonStrTools.getFormatStr(list.get(location).getProvince())+JEREHCommonStrTools.getFormatStr(list.get(location).getCity())+JEREHCommonStrTools.getFormatStr(list.get(location).getDisTinct());
				viewHolder.item5.setText(str);
				// View count is wrapped as 浏览N次, e.g. 12 views gives 浏览12次.
				viewHolder.item7.setText("浏览" + JEREHCommNumTools.getFormatInt(list.get(location).getViewCount())+"次");
				
				RelativeLayout imgLay = (RelativeLayout) convertView.findViewById(R.id.imgLay);
				String text = JEREHCommonStrTools.getFormatStr(list.get(location).getName());
				
				// Fallback avatar text is the last character of the formatted name; an empty name
				// stays empty.
				if ( !text.equals("") )
				{
					text = text.substring(text.length()-1,text.length());
				}
				
				// Avatar key is vipId and the URL is rootUrl + "upload/" + headPicUrl.
				if (!JEREHCommonStrTools.getFormatStr(list.get(location).getHeadPicUrl()).equals("")) {
					loadBitmap(
							String.valueOf(list.get(location).getVipId()),
							new StringBuilder(String.valueOf(PlatformConstans.rootUrl)).append("upload/").append(JEREHCommonStrTools.getFormatStr(list.get(location).getHeadPicUrl())).toString(),
							viewHolder.img, imgLay, viewHolder.headText, text);
				} else {
					// Clearing the tag makes any pending avatar task for this recycled view fail
					// its key check, so the text avatar set here stays.
					viewHolder.img.setTag(null);
					viewHolder.imgLay.setVisibility(View.GONE);
					viewHolder.headText.setVisibility(View.VISIBLE);
					viewHolder.headText.setText(text);
				}
				//获取图片
				if (JEREHCommNumTools.getFormatInt(list.get(location).getAttachmentId()) >0) {
					viewHolder.picLay.setVisibility(View.VISIBLE);
					loadPics(JEREHCommNumTools.getFormatInt(list.get(location).getAttachmentId()),viewHolder.picLay,null,text);
				} else {
					viewHolder.picLay.setVisibility(View.GONE);
				}
			}
		}
		catch ( Exception ex )
		{
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, ex);
		}
		return convertView;
	}
	
	/**
	 * 判断是否从内存中获取图片，若无：初始化异步类；有：直接从内存中获取
	 * 
	 * @param imageKey
	 * @param url
	 * @param imageView
	 */
	public void loadBitmap(String imageKey, String url,ImageView imageView, RelativeLayout imgLay,TextView headText,String text) 
	{
		// The tag is set before the lookup so an older task for another row that finishes later
		// sees a different key and does nothing.
		imageView.setTag(imageKey);
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
		if (bitmap != null) 
		{
			imageView.setImageBitmap(bitmap);
			// headText and imgLay are null for attachment thumbnails, so only avatar loads switch
			// between the text and picture areas.
			if ( headText != null )
			{
				UIControlUtils.UIStyleControlUtils.setVisibility(headText, false);
			}
			if ( imgLay != null )
			{
				UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, true);
			}
		} 
		else 
		{
			// On a miss, the recycled view's image is cleared before the task runs. There is no
			// in-flight marking, so two tasks for the same key may each decode.
			imageView.setImageBitmap(null);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKey,imgLay, headText,text);
			task.execute(url);
		}
	}
	
	/**
	 * 异步加载图片，若内存中无则初始化加载；若有则直接从内存中获取。
	 * 
	 *
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> 
	{
		ImageView mImageView;// 图标
		String imageKey;
		TextView headText;
		String text;
		RelativeLayout imgLay;
		
		public BitmapWorkerTask(ImageView imageView,String imageKey,RelativeLayout imgLay,TextView headText,String text) 
		{
			this.mImageView = imageView;
			this.imageKey = imageKey;
			this.headText = headText;
			this.text = text;
			this.imgLay = imgLay;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) 
		{
			Bitmap bitmap = null;
			// Re-checks the cache since an earlier task may have stored the key after loadBitmap's
			// miss; a fresh decode is requested at 72 by 72 and cached only when non-null.
			if ( mMemoryCache.getBitmapFromMemCache(imageKey) == null )
			{
				bitmap = decodeSampledBitmapFromResource(params[0], 72, 72);
				if (bitmap != null) 
				{
					mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
				}
			}
			else
			{
				bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			// A recycled avatar or thumbnail view now tagged with another key, or with null, drops
			// this result.
			if ( !imageKey.equals(mImageView.getTag()) )
			{
				return;
			}
			// For thumbnails both views are null, so an empty result leaves the image cleared and
			// the gray background showing.
			if ( result == null )
			{
				if ( headText != null )
				{
					UIControlUtils.UITextControlsUtils.setUIText(headText, 2, text);
					UIControlUtils.UIStyleControlUtils.setVisibility(headText, true);
				}
				if ( imgLay != null )
				{
					UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, false);
				}
			}
			else
			{
				if ( headText != null )
				{
					UIControlUtils.UIStyleControlUtils.setVisibility(headText, false);
				}
				if ( imgLay != null )
				{
					UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, true);
				}
				mImageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 根据宽高设置图片镜像大小
	 * 
	 * @param res
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromResource(String res,int reqWidth, int reqHeight) 
	{

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Two passes over the same URL: the first fills only the image bounds in options, which
		// calculateInSampleSize uses to choose the sample size for the second, real decode.
		options.inJustDecodeBounds = true;
		JEREHCommonImageTools.returnBitMap(res,null, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = LruMemoryCache.calculateInSampleSize(options,reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return JEREHCommonImageTools.returnBitMap(res,null, options);
	}
	
	/**
	 * 异步加载附件图片列表
	 * 
	 * @param attachId
	 * @param picLay
	 */
	public void loadPics(Integer attachId,LinearLayout picLay,RelativeLayout imgLay,String text) 
	{
		// Tagging with the attachment id and emptying the strip before fetching keeps a recycled
		// strip from showing the previous row's thumbnails and lets the task check, when done,
		// whether the strip still wants this id.
		picLay.setTag(attachId);
		picLay.removeAllViews();
		PicsWorkerTask  task = new PicsWorkerTask(picLay,attachId,imgLay,text);
		task.execute(attachId);
	}
	
	/**
	 * 异步获取附件列表，并为每个附件添加图片控件。
	 * 
	 *
	 */
	class PicsWorkerTask extends AsyncTask<Integer, Void, List<PhoneCommAttachmentDetail>> 
	{
		LinearLayout picLay;
		Integer attachId;
		String text;
		RelativeLayout imgLay;

		String ownerVipId;

		public PicsWorkerTask(LinearLayout picLay,Integer attachId,RelativeLayout imgLay,String text) 
		{
			this.picLay = picLay;
			this.ownerVipId = vipId;
			this.attachId = attachId;
			this.text = text;
			this.imgLay = imgLay;
		}

		@Override
		protected List<PhoneCommAttachmentDetail> doInBackground(Integer... params) 
		{

			// Runs on the background thread and reads the adapter's context field.
			List<PhoneCommAttachmentDetail> alist = OtherControlService.getAttachs(context, attachId);
			
			return alist;
		}

		@Override
		protected void onPostExecute(List<PhoneCommAttachmentDetail> alist) 
		{
			// A null or empty result leaves the strip empty, since loadPics already removed its
			// views.
			if ( alist != null && !alist.isEmpty() && attachId.equals(picLay.getTag()) )
			{
				// Thumbnails are added only for the attachment the strip still shows.
				picLay.removeAllViews();
				LinearLayout.LayoutParams lp;
				for (PhoneCommAttachmentDetail obj : alist) 
				{
					ImageView imageView = new ImageView(context);
					// The view id comes from letterToNum applied to b followed by the attachment
					// detail id.
					imageView.setId(JEREHCommNumTools.letterToNum("b"+obj.getAttachmentDetailId()));
					imageView.setBackgroundResource(R.drawable.gray);
					imageView.setPadding(
							JEREHDpiTools.dip2px(context, 2), 
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2));
					// Each thumbnail is 60 by 60 after dip2px, with 2 of padding and 2 of margin
					// on every side.
					lp = new LinearLayout.LayoutParams(
							JEREHDpiTools.dip2px(context, 60),
							JEREHDpiTools.dip2px(context, 60));
					lp.setMargins(
							JEREHDpiTools.dip2px(context, 2), 
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2));
					imageView.setLayoutParams(lp);

					// An image is requested only when both pathName and fileName are non-empty;
					// otherwise the gray placeholder stays. The cache key is the row's vipId, "_" and
					// attachmentDetailId, and the URL is rootUrl + "upload/" + pathName +
					// fileName.
					if (!JEREHCommonStrTools.getFormatStr(obj.getPathName()).equals("")
							&&!JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")) {
						loadBitmap(ownerVipId+"_"+String.valueOf(obj.getAttachmentDetailId()),
								new StringBuilder(String.valueOf(PlatformConstans.rootUrl)).append("upload/").append(JEREHCommonStrTools.getFormatStr(obj.getPathName())).append(JEREHCommonStrTools.getFormatStr(obj.getFileName())).toString(), imageView, imgLay, null, text);

					} 
					// The view is added whether or not an image was requested, so each attachment
					// takes one slot in the strip.
					picLay.addView(imageView);
				}
			}
			super.onPostExecute(alist);
		}
		
	}
	
	/**
	 * Child views of one inflated row, stored as the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder 
	{
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
		public TextView item5;
		public TextView item6;
		public TextView item7;
		
		public CircularImage img;
		public LinearLayout picLay;
		public RelativeLayout imgLay;
		public TextView headText;
	}

	public List<PhoneUsedAssess> getList() {
		return list;
	}

	public void setList(List<PhoneUsedAssess> list) {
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
