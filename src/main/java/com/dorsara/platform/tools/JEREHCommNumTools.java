/*
 * Converts loosely typed values to numbers; getFormatDouble is the fallback the other converters
 * use.
 */
package com.dorsara.platform.tools;

import java.math.BigDecimal;

/**
 * 数字工具：任意值转数字，null 或无法解析为 0
 */
public class JEREHCommNumTools {

	public static int getFormatInt(Object obj) {
		// Truncates through double, so 3.9 gives 3.
		return (int) getFormatDouble(obj);
	}

	public static long getFormatLong(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).longValue();
		}
		try {
			// Parsed as long first to keep digits a double would lose; 12.7 falls back to the
			// double path and gives 12.
			return Long.parseLong(JEREHCommonStrTools.getFormatStr(obj).trim());
		} catch (Exception e) {
			return (long) getFormatDouble(obj);
		}
	}

	public static float getFormatFloat(Object obj) {
		return (float) getFormatDouble(obj);
	}

	public static double getFormatDouble(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		try {
			return Double.parseDouble(JEREHCommonStrTools.getFormatStr(obj).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 四舍五入保留 scale 位小数 */
	public static double getBigDecimal(double value, int scale) {
		// Built from Double.toString, so 2.675 rounds to 2.68 rather than from the binary value
		// just below it.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 字母换成其在字母表中的序号（a=1），数字保留，连成一个整数，如 "b12" 为 212 */
	public static int letterToNum(Object obj) {
		StringBuilder sb = new StringBuilder();
		for (char c : JEREHCommonStrTools.getFormatStr(obj).toLowerCase().toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				// Appends one or two digits per letter: z gives 26, so z1 gives 261.
				sb.append(c - 'a' + 1);
			} else if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return (int) getFormatLong(sb.toString());
	}

	/** 把整数的十进制字面按十六进制读出，如 212 为 0x212 */
	public static int getFormatInt16(int num) {
		try {
			return Integer.parseInt(String.valueOf(num), 16);
		} catch (Exception e) {
			// Reached only when the hex value overflows int, as with 2147483647, which is returned
			// unchanged.
			return num;
		}
	}
}
