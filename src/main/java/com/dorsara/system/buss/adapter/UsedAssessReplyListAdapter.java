/*
 * Binds reply rows into a list item layout: name, date, an optional reply target, content, and an
 * avatar that is either a downloaded picture or the last character of the name. getView fills a
 * cached ViewHolder, then passes avatar loading to loadBitmap, which serves from the shared
 * LruMemoryCache or starts a BitmapWorkerTask to decode a downsampled image off the main thread
 * and cache it. picMap marks keys being decoded, so a second task for the same key waits for the
 * first instead of decoding again. Each ImageView's tag holds the key it currently wants, so
 * results arriving after a row is recycled are dropped. Tapping img1 calls
 * onShortcutMenuClickListener(String, Integer) on the constructor's object through reflection.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.system.buss.entity.PhoneUsedAssessReply;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsedAssessReplyListAdapter extends BaseAdapter {
	
	 // 上下文
    private Context context;
	 
    /**
     * Set by getCount and read by getView; true when the list is null or empty, so getView skips
     * binding and returns the bare inflated row.
     */
    private boolean isEmpty = false;
    
    /**
     * Cache supplied by the caller; avatars are stored under the reply's vipId, so one user's
     * picture is reused across rows.
     */
    private LruMemoryCache mMemoryCache = null;
	
	// 正在加载的图片标记集合
	private Map<String,String> picMap = new HashMap<String,String>();

	/**
	 * Held by reference and replaced by setList; getView reads it by position, so it must still
	 * hold getCount() elements while the list is shown.
	 */
	private List<PhoneUsedAssessReply> list;
	
	private LayoutInflater mInflater;
	
	/**
	 * Receiver for row clicks: reflectMethod looks up a public onShortcutMenuClickListener(String,
	 * Integer) on its runtime class.
	 */
	private Object obj;
	
	public UsedAssessReplyListAdapter(Context context,LruMemoryCache memoryCacher,List<PhoneUsedAssessReply> list,Object obj) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.setContext(context);
		this.obj = obj;
		this.mMemoryCache = memoryCacher;
	}

	@Override
	public int getCount() {
		// Null and empty both count as zero rows; the flag set here is what getView checks before
		// touching list.
		if (list == null || list.isEmpty()) {
			this.isEmpty = true;
			return 0;
		} else {
			this.isEmpty = false;
			return list.size();
		}
	}

	/**
	 * No item objects or ids are exposed; callers read rows through getList instead.
	 */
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
		
		ViewHolder viewHolder;
		
		// A new row inflates the layout once and keeps its child views in a ViewHolder tag; a
		// recycled row reuses them, so each field bound below has to be reset for every position.
		if ( convertView == null ) 
		{
			viewHolder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.common_list_item_style18, null);
			
			viewHolder.item1 = (TextView)convertView.findViewById(R.id.item1);
			viewHolder.item2 = (TextView)convertView.findViewById(R.id.item2);
			viewHolder.item3 = (TextView)convertView.findViewById(R.id.item3);
			viewHolder.item4 = (TextView)convertView.findViewById(R.id.item4);
			viewHolder.img1 = (ImageView)convertView.findViewById(R.id.img1);
			
			viewHolder.headText = (TextView)convertView.findViewById(R.id.headText);
			viewHolder.img = (CircularImage)convertView.findViewById(R.id.img);
			viewHolder.imgLay = (RelativeLayout)convertView.findViewById(R.id.imgLay);
			
			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if ( !isEmpty )
		{
			if (list.get(location) != null) {
				viewHolder.item1.setText(JEREHCommonStrTools.getFormatStr(list
						.get(location).getName()));
				viewHolder.item2.setText(JEREHCommonStrTools.getFormatStr(list
						.get(location).getCreateDate()));

				// item3 shows the 回复@ prefix plus the reply name when that name is non-empty and
				// is hidden otherwise, e.g. reply name X gives 回复@X; setting visibility in both
				// cases stops a recycled row from keeping a previous reply target.
				if (!list.get(location).getReplyName().equalsIgnoreCase("")) {
					viewHolder.item3.setVisibility(View.VISIBLE);
					viewHolder.item3.setText(JEREHCommonStrTools
							.getFormatStr("回复@" + list.get(location).getReplyName()));
				}
				if (list.get(location).getReplyName().equalsIgnoreCase("")) {
					viewHolder.item3.setVisibility(View.GONE);
				}
				RelativeLayout imgLay = (RelativeLayout) convertView
						.findViewById(R.id.imgLay);
				TextView headText = (TextView) convertView
						.findViewById(R.id.headText);
				String text = JEREHCommonStrTools.getFormatStr(list.get(location)
						.getName());

				// The fallback avatar text is the last character of the formatted name: a
				// three-character name yields only its third character, and an empty name stays
				// empty.
				if (!text.equals("")) {
					text = text.substring(text.length() - 1, text.length());
				}
				
				if (!JEREHCommonStrTools
						.getFormatStr(list.get(location).getHeadPicUrl()).equals("")) 
				{
					// Cache key is vipId; the URL is rootUrl + "upload/" + headPicUrl, so
					// headPicUrl a/b.jpg gives rootUrl followed by upload/a/b.jpg.
					loadBitmap(String.valueOf(list.get(location).getVipId()),
							new StringBuilder(String.valueOf(PlatformConstans.rootUrl)).append("upload/").append(JEREHCommonStrTools.getFormatStr(list.get(location).getHeadPicUrl())).toString(),
							viewHolder.img, imgLay, headText, text);
				} 
				else
				{
					// Clearing the tag makes any task still loading for this recycled ImageView
					// fail its key check, so it cannot overwrite the text avatar set here.
					viewHolder.img.setTag(null);
					viewHolder.imgLay.setVisibility(View.GONE);
					viewHolder.headText.setVisibility(View.VISIBLE);
					viewHolder.headText.setText(text);
				}
				
				viewHolder.item4.setText(JEREHCommonStrTools.getFormatStr(list.get(location).getContent()));
				
				viewHolder.img1.setOnClickListener(new View.OnClickListener() {
					/***
					 * 通过反射调用对应的快捷菜单点击方法
					 * 
					 * **/
					@Override
					public void onClick(View v) {
						// Name and replyId are read from list at click time, not bind time, using
						// the position captured for this row.
						reflectMethod(list.get(location).getName(), list.get(location).getReplyId());
					}
				});
			}
		}
		
		return convertView;
	}

	/***
	 * 判断是否从内存中获取图片，若无：初始化异步类；有：直接从内存中获取
	 * 
	 * **/
	public void loadBitmap(String imageKey, String url, ImageView imageView,
			RelativeLayout imgLay, TextView headText, String text) {
		// The tag is set before the lookup so a task started earlier for another row, finishing
		// after this call, sees a different key and leaves the view alone.
		imageView.setTag(imageKey);
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			UIControlUtils.UIStyleControlUtils.setVisibility(headText, false);
			UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, true);
		} else {
			// On a miss the name text shows at once and the picture area stays hidden until the
			// task delivers a bitmap.
			UIControlUtils.UITextControlsUtils.setUIText(headText, 2,
					text);
			UIControlUtils.UIStyleControlUtils.setVisibility(headText, true);
			UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, false);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKey,
					imgLay, headText, text);
			task.execute(url);
		}
	}

	/***
	 * 异步加载图片，若内存中无则初始化加载；若有则直接从内存中获取。
	 * 
	 * **/
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		ImageView mImageView;// 图标
		String imageKey;
		TextView headText;
		String text;
		RelativeLayout imgLay;

		public BitmapWorkerTask(ImageView imageView, String imageKey,
				RelativeLayout imgLay, TextView headText, String text) {
			this.mImageView = imageView;
			this.imageKey = imageKey;
			this.headText = headText;
			this.text = text;
			this.imgLay = imgLay;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// Re-checks the cache because another task may have stored this key after loadBitmap
			// looked.
			if (mMemoryCache.getBitmapFromMemCache(imageKey) == null) {
				if (!picMap.containsKey(imageKey)) {
					// Marking the key before decoding lets other tasks for the same user see it in
					// flight; the decode is requested at 72 by 72.
					picMap.put(imageKey, null);
					bitmap = decodeSampledBitmapFromResource(params[0], 72, 72);
					if (bitmap != null) {
						mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
					}
					// 加载结束后移除标记，避免其他任务一直等待
					picMap.remove(imageKey);
				} else {
					// A task that finds the key in flight loops until the bitmap is in the cache
					// or the first task removes its mark, then returns whatever the cache holds,
					// which is null if that decode produced nothing.
					while (mMemoryCache.getBitmapFromMemCache(imageKey) == null
							&& picMap.containsKey(imageKey)) {// 等待异步加载的图片加进来
					}
					bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
				}
			} else {
				bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 行视图已被复用给其他成员时不再更新
			if (!imageKey.equals(mImageView.getTag())) {
				return;
			}
			if (result == null) {// 如果异步返回为null，直接显示姓名标题
				UIControlUtils.UITextControlsUtils.setUIText(headText,
						2, text);
				UIControlUtils.UIStyleControlUtils.setVisibility(headText, true);
				UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, false);
			} else {// 否则加载图片
				UIControlUtils.UIStyleControlUtils.setVisibility(headText, false);
				UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, true);
				mImageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 根据宽高设置图片镜像大小
	 * */
	public static Bitmap decodeSampledBitmapFromResource(String res,
			int reqWidth, int reqHeight) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Two passes over the same URL: the first fills only the image bounds in options, which
		// calculateInSampleSize uses to pick the sample size for the second, real decode.
		options.inJustDecodeBounds = true;
		JEREHCommonImageTools.returnBitMap(res, null, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = LruMemoryCache.calculateInSampleSize(
				options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return JEREHCommonImageTools.returnBitMap(res, null,
				options);
	}

	
	/**
	 * getMethod finds the public method on obj's class or its supertypes; a missing method, a null
	 * obj or an exception thrown by the listener is only printed, so the click then has no effect.
	 */
	public void reflectMethod(String rename,Integer loc)
	{
		try {
			Class cls = obj.getClass();
			Method cMethod = cls.getMethod("onShortcutMenuClickListener", Class.forName("java.lang.String"),Class.forName("java.lang.Integer"));
			cMethod.invoke(obj, rename,loc);
		} catch (Exception e) {
			e.printStackTrace();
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
		public ImageView img1;
		public CircularImage img;
		public RelativeLayout imgLay;
		public TextView headText;
	}

	public List<PhoneUsedAssessReply> getList() {
		return list;
	}

	public void setList(List<PhoneUsedAssessReply> list) {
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
