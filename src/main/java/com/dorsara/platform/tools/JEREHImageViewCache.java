/*
 * Lazily created single instance that maps each image URL to a PNG file on external storage and
 * reads or writes that file.
 */
package com.dorsara.platform.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dorsara.platform.tools.constans.Constans;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网络图片的存储卡缓存（zfb_app/img/），内存一级缓存之后的第二级
 */
public class JEREHImageViewCache {

	private static JEREHImageViewCache instance;

	public static synchronized JEREHImageViewCache getInstance() {
		if (instance == null) {
			instance = new JEREHImageViewCache();
		}
		return instance;
	}

	/**
	 * The file name is the hex of the URL's hashCode, so one URL always maps to the same file.
	 */
	private File fileOf(String url) {
		return new File(Environment.getExternalStorageDirectory(), Constans.FilePath.DIR_ROOT
				+ Constans.FilePath.DIR_IMG + Integer.toHexString(url.hashCode()) + ".png");
	}

	public boolean isBitmapExit(String url) {
		return fileOf(url).exists();
	}

	public Bitmap get(String url) {
		// Null when the file is missing or cannot be decoded.
		return JEREHCommonImageTools.getLoacalBitmap(fileOf(url).getPath());
	}

	/** 存入缓存；cover 为假时已有的不覆盖 */
	public void put(String url, Bitmap bitmap, boolean cover) {
		File file = fileOf(url);
		if (file.exists() && !cover) {
			return;
		}
		try {
			// Creates the cache folder on first write; write errors are printed and skipped.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
