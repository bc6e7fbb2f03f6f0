/*
 * Holds one picked picture: the bitmap kept in memory for display and the path of its saved file,
 * which the picker sets together.
 */
package com.dorsara.platform.picpicker.utils;

import android.graphics.Bitmap;

/** 一张已选图片：保存路径、位图及是否已上传 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;
	private boolean isUp;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isUp() {
		return isUp;
	}
}
