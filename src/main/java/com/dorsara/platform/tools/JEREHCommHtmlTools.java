package com.dorsara.platform.tools;

public class JEREHCommHtmlTools {

	/**
	 * 获取html格式程度
	 * @param text 文本数据
	 * @param color 颜色
	 * @param size 字体
	 * @param weight 字重
	 * @return html格式
	 */
	public static String getTextHtml(Object text, String color, float size, float weight) {
		String htmlStart = "<font color=\"" + color + "\"";
		if(size > 0) {
			htmlStart += " size=\"" + size + "\"";
		}
		if(weight > 0) {
			htmlStart += " weight=\"" + weight + "\"";
		}
		htmlStart += ">";
		String htmlEnd = "</font>";
		if(JEREHCommonStrTools.getFormatStr(text).equals("")) {
			return "";
		}
		return htmlStart + text + htmlEnd;
	}

}
