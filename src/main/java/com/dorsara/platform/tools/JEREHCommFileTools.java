/*
 * Static helpers that classify file extensions, format byte counts and count substring matches,
 * reading input through the tolerant string and number converters.
 */
package com.dorsara.platform.tools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class JEREHCommFileTools {

	/** 类型编码对应的扩展名：1 图片，2/3 视频，4 Excel，5 Word，6 PPT，7 PDF，8 其他文档 */
	private static final String[][] TYPES = { {}, { "png", "jpg", "jpeg", "gif", "bmp" },
			{ "mp4", "3gp" }, { "wmv", "avi", "rmvb", "flv" }, { "xls", "xlsx" }, { "doc", "docx" },
			{ "ppt", "pptx" }, { "pdf" }, { "txt", "zip", "rar", "apk" } };

	/**
	 * Indexed by the same type code as TYPES, so both arrays must keep the same order and length.
	 */
	private static final String[] TYPE_NAMES = { "未知", "图片", "视频", "视频", "Excel", "Word", "PPT", "PDF", "文档" };

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** 扩展名的类型编码，未知为 0 */
	public static int getFileType(String ext) {
		// Starts at 1 because row 0 is empty; the match ignores case and expects no dot, so JPG
		// gives 1 but .jpg gives 0.
		for (int i = 1; i < TYPES.length; i++) {
			for (String t : TYPES[i]) {
				if (t.equalsIgnoreCase(ext)) {
					return i;
				}
			}
		}
		return 0;
	}

	public static String getFileTypeName(String ext) {
		return TYPE_NAMES[getFileType(ext)];
	}

	/** 字节数显示为 B、KB 或 MB */
	public static String getFileSize(Object size) {
		double len = JEREHCommNumTools.getFormatDouble(size);
		DecimalFormat df = new DecimalFormat("0.0");
		// 500 gives 500B, 1536 gives 1.5KB and 3145728 gives 3.0MB; non-numeric input counts as
		// 0B.
		if (len < 1024) {
			return (long) len + "B";
		} else if (len < 1024 * 1024) {
			return df.format(len / 1024) + "KB";
		}
		return df.format(len / 1024 / 1024) + "MB";
	}

	/** key 在 str 中出现的次数（不分大小写） */
	public static int likeFUCByCounts(String str, String key) {
		String s = JEREHCommonStrTools.getFormatStr(str).toLowerCase();
		String k = JEREHCommonStrTools.getFormatStr(key).toLowerCase();
		// An empty key would match at the same index without advancing, so it returns 0.
		if (k.length() == 0) {
			return 0;
		}
		int count = 0;
		// The search resumes after each match, so matches never overlap: aa in aaaa counts 2.
		for (int i = s.indexOf(k); i >= 0; i = s.indexOf(k, i + k.length())) {
			count++;
		}
		return count;
	}
}
