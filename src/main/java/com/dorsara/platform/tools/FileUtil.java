/*
 * True only when external storage is mounted with read and write access.
 */
package com.dorsara.platform.tools;

import android.os.Environment;

/**
 * 存储卡工具
 */
public class FileUtil {

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
