/*
 * Loads bitmaps from files or URLs, giving null on failure, builds full image URLs and draws
 * framed copies of a bitmap.
 */
package com.dorsara.platform.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorsara.platform.constans.PlatformConstans;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class JEREHCommonImageTools {

	/** 本地文件的位图，读不到为 null */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				// Also null when the file is not a decodable image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 网络图片，失败为 null */
	public static Bitmap returnBitMap(String url) {
		return returnBitMap(url, null, null);
	}

	/** 网络图片按 options 解码（inJustDecodeBounds 时只填尺寸） */
	public static Bitmap returnBitMap(String url, Rect outPadding, BitmapFactory.Options options) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 12 s connect and read timeouts; a timeout, a bad URL or an error response lands in
			// the catch and gives null.
			conn.setConnectTimeout(12000);
			conn.setReadTimeout(12000);
			InputStream in = conn.getInputStream();
			try {
				// With inJustDecodeBounds only the sizes are filled, so reading sizes and then
				// pixels fetches the URL twice.
				return BitmapFactory.decodeStream(in, outPadding, options);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 相对路径补全为服务器上传目录下的地址 */
	public static String realWholeImageUrl(String url) {
		// A null url throws NullPointerException here; a relative a/b.jpg becomes rootUrl plus
		// upload/a/b.jpg.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return PlatformConstans.rootUrl + "upload/" + url;
	}

	/**
	 * 画成 x*y 的带框图片：color 色的圆角底（圆角半径为 frame），图片内缩 frame 画在其上；frame 为 0 即原图缩放
	 */
	public static Bitmap createFramedPhoto(Context context, int x, int y, Bitmap image, float frame, String color) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (frame > 0) {
			// The color is parsed only when a frame is drawn; outside the rounded rectangle the
			// ARGB output stays transparent.
			paint.setColor(Color.parseColor(color));
			canvas.drawRoundRect(new RectF(0, 0, x, y), frame, frame, paint);
		}
		// The source is stretched into the inset box: at 100x100 with frame 5 it covers 5 to 95 on
		// both axes.
		canvas.drawBitmap(image, null, new RectF(frame, frame, x - frame, y - frame), paint);
		return output;
	}
}
