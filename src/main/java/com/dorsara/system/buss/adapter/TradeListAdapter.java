/*
 * Binds a list of PhoneMachTrade records to list rows, building each row's title, date, price,
 * description, location and view-count text from the record. getView reuses rows through
 * ViewHolder, then starts two loaders. loadBitmap loads the poster's head picture, and loadPics
 * loads the trade's attachment thumbnails; each runs an AsyncTask and fills the view when the task
 * finishes. Both loaders share the LruMemoryCache passed to the constructor. Each loader tags its
 * target view with a key before starting, so a finished task draws only into a view that still
 * carries that key, since a recycled row can be rebound before the task ends. getView reads
 * isEmpty, which only getCount sets.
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
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.util.List;

public class TradeListAdapter extends BaseAdapter {
	private List<PhoneMachTrade> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Set only by getCount; while true, getView returns the row without filling in any data.
	 */
	private boolean isEmpty = false;
	/**
	 * Written by getView for the row it is binding and read when loadPics constructs a
	 * PicsWorkerTask in that same call, so each task captures its own row's vipId.
	 */
	private String vipId;
	 // 初始化Bitmap缓存
	private LruMemoryCache mMemoryCache = null;

	public TradeListAdapter(Context context, LruMemoryCache memoryCacher,
			List<PhoneMachTrade> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.setContext(context);
		this.mMemoryCache = memoryCacher;
	}

	@Override
	public int getCount() {

		int count = 0;
		// A null or empty list yields 0 rows and marks isEmpty, which getView checks before
		// touching the list.
		if (list == null || list.isEmpty()) {
			isEmpty = true;
		} else {
			isEmpty = false;
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		try {
			// A new row layout is inflated only when there is no recycled view; the holder is
			// stored as the view's tag so later calls skip the findViewById lookups.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = mInflater.inflate(R.layout.trade_info_list, null);
				holder.item1 = (TextView) arg1.findViewById(R.id.item1);
				holder.item2 = (TextView) arg1.findViewById(R.id.item2);
				holder.item3 = (TextView) arg1.findViewById(R.id.item3);
				holder.item4 = (TextView) arg1.findViewById(R.id.item4);
				holder.item5 = (TextView) arg1.findViewById(R.id.item5);
				holder.item6 = (TextView) arg1.findViewById(R.id.item6);
				holder.item7 = (TextView) arg1.findViewById(R.id.item7);
				holder.item8 = (TextView) arg1.findViewById(R.id.item8);
				holder.img = (CircularImage) arg1.findViewById(R.id.img);
				holder.imgLay = (RelativeLayout) arg1.findViewById(R.id.imgLay);
				holder.picLay = (LinearLayout) arg1.findViewById(R.id.picLay);
				holder.headText = (TextView) arg1.findViewById(R.id.headText);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			if (!isEmpty) {
				if (list.get(arg0) != null) {

					String item1 = "";
					String item3 = "";

					// Trade types 1 and 2 price per unit or set, and 3 and 4 price per month. Any
					// other type leaves both strings empty, so the title starts at the brand and a
					// non-empty price shows as blank text.
					switch (list.get(arg0).getTradeType()) {
					case 1:
						item1 = "出售";
						item3 = JEREHCommonStrTools.getFormatStr(
								list.get(arg0).getDescPrice()) + "元/台(套)";
						break;
					case 2:
						item1 = "求购";
						item3 = JEREHCommonStrTools.getFormatStr(
								list.get(arg0).getDescPrice()) + "元/台(套)";
						break;
					case 3:
						item1 = "租赁";
						item3 = JEREHCommonStrTools.getFormatStr(
								list.get(arg0).getDescPrice()) + "元/月";
						break;
					case 4:
						item1 = "求租";
						item3 = JEREHCommonStrTools.getFormatStr(
								list.get(arg0).getDescPrice()) + "元/月";
						break;
					}
					
					// Brand and machine type are appended to the type prefix; for example, type 1
					// with brand "A", type "B" and the parts flag gives "出售AB【配件】".
					item1 += JEREHCommonStrTools.getFormatStr(list.get(arg0)
							.getBrandName());
					item1 += JEREHCommonStrTools.getFormatStr(list.get(arg0)
							.getMachineTypeName());

					if (list.get(arg0).getIsParts()) {
						item1 += "【配件】";
					}

					holder.item1.setText(item1);

					String date = JEREHCommonDateTools.convertDate(list.get(
							arg0).getCreateTime(), "yyyy-MM-dd")
							+ "发布";
					holder.item2.setText(date);

					// An empty formatted price shows "面议" instead of the unit-priced text built in
					// the switch.
					if (JEREHCommonStrTools.getFormatStr(
							list.get(arg0).getDescPrice()).equalsIgnoreCase(
							"")) {
						holder.item3.setText("面议");
					} else {
						holder.item3.setText(item3);
					}

					// item8 is visible only when status is exactly 1, and is hidden for every
					// other value.
					if (list.get(arg0).getStatus() == 1) {
						holder.item8.setVisibility(View.VISIBLE);
					} else {
						holder.item8.setVisibility(View.GONE);
					}

					String item4 = JEREHCommonStrTools.getFormatStr(list.get(
							arg0).getTradeDesc());

					holder.item4.setText(item4);

					// The location line is the linkman, then "于", then province, city and district
					// with no separators; empty parts collapse to nothing.
					String item5 = JEREHCommonStrTools.getFormatStr(list.get(
							arg0).getLinkman())
							+ "于"
							+ JEREHCommonStrTools.getFormatStr(list.get(arg0)
									.getProvince())
							+ JEREHCommonStrTools.getFormatStr(list.get(arg0)
									.getCity())
							+ JEREHCommonStrTools.getFormatStr(list.get(arg0)
									.getDisTinct());

					holder.item5.setText(item5);
					String item7 = "浏览"
							+ JEREHCommNumTools.getFormatInt(list.get(arg0)
									.getViewCount()) + "次";
					holder.item7.setText(item7);

					// This must be set before loadPics below, because the new PicsWorkerTask
					// copies it when constructed.
					vipId = list.get(arg0).getVipId() + "";

					RelativeLayout imgLay = (RelativeLayout) arg1
							.findViewById(R.id.imgLay);

					// The text avatar keeps only the last character of the name, so "abc" becomes
					// "c"; an empty name stays empty.
					String name = JEREHCommonStrTools.getFormatStr(list
							.get(arg0).getName());
					if (!name.equals("")) {
						name = name.substring(name.length() - 1,
								name.length());
					}
					// The head picture URL is rootUrl + "upload/" + the stored path. The cache key
					// is the vipId, so rows from the same vip share one cached bitmap.
					if (!JEREHCommonStrTools.getFormatStr(list.get(arg0)
							.getHeadPicUrl()).equals("")) {
						String comHead = PlatformConstans.rootUrl + "upload/"
								+ JEREHCommonStrTools.getFormatStr(list.get(
										arg0).getHeadPicUrl());
						loadBitmap(list.get(arg0).getVipId() + "", comHead,
								holder.img, imgLay, holder.headText, name);
					} else {
						// Clearing the tag makes any head-picture task still pending for this
						// recycled view fail its tag check and leave the view alone.
						holder.img.setTag(null);
						holder.imgLay.setVisibility(View.GONE);
						holder.headText.setVisibility(View.VISIBLE);
						holder.headText.setText(name);
					}

					// A positive attachment id shows the thumbnail strip and loads it. loadPics
					// gets a null imgLay here, so thumbnail loads never toggle the head layout.
					if (JEREHCommNumTools.getFormatInt(list.get(arg0)
							.getAttachmentId()) > 0) {
						holder.picLay.setVisibility(View.VISIBLE);
						loadPics(JEREHCommNumTools.getFormatInt(list.get(arg0)
								.getAttachmentId()), holder.picLay, null, name);
					} else {
						holder.picLay.setVisibility(View.GONE);
					}
				}
			}

		} catch (Exception ex) {
			// Any exception while binding is only logged, and the possibly half-filled view is
			// still returned.
			JEREHDebugTools.Sysout(getClass(), "getView", 6, ex);
		}

		return arg1;
	}
	

	/**
	 * The tag is set first so that only the most recent request for this view is drawn. A cache
	 * hit draws at once and swaps the text avatar for the image layout. Null headText or imgLay
	 * skips that swap.
	 */
	public void loadBitmap(String imageKey, String url, ImageView imageView,
			RelativeLayout imgLay, TextView headText, String text) {
		final String imageKeyTemp = imageKey;
		imageView.setTag(imageKeyTemp);
		// 获取缓存Bitmap
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKeyTemp);
		if (bitmap != null) {
			// 存在，直接给ImageView赋值
			imageView.setImageBitmap(bitmap);
			if (null != headText) {
				UIControlUtils.UIStyleControlUtils
						.setVisibility(headText, false);
			}
			if (null != imgLay) {
				UIControlUtils.UIStyleControlUtils.setVisibility(imgLay, true);
			}
		} else {
			// Clearing the drawable stops a recycled view from showing its previous bitmap while
			// the new one loads.
			imageView.setImageDrawable(null);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKeyTemp,
					imgLay, headText, text);
			task.execute(url);
		}

	}
	
	/**
	 * Decodes in two passes over the same path. The first pass with inJustDecodeBounds only reads
	 * dimensions into op. calculateInSampleSize turns those dimensions into a subsampling factor
	 * for the requested size. The second pass decodes the pixels at that factor.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		JEREHCommonImageTools.returnBitMap(path, null, op);

		// Calculate inSampleSize
		op.inSampleSize = LruMemoryCache.calculateInSampleSize(op, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		op.inJustDecodeBounds = false;

		Bitmap bitMap = JEREHCommonImageTools.returnBitMap(path, null, op);

		return bitMap;
	}

	/**
	 * Carries the target views and key across threads: doInBackground produces the bitmap, and
	 * onPostExecute applies it on the UI thread.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		ImageView mImageView;
		String imageKey;
		String text;
		TextView headText;
		RelativeLayout imgLay;

		public BitmapWorkerTask(ImageView imageView, String imageKey,
				RelativeLayout imgLay, TextView headText, String text) {
			mImageView = imageView;
			this.imageKey = imageKey;
			this.headText = headText;
			this.text = text;
			this.imgLay = imgLay;
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap bitMap = null;
			// The cache is checked again here because another task for the same key may have
			// filled it since loadBitmap missed. Decoding targets 72×72, and only non-null bitmaps
			// are cached.
			if (null == mMemoryCache.getBitmapFromMemCache(imageKey)) {
				bitMap = TradeListAdapter.decodeSampledBitmapFromResource(
						params[0], 72, 72);
				if (bitMap != null) {
					mMemoryCache.addBitmapToMemoryCache(imageKey, bitMap);
				}

			} else {
				bitMap = mMemoryCache.getBitmapFromMemCache(imageKey);
			}
			return bitMap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// If the view has been retagged for another row, or had its tag cleared, the result is
			// discarded. A decoded bitmap stays in the cache, though.
			if (!imageKey.equals(mImageView.getTag())) {
				return;
			}
			// A failed load falls back to the text avatar and hides the image layout; each step is
			// skipped when its view is null.
			if (null == result) {
				if (headText != null) {
					// 图片加载失败，显示文字头像
					UIControlUtils.UITextControlsUtils.setUIText(headText, 2,
							text);
					UIControlUtils.UIStyleControlUtils.setVisibility(headText,
							true);
				}
				if (null != imgLay) {
					UIControlUtils.UIStyleControlUtils.setVisibility(imgLay,
							false);
				}
			} else {
				if (headText != null) {
					UIControlUtils.UIStyleControlUtils.setVisibility(headText,
							false);
				}
				if (null != imgLay) {
					UIControlUtils.UIStyleControlUtils.setVisibility(imgLay,
							true);
				}
				mImageView.setImageBitmap(result);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The strip is tagged with the attachment id and emptied before the task starts, so stale
	 * thumbnails from a recycled row disappear immediately.
	 */
	public void loadPics(Integer imageKey, LinearLayout picLay,
			RelativeLayout imgLay, String text) {

		picLay.setTag(imageKey);
		picLay.removeAllViews();
		PicsWorkerTask task = new PicsWorkerTask(picLay, imageKey, imgLay, text);
		task.execute(imageKey);

	}

	/**
	 * Field initializers run at construction, so rowVipId holds the adapter's vipId from the
	 * moment loadPics created this task.
	 */
	class PicsWorkerTask extends
			AsyncTask<Integer, Void, List<PhoneCommAttachmentDetail>> {
		Integer attachId;
		String rowVipId = vipId;
		String text;
		LinearLayout picLay;
		RelativeLayout imgLay;

		public PicsWorkerTask(LinearLayout picLay, Integer attachId,
				RelativeLayout imgLay, String text) {
			this.picLay = picLay;
			this.attachId = attachId;
			this.text = text;
			this.imgLay = imgLay;
		}

		@Override
		protected List<PhoneCommAttachmentDetail> doInBackground(
				Integer... params) {

			// The attachment list is fetched on the background thread; the parameter passed to
			// execute is ignored in favour of attachId.
			List<PhoneCommAttachmentDetail> alist = OtherControlService
					.getAttachs(context, attachId);

			return alist;
		}

		@Override
		protected void onPostExecute(List<PhoneCommAttachmentDetail> alist) {

			// Only a non-empty result for the attachment the strip currently shows fills it.
			// loadPics already cleared the strip, so a null or empty result leaves it empty.
			if (alist != null && !alist.isEmpty()
					&& attachId.equals(picLay.getTag())) {
				picLay.removeAllViews();
				for (PhoneCommAttachmentDetail obj : alist) {
					// Each detail becomes a 60dp square ImageView with 2dp padding and margins on
					// a gray background.
					ImageView imageView = new ImageView(context);
					imageView.setId(JEREHCommNumTools.letterToNum("b"
							+ obj.getAttachmentDetailId()));
					imageView.setBackgroundResource(R.drawable.gray);
					imageView.setPadding(JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							JEREHDpiTools.dip2px(context, 60),
							JEREHDpiTools.dip2px(context, 60));
					lp.setMargins(JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2),
							JEREHDpiTools.dip2px(context, 2));
					imageView.setLayoutParams(lp);

					// A bitmap is requested only when both the thumbnail path and the file name
					// are non-empty; URL = rootUrl + "upload/" + path + file name.
					if (!JEREHCommonStrTools.getFormatStr(
							obj.getPathNameThumbnail()).equals("")
							&& !JEREHCommonStrTools.getFormatStr(
									obj.getFileName()).equals("")) {
						String comHead = PlatformConstans.rootUrl + "upload/"
								+ JEREHCommonStrTools.getFormatStr(obj
										.getPathNameThumbnail())
								+ JEREHCommonStrTools.getFormatStr(obj
										.getFileName());
						// The cache key is the row's vipId, "_" and the detail id, so vipId "12" and
						// detail 3 give "12_3". The vipId is the one captured when this task was
						// created for its row. A null headText means thumbnails
						// never switch to a text fallback.
						loadBitmap(rowVipId + "_" + obj.getAttachmentDetailId(), comHead,
								imageView, imgLay, null, text);
					}
					// The view is added even when no load was started, leaving a gray placeholder
					// box.
					picLay.addView(imageView);
				}
			}
			super.onPostExecute(alist);
		}
	}

	public List<PhoneMachTrade> getList() {
		return list;
	}

	/**
	 * Only replaces the list reference; observers are not notified by this method.
	 */
	public void setList(List<PhoneMachTrade> list) {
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

	/**
	 * Holds the row's child views so getView can reuse them without repeated lookups.
	 */
	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
		public TextView item5;
		public TextView item6;
		public TextView item7;
		public TextView item8;
		public CircularImage img;
		public RelativeLayout imgLay;
		public LinearLayout picLay;
		public TextView headText;
	}
}
