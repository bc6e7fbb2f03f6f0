/*
 * Formats dates and parses date strings, trying several patterns in turn for input given as
 * numbers, strings or Date objects. toDate is the shared parser behind convertDate and
 * compareDate.
 */
package com.dorsara.platform.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class JEREHCommonDateTools {

	/** 服务器与本地日期字符串的格式，长的在前 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmm" };

	public static String getFormatDate(String format, Date date) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String getCurrentDate(String format) {
		return getFormatDate(format, new Date());
	}

	/** 今天加 days 天（可为负）的日期 */
	public static String getAfterDate(String format, int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return getFormatDate(format, cal.getTime());
	}

	/** 按 yyyy-MM-dd 解析 */
	public static Date convertToDate(String str) {
		return convertToDate(str, "yyyy-MM-dd");
	}

	/** 按 format 解析，失败为 null */
	public static Date convertToDate(String str, String format) {
		try {
			// The parse reads only a leading match and ignores trailing text; a null or unmatched
			// string gives null.
			return new SimpleDateFormat(format).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	/** 日期或日期字符串按 format 输出；空为 ""，无法解析的原样返回 */
	public static String convertDate(Object obj, String format) {
		Date date = toDate(obj);
		if (date == null) {
			return JEREHCommonStrTools.getFormatStr(obj);
		}
		return getFormatDate(format, date);
	}

	/**
	 * 按 format 的精度比较两个日期：1 前者早，2 相同，3 前者晚；无法解析为 0
	 */
	public static int compareDate(Object first, Object second, String format) {
		Date d1 = toDate(first);
		Date d2 = toDate(second);
		if (d1 == null || d2 == null) {
			return 0;
		}
		// Formatting and then reparsing cuts both dates to the precision of format: with
		// yyyy-MM-dd, two times on the same day give 2.
		int rlt = convertToDate(getFormatDate(format, d1), format).compareTo(
				convertToDate(getFormatDate(format, d2), format));
		return rlt < 0 ? 1 : (rlt == 0 ? 2 : 3);
	}

	private static Date toDate(Object obj) {
		if (obj instanceof Date) {
			return (Date) obj;
		}
		if (obj instanceof Number) {
			// Numbers are read as epoch milliseconds.
			return new Date(((Number) obj).longValue());
		}
		// Replacing T lets ISO-style strings match the first pattern. Because parsing stops at a
		// matching prefix, yyyy-MM-dd would also match a full timestamp and drop its time, so
		// longer patterns are tried first.
		String str = JEREHCommonStrTools.getFormatStr(obj).trim().replace('T', ' ');
		for (String p : PATTERNS) {
			Date date = convertToDate(str, p);
			if (date != null) {
				return date;
			}
		}
		return null;
	}
}
