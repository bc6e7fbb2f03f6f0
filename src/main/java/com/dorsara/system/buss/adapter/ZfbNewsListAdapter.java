/*
 * Binds ZfbNews items to list rows that show a title, a formatted creation time and an optional
 * thumbnail. loadBitmap first checks an LruMemoryCache supplied by the caller; on a miss it starts
 * a BitmapWorkerTask that decodes the image in the background, sized toward 120 by 120 pixels, and
 * stores it in that cache. Each ImageView's tag holds the key of the item it was last asked to
 * show, so a finished task sets its bitmap only on a view that has not been rebound since. As in
 * the other list adapters, isEmpty is updated by getCount and checked in getView before the list
 * is indexed.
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
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.system.buss.entity.ZfbNews;
import com.elvinix.mobile.R;

import java.util.List;

public class ZfbNewsListAdapter extends BaseAdapter { 
	
    private List<ZfbNews> list; 
    
    private LayoutInflater mInflater; 
    
    private Context context;
    
    private boolean isEmpty = false;
    
    private LruMemoryCache mMemoryCache = null;
     
    public ZfbNewsListAdapter(Context context,LruMemoryCache memoryCacher,List<ZfbNews> list) { 
        this.list = list; 
        mInflater = LayoutInflater.from(context); 
        this.setContext(context);
        mMemoryCache = memoryCacher;
    } 
 
    public int getCount() {
    	if (list == null || list.size() < 1) {
    		isEmpty = true;
    		return 0;
    	} else {
    		isEmpty = false;
    		return list.size();
    	}
    } 
  
    public Object getItem(int position) { 
        return null; 
    } 
  
    public long getItemId(int position) { 
        return 0; 
    } 
 
    String tel;

    public View getView(final int position, View convertView, ViewGroup parent) { 
    	try {
	    	ViewHolder holder; 
	        if (convertView == null) { 
	            holder=new ViewHolder(); 
	            convertView = mInflater.inflate(R.layout.common_list_item_style17, null);             
	            holder.item1 = (TextView)convertView.findViewById(R.id.item1); 
	            holder.item2 = (TextView)convertView.findViewById(R.id.item2);
	            holder.img = (ImageView)convertView.findViewById(R.id.img);
	            convertView.setTag(holder); 
	        }else { 
	            holder = (ViewHolder)convertView.getTag(); 
	        }
	        if (isEmpty == false) {
	        	if (list.get(position) != null) {
	        		// Visibility depends on getTitlePicUrl, while the image is fetched from
	        		// getTitlePicUrlThumbnail appended to rootUrl plus "upload/". The cache key is
	        		// the news id as a string.
	        		if(!JEREHCommonStrTools.getFormatStr(list.get(position).getTitlePicUrl()).equals("")){
						holder.img.setVisibility(View.VISIBLE);
						this.loadBitmap(list.get(position).getNewId()+"", PlatformConstans.rootUrl+"upload/"+JEREHCommonStrTools.getFormatStr(list.get(position).getTitlePicUrlThumbnail()), holder.img);
					} else {
						holder.img.setVisibility(View.GONE);
					}
			        holder.item1.setText(list.get(position).getTitle());
					// The creation date is reformatted to "yyyy-MM-dd HH:mm" and shown after the
					// label text.
					holder.item2.setText("发布时间："+ JEREHCommonDateTools.convertDate(JEREHCommonStrTools.getFormatStr(list.get(position).getCreateDate()), "yyyy-MM-dd HH:mm"));
	        	}
	        }
    	} catch (Exception e) {
    		JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
    	}
        return convertView; 
    }

	  public void loadBitmap(String imageKey, String imageUrl, ImageView imageView) {
	 		final Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
	 		// The tag is set before the lookup, so a recycled row takes the new key at once, and a
	 		// task still running for its previous item finds a different tag and drops its result.
	 		imageView.setTag(imageKey);
	 		if (bitmap != null) {
	 			imageView.setImageBitmap(bitmap);
	 		} else {
	 			// On a miss the view is cleared so the previous item's picture does not show while
	 			// the new one loads.
	 			imageView.setImageBitmap(null);
	 			BitmapWorkerTask task = new BitmapWorkerTask(imageView,imageKey);
	 			task.execute(imageUrl);
	 		}
	 	}
	 	
	 	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
	 		
	 		ImageView mImageView;
	 		
	 		String imageKey;
	 		
	 		public BitmapWorkerTask(ImageView imageView,String imageKey) {
	 			this.mImageView = imageView;
	 			this.imageKey = imageKey;
	 		}
	 		@Override
	 		protected Bitmap doInBackground(String... arg0) {
	 			Bitmap bitmap = null;
	 			// The cache is checked again on the worker thread because another task may have
	 			// stored the same key since loadBitmap looked. Only non-null results are cached,
	 			// so a failed decode is tried again the next time the row binds.
	 			if(mMemoryCache.getBitmapFromMemCache(imageKey)==null){
	 				bitmap = decodeSampledBitmapFromResource(arg0[0], 120, 120);
	 				if (bitmap != null) {
	 					mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
	 				}
	 			}else{
	 				bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
	 			}
	 			return bitmap;
	 		}
	 		
	 		@Override
	 		protected void onPostExecute(Bitmap result) {
	 			// This runs on the UI thread and sets the result, even when it is null, only if the
	 			// view is still bound to this key.
	 			if (imageKey.equals(mImageView.getTag())) {
	 				mImageView.setImageBitmap(result);
	 			}
	 			super.onPostExecute(result);
	 		}
	 	} 

	 	/**
	 	 * returnBitMap is called twice with one Options object. calculateInSampleSize derives
	 	 * inSampleSize from what the bounds pass leaves in options and from the requested size,
	 	 * which is 120 by 120 for the worker task. The second call then decodes with that
	 	 * sampling.
	 	 */
	 	public static Bitmap decodeSampledBitmapFromResource(String imageUrl,int reqWidth, int reqHeight) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// first pass reads only the bounds to pick a sample size
			options.inJustDecodeBounds = true;
			JEREHCommonImageTools.returnBitMap(imageUrl, null, options);
			options.inSampleSize = LruMemoryCache.calculateInSampleSize(options, reqWidth, reqHeight);
			// The flag must be cleared before the second call; with it still set, BitmapFactory
			// decodes only bounds and returns no bitmap.
			options.inJustDecodeBounds = false;
			return JEREHCommonImageTools.returnBitMap(imageUrl, null, options);
		}
	 	
    public final class ViewHolder { 
        public TextView item1;
        public TextView item2;
        public ImageView img;
    } 

    public List<ZfbNews> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; rows change after notifyDataSetChanged, which this setter
	 * does not call.
	 */
	public void setList(List<ZfbNews> list) {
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
