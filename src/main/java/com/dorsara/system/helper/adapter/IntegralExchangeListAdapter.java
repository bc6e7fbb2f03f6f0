/*
 * Binds reward-exchange offers to list rows. Each row shows the points needed with the item, the
 * end date, an expired or ongoing status from comparing today with that date, and an optional
 * picture. Pictures go through a caller-supplied memory cache keyed by offer id. On a cache miss,
 * a background task downloads a downsampled copy, stores it, and applies it only if the row still
 * shows that key. As in the other list, getCount sets isEmpty and getView relies on it.
 */
package com.dorsara.system.helper.adapter;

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
import com.dorsara.system.helper.entity.CommIntegralExchange;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 积分兑换菜单列表适配器
 */
public class IntegralExchangeListAdapter extends BaseAdapter {
	String tel;
	private List<CommIntegralExchange> list;
	private LayoutInflater mInflater;
	private Context context;
	private boolean isEmpty = false;
	/**
	 * Supplied by the caller and shared with every BitmapWorkerTask, with exchange ids as string
	 * keys.
	 */
	private LruMemoryCache mMemoryCache = null;

	public IntegralExchangeListAdapter(Context context,
			LruMemoryCache memoryCacher, List<CommIntegralExchange> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.setContext(context);
		this.mMemoryCache = memoryCacher;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list and the list size otherwise, updating isEmpty either
		// way.
		int i = 0;
		if (list != null && list.size() >= 1) {
			this.isEmpty = false;
			i = list.size();
		} else {
			this.isEmpty = true;
		}
		return i;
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
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.common_list_item_style17, null);
				viewHolder.item1 = (TextView) convertView
						.findViewById(R.id.item1);
				viewHolder.item2 = (TextView) convertView
						.findViewById(R.id.item2);
				viewHolder.item3 = (TextView) convertView
						.findViewById(R.id.item3);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!this.isEmpty) {
				if (this.list.get(location) != null) {

					// Both today and the end date are reduced to "yyyy-MM-dd" before comparing, so
					// time of day does not count; the result only drives the status label below.
					int rlt = JEREHCommonDateTools.compareDate(
							JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd"),
							JEREHCommonDateTools.convertDate(
									JEREHCommonStrTools.getFormatStr(this.list
											.get(location).getEndDate()),
									"yyyy-MM-dd"), "yyyy-MM-dd");

					// A picture path that formats to an empty string hides the image. Otherwise
					// the URL is rootUrl + "upload/" + picUrl, and the cache key is the exchange
					// id.
					if (!JEREHCommonStrTools.getFormatStr(
							this.list.get(location).getPicUrl()).equals("")) {
						// A recycled row may have had its image hidden
						viewHolder.img.setVisibility(View.VISIBLE);
						loadBitmap(
								this.list.get(location).getExchId() + "",
								PlatformConstans.rootUrl
										+ "upload/"
										+ JEREHCommonStrTools.getFormatStr(this.list
												.get(location).getPicUrl()),
								viewHolder.img);
					} else {
						viewHolder.img.setVisibility(View.GONE);
					}
					// The title joins the point limit, the text 积分兑换 ("points exchange") and the
					// item name.
					String item1Str = this.list.get(location).getLimitScore()
							+ "积分兑换"
							+ this.list.get(location).getItem();
					viewHolder.item1.setText(item1Str);
					viewHolder.item2
							.setText("截止日期："
									+ JEREHCommonDateTools.convertDate(
											JEREHCommonStrTools
													.getFormatStr(this.list
															.get(location)
															.getEndDate()),
											"yyyy-MM-dd"));
					String sts = "";
					// Only a compare result of 3 shows 已过期 ("expired"); every other result shows
					// 进行中 ("ongoing").
					if (rlt == 3) {
						sts = "已过期";
					} else {
						sts = "进行中";
					}
					viewHolder.item3.setVisibility(View.VISIBLE);
					viewHolder.item3.setText(sts);

				}
			}
		} catch (Exception e) {
			// Any binding failure is logged, and the partly filled row is still returned.
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
		}
		return convertView;
	}

	/**
	 * The tag is set before the cache lookup, so a task still running for an earlier binding of
	 * this view finds a different key and discards its result. On a miss, the old image is cleared
	 * at once, so a recycled row does not show another offer's picture while the new one loads.
	 */
	public void loadBitmap(String imageKey, String imageUrl, ImageView imageView) {
		final String imageKeys = imageKey;
		imageView.setTag(imageKeys);
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKeys);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(null);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKeys);
			task.execute(imageUrl);
		}
	}

	public static Bitmap decodeSampledBitmapFromResource(String imageUrl,
			int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The image URL is fetched twice: once to read its bounds and once to decode it at the
		// computed sample size.
		JEREHCommonImageTools.returnBitMap(imageUrl, null, options);

		// Calculate inSampleSize
		options.inSampleSize = LruMemoryCache.calculateInSampleSize(options,
				reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return JEREHCommonImageTools.returnBitMap(imageUrl, null, options);
	}

	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public ImageView img;
	}

	/**
	 * Keeps the target view and key from creation time, so onPostExecute can tell whether the view
	 * was rebound to another offer meanwhile.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		ImageView mImageView;
		String imageKey;

		public BitmapWorkerTask(ImageView imageView, String imageKey) {
			this.mImageView = imageView;
			this.imageKey = imageKey;
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(String... params) {
			// The cache is checked again because another task may have stored the same key after
			// loadBitmap missed. A null decode is not cached, so a later bind tries the download
			// again.
			Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
			if (bitmap == null) {
				// The 120 by 120 target is passed to calculateInSampleSize to choose the
				// downsampling factor.
				bitmap = decodeSampledBitmapFromResource(params[0], 120, 120);
				if (bitmap != null) {
					mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
				}
			} else {
				bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
			}
			return bitmap;
		}

		// Once complete, set the bitmap on the ImageView.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Sets the ImageView captured when the task was created, only if it is still bound to
			// this key. A null bitmap clears its image.
			if (imageKey.equals(mImageView.getTag())) {
				mImageView.setImageBitmap(bitmap);
			}
			super.onPostExecute(bitmap);
		}
	}

	public List<CommIntegralExchange> getList() {
		return list;
	}

	public void setList(List<CommIntegralExchange> list) {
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
