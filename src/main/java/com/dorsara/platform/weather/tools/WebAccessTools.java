/*
 * Fetches a URL over HttpURLConnection and returns the whole body decoded as UTF-8, or null when
 * the status is not 200 or any exception occurs; connecting and reading each time out after 12
 * seconds.
 */
package com.dorsara.platform.weather.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网页内容
 */
public class WebAccessTools {

	public WebAccessTools(Context context) {
	}

	/** 以UTF-8读出地址的内容；出错或非200时返回null */
	public String getWebContent(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(12000);
			conn.setReadTimeout(12000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Reads 4096-byte chunks until read returns -1 at end of stream; the finally block
				// closes the stream even if decoding throws.
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
