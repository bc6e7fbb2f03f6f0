/*
 * Builds Chinese calendar labels for a date: the formatted year and month, followed by the
 * stem-branch name of the year and its zodiac animal. Hour and minute helpers sit beside them. The
 * nested class maps a full year to entries in three fixed arrays. It uses the year's last digit
 * for the ten stems and the year mod 12 for both the branches and the zodiacs, so the outer
 * methods only need to pass the four-digit year.
 */
package com.dorsara.platform.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class JEREHChineseCalender {

	/**
	 * 获取当前日期的日历 —— 年、月、生肖、干支纪年
	 * 
	 * @return String
	 */
	public static String getCurrentCalender() {
		Calendar cal = new GregorianCalendar();
		// Date.getYear counts from 1900, so adding 1900 gives the full year; for example, 124
		// becomes 2024.
		int year = cal.getTime().getYear() + 1900;
		return JEREHCommonDateTools.getFormatDate("yyyy年MM月", cal.getTime()) + " " + Chinese.getStringS(year) + Chinese.getStringT(year) + "年【" + Chinese.getStringG(year) + "年】";
	}
	
	/**
	 * 获取传入日期的日历 —— 年、月、生肖、干支纪年
	 * 
	 * @param calenderStr 格式化后的字符串
	 * @return String
	 */
	public static String getCurrentCalender(String calenderStr) {
		// Parsing is left to JEREHCommonDateTools.convertToDate; the rest matches the no-argument
		// version.
		Date date = JEREHCommonDateTools.convertToDate(calenderStr);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.getTime().getYear() + 1900;
		return JEREHCommonDateTools.getFormatDate("yyyy年MM月", cal.getTime()) + " " + Chinese.getStringS(year) + Chinese.getStringT(year) + "年【" + Chinese.getStringG(year) + "年】";
	}
	
	/**
	 * 获取传入日期的日历 —— 时点
	 * 
	 * @param calender：为null时使用当前时间
	 * @return int
	 */
	public static int getCurrentCalenderHour(Calendar calender) {
		Calendar cal = new GregorianCalendar();
		if(calender != null) {
			cal = calender;
		}
		// HOUR_OF_DAY runs from 0 to 23, so 2 PM gives 14.
		return JEREHCommNumTools.getFormatInt(cal.get(Calendar.HOUR_OF_DAY));
	}
	
	/**
	 * 获取传入日期的日历 —— 分钟
	 * 
	 * @param calender：为null时使用当前时间
	 * @return int
	 */
	public static int getCurrentCalenderMin(Calendar calender) {
		Calendar cal = new GregorianCalendar();
		if(calender != null) {
			cal = calender;
		}
		return JEREHCommNumTools.getFormatInt(cal.get(Calendar.MINUTE));
	}
	
	public static class Chinese {
		/**
		 * 天干
		 */
		private static final String[] stems = { "庚", "辛", "壬", "癸", "甲", "乙", "丙", "丁", "戊", "己" };

		/**
		 * 地支
		 */
		private static final String[] branches = { "申", "酉", "戌", "亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未" };

		
		/**
		 * 十二生肖
		 */
		private static final String[] zodiacs = { "猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊" };
		
		/**
		 * 获得传入年代的天干
		 * 
		 * @param year
		 *            用于计算的年
		 * @return 传入年代的天干
		 */
		public static String getStringS(int year) {
			// Worked example: 2024 has last digit 4, so this returns stems[4]; index 0 serves
			// years ending in 0.
			return stems[Chinese.lastDigit(year + "")];
		}

		/**
		 * 获得传入年代的地支
		 * 
		 * @param year
		 *            用于计算的年
		 * @return 传入年代地支
		 */
		public static String getStringT(int year) {
			// 2024 % 12 is 8, so this returns branches[8]; getStringG uses the same index, which
			// keeps the animal and the branch aligned.
			return branches[Chinese.yearModTwelve(year + "")];
		}

		/**
		 * 获取传入年的属象
		 * 
		 * @param year
		 * @return 年的属象
		 */
		public static String getStringG(int year) {
			return zodiacs[Chinese.yearModTwelve(year + "")];
		}

		/**
		 * 传入年度的尾数
		 * 
		 * @param tYear
		 * @return 整数
		 */
		private static int lastDigit(String tYear) {
			// Returns 0 for null and -1 when the final character is not a digit; the decimal
			// string of an int always ends in a digit.
			int t = 0;
			if (tYear != null) {
				t = -1;
				try {
					t = Integer.parseInt(tYear.substring(tYear.length() - 1, tYear.length()));
				} catch (NumberFormatException ex) {
				}
			}
			return t;
		}

		/**
		 * 根据输入年份算出位于干支中的位置＝y%12
		 * 
		 * @param tYear
		 * @return 位置数
		 */
		private static int yearModTwelve(String tYear) {
			// A string that fails to parse leaves 0.
			int t = 0;
			try {
				t = Integer.parseInt(tYear);
				t = t % 12;
			} catch (NumberFormatException ex) {
			}
			return t;
		}

	}

}
