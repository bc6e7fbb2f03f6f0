/*
 * Fetches a URL's body over HTTP GET, either as a raw stream or as newline-joined text, and turns
 * JSON text into typed lists or objects through one shared static JSONUtil. getStr builds on
 * getInStr, while the two parsing methods work only on text they are given.
 */
package com.dorsara.platform.josn;

import android.util.Log;

import com.dorsara.platform.http.JSONUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class GetUrlInfo {

	private static JSONUtil	jsonUtil	= new JSONUtil();

	/**
	 * Gives back the open response stream only for status 200; any other status or any exception
	 * disconnects and yields null, so callers must check for null and close the stream themselves.
	 */
	public static InputStream getInStr(String iconUrl) {
		InputStream inStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(iconUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(100000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200) {
				inStream = conn.getInputStream();
			} else {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
		}
		return inStream;
	}

	/**
	 * Each line read gets a trailing newline, so a body of "a\r\nb" comes back as "a\nb\n"; a null
	 * stream or a read failure is logged and null is returned.
	 */
	public static String getStr(String iconUrl) {
		InputStream inStr = null;
		try {
			inStr = getInStr(iconUrl);

			BufferedReader buf = new BufferedReader(new InputStreamReader(
					inStr));
			String tmp = "";
			String result = "";
			do {
				tmp = buf.readLine();
				if (tmp != null) {
					result = result + tmp + "\n";
				}
			} while (tmp != null);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStr != null) {
				try {
					inStr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 根椐keyname获得List <T>,key应为下一级
	 * 
	 * @param <T>
	 *            ,jsonstr,keyname
	 */
	public <T> List<T> getList(Class<T> clazz, String jsonstr, String key) {
		// A parse failure is logged and turned into an immutable empty list instead of being
		// thrown.
		List<T> lt = null;
		try {
			lt = jsonUtil.parseArray(clazz, jsonstr, key);
		} catch (Exception e) {
			Log.w("json", e.getMessage(), e);
			lt = Collections.emptyList();
		}
		return lt;
	}

	/**
	 * 根椐keyname获得Object <T>,key应为下一级
	 * 
	 * @param <T>
	 *            ,jsonstr,keyname
	 */
	public <T> T getObject(Class<T> clazz, String jsonstr, String key) {
		Object object = null;
		// Unlike getList, a failure here leaves null as the result.
		try {
			object = jsonUtil.parseObj(clazz, jsonstr, key);
		} catch (Exception e) {
			Log.w("json", e.getMessage(), e);
			e.printStackTrace();
		}
		return (T) object;
	}
}
