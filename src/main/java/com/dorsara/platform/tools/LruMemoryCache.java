/*
 * In-memory bitmap cache with least-recently-used eviction, plus the sample-size arithmetic for
 * decoding smaller bitmaps.
 */
package com.dorsara.platform.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 图片内存缓存，容量以 KB 计
 */
public class LruMemoryCache {

	private LruCache<String, Bitmap> cache;

	public LruMemoryCache(int maxKb) {
		cache = new LruCache<String, Bitmap>(maxKb) {
			// Sizes are in KB to match maxKb: a 200x200 ARGB_8888 bitmap is 160000 bytes, 156 KB.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept, not replaced.
		if (getBitmapFromMemCache(key) == null) {
			cache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return cache.get(key);
	}

	/** 不小于要求宽高的最大 2 的幂采样率 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// For 2000x1500 at 400x300, the halves 1000x750 allow 2, then 4; at 4 the halves
			// 250x187 fall short, so 4 gives 500x375.
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
