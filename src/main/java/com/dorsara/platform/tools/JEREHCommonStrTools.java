/*
 * Null-tolerant string and boolean conversion, plus JPEG compression of a bitmap into a readable
 * byte stream.
 */
package com.dorsara.platform.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 字符串工具
 */
public class JEREHCommonStrTools {

	/** 任意值转字符串，null 为 "" */
	public static String getFormatStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** Boolean 原值；字符串 "true" 或 "1" 为真；其余为假 */
	public static boolean getFormatBoolean(Object obj) {
		if (obj instanceof Boolean) {
			return ((Boolean) obj).booleanValue();
		}
		String str = getFormatStr(obj).trim();
		// Trimmed first, so TRUE and a 1 with spaces around it are true, while yes and 2 are
		// false.
		return str.equalsIgnoreCase("true") || str.equals("1");
	}

	/** 位图按 JPEG 质量 quality 压缩为输入流，供上传 */
	public static ByteArrayInputStream getFileInput(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The whole compressed image is held in memory.
		return new ByteArrayInputStream(out.toByteArray());
	}
}
