package com.dorsara.platform.application;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the network images Volley's ImageLoader loads: an eighth of the heap, counted in bytes.
 */
public class NetworkImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public NetworkImageCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
