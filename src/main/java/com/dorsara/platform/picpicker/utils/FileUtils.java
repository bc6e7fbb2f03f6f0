/*
 * Writes picker bitmaps as JPEG files into one external-storage folder.
 */
package com.dorsara.platform.picpicker.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** 图片文件：保存在 SD 卡 zfb_app/picpicker/ 下 */
public class FileUtils {
	/**
	 * Fixed at class load; the trailing slash lets callers append a file name directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/zfb_app/picpicker/";

	/** 存为 SDPATH + picName + ".JPEG" */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
