/*
 * An ImageView that downloads a picture from a URL on a background thread and shows it on the UI
 * thread. setImageUrl records the URL and calls loadImage. loadImage lazily creates one
 * single-thread executor per view, so this view's downloads run one after another. The worker
 * decodes the stream, then posts back to the view to set the bitmap and report 1 for success or 2
 * for failure through loadOverCallback, which subclasses may override. On failure the load_failed
 * drawable is shown.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvinix.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片视图基类：setImageUrl 后台下载，完成后 setImageNewImage 并 loadOverCallback(1 成功 / 2 失败)
 */
public class JEREHImageView extends ImageView {

	protected Context context;
	/**
	 * Created on the first load and reused afterwards; tasks queue in the order they were
	 * submitted.
	 */
	protected ExecutorService executorService;
	protected String mPicUrl;

	public JEREHImageView(Context context) {
		super(context);
		this.context = context;
	}

	public JEREHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public JEREHImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setImageUrl(String url) {
		mPicUrl = url;
		loadImage(url);
	}

	protected void loadImage(final String url) {
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		executorService.submit(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					// Any exception, such as a malformed URL or an I/O error, leaves bitmap null.
					// A stream that BitmapFactory cannot decode also yields null, and both cases
					// are reported as code 2.
					bitmap = getBitmapFromInputStream(null, new URL(url));
				} catch (Exception e) {
				}
				final Bitmap result = bitmap;
				// post runs the Runnable on the view's UI thread, which is the only thread allowed
				// to change the view.
				post(new Runnable() {
					public void run() {
						setImageNewImage(result);
						loadOverCallback(result != null ? 1 : 2);
					}
				});
			}
		});
	}

	public void setImageNewImage(Bitmap bitmap) {
		// A null bitmap leaves the current image in place; loadOverCallback then shows the failure
		// image.
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	public Bitmap getBitmapFromInputStream(Bitmap bitmap, URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			in.close();
		}
	}

	/** 加载结束：2 为失败，显示失败图 */
	public void loadOverCallback(int code) {
		if (code == 2) {
			setImageResource(R.drawable.load_failed);
		}
	}

	/** 在界面线程执行 loadOverCallback(code) */
	protected class LoadOverPlayer implements Runnable {
		private final int code;

		public LoadOverPlayer(int code) {
			this.code = code;
		}

		public void run() {
			loadOverCallback(code);
		}
	}
}
