/*
 * Binds each PhoneBbsThreadReply to a reused row view and fills its avatar from the shared
 * LruMemoryCache, keyed by member ID. When no cached bitmap exists, the row shows the last
 * character of the name instead. If a picture URL is present it also starts a HeadPicTask, which
 * stores the download under the same key and calls notifyDataSetChanged, so getView runs again and
 * finds the bitmap. The reply icon reaches the owning object only through reflection.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.system.buss.entity.PhoneBbsThreadReply;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 帖子回复列表：回复人头像（无头像时显示姓名末字）、姓名、“回复@某人”、内容、时间；点回复图标调用委托对象的
 * onShortcutMenuClickListener(回复人姓名, 回复ID)
 */
public class BbsThreadReplyListAdapter extends BaseAdapter {

	private LruMemoryCache mMemoryCache;

	private List<PhoneBbsThreadReply> list;

	private LayoutInflater mInflater;

	/**
	 * Receives reply clicks; it needs a public method onShortcutMenuClickListener declared with
	 * exactly (String, Integer), because getMethod matches those parameter types and will not
	 * match an int parameter.
	 */
	private Object obj;

	public BbsThreadReplyListAdapter(Context context, LruMemoryCache memoryCacher, List<PhoneBbsThreadReply> list,
			Object obj) {
		this.mInflater = LayoutInflater.from(context);
		this.mMemoryCache = memoryCacher;
		this.list = list;
		this.obj = obj;
	}

	public int getCount() {
		// A null list shows as zero rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int location) {
		return list.get(location);
	}

	public long getItemId(int location) {
		return location;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous reply's state, which is why every text and
		// visibility below is set on both branches.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_list_item_style18, null);
		}
		final PhoneBbsThreadReply reply = list.get(location);
		String name = JEREHCommonStrTools.getFormatStr(reply.getName());
		String replyName = JEREHCommonStrTools.getFormatStr(reply.getReplyName());
		((TextView) convertView.findViewById(R.id.item1)).setText(name);
		((TextView) convertView.findViewById(R.id.item2)).setText(JEREHCommonStrTools.getFormatStr(reply.getCreateDate()));
		((TextView) convertView.findViewById(R.id.item3)).setText("回复@" + replyName);
		convertView.findViewById(R.id.item3).setVisibility(replyName.equals("") ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.item4)).setText(JEREHCommonStrTools.getFormatStr(reply.getContent()));
		TextView headText = (TextView) convertView.findViewById(R.id.headText);
		// Takes the last character of the name, so ABC gives C; an empty name leaves the text
		// blank.
		headText.setText(name.equals("") ? "" : name.substring(name.length() - 1));
		View imgLay = convertView.findViewById(R.id.imgLay);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// The key is the member ID, so one cached picture serves every reply from that member.
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(String.valueOf(reply.getVipId()));
		img.setImageBitmap(bitmap);
		headText.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
		imgLay.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
		// Each bind of an uncached row with a URL starts a new task, so scrolling can start
		// several tasks for one key; onPostExecute keeps only the first bitmap and refreshes the
		// list once.
		if (bitmap == null && !JEREHCommonStrTools.getFormatStr(reply.getHeadPicUrl()).equals("")) {
			new HeadPicTask(String.valueOf(reply.getVipId())).execute(PlatformConstans.rootUrl + "upload/"
					+ reply.getHeadPicUrl());
		}
		convertView.findViewById(R.id.img1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A missing method, or an exception thrown inside it, is printed and ignored,
					// and the click then has no effect.
					obj.getClass().getMethod("onShortcutMenuClickListener", String.class, Integer.class)
							.invoke(obj, reply.getName(), reply.getReplyId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/** 下载头像放入缓存（键为会员ID）后刷新列表 */
	class HeadPicTask extends AsyncTask<String, Void, Bitmap> {
		private String imageKey;

		HeadPicTask(String imageKey) {
			this.imageKey = imageKey;
		}

		protected Bitmap doInBackground(String... params) {
			return JEREHCommonImageTools.returnBitMap(params[0]);
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread; a null download, or a key already filled by an earlier task,
			// changes nothing and triggers no further refresh.
			if (result != null && mMemoryCache.getBitmapFromMemCache(imageKey) == null) {
				mMemoryCache.addBitmapToMemoryCache(imageKey, result);
				notifyDataSetChanged();
			}
		}
	}
}
