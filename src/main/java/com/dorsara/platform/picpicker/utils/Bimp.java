/*
 * Static state kept across activities; the picker and gallery screens read and change these fields
 * directly.
 */
package com.dorsara.platform.picpicker.utils;

import java.util.ArrayList;
import java.util.List;

/** 已选图片（最多 9 张），表单与图片选择、预览页面共用；max 为表单网格已刷新到的张数 */
public class Bimp {
	public static int max = 0;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
