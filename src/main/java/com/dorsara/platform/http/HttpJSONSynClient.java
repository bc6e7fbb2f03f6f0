/*
 * Parameters and files gathered by putParam, putBean and putList persist in the instance across
 * posts. This includes userId once post has added it. post clears the reply and then stores the
 * new one. The getters and error helpers read it afterwards, parsing it again on each call.
 */
package com.dorsara.platform.http;

import android.content.Context;

import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.josn.GetUrlInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts form fields (multipart when files were put) to sys.url.root + the action and keeps the JSON
 * reply: {"actionErrors":[..],"actionMessages":[..], payload...} or a root array, read by dotted keys.
 */
public class HttpJSONSynClient {
	private String url;
	private Long userId;
	/**
	 * Insertion order is kept in the body; putting a name again replaces its value but keeps its
	 * first position.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	/**
	 * Each entry holds the part name, the file name and the stream to copy.
	 */
	private List<Object[]> files = new ArrayList<Object[]>();
	private String response;
	private GetUrlInfo reader = new GetUrlInfo();

	public HttpJSONSynClient(Context context) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/** A null value sends nothing. */
	public void putParam(String name, Object value) {
		if (value != null) {
			params.put(name, value.toString());
		}
	}

	/** The bean's non-null plain fields as name.field. */
	public void putBean(String name, Object bean) throws IllegalAccessException {
		if (bean == null) {
			return;
		}
		// Walks the bean's class and superclasses up to Object, sending only non-null String,
		// Number and Boolean values. For example, putBean("order", o) with id 7 sends order.id=7.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					putParam(name + "." + field.getName(), value);
				}
			}
		}
	}

	/** Streams go as file parts called name; beans as name[i].field. */
	public void putList(String name, List<?> list) throws IllegalAccessException {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			if (item instanceof InputStream) {
				// A stream at index 2 of a list named files becomes a part named files with file
				// name files2.
				files.add(new Object[] { name, name + i, item });
			} else {
				putBean(name + "[" + i + "]", item);
			}
		}
	}

	public void post() throws IOException {
		// Cleared first so a failed post leaves no earlier reply for the getters.
		response = null;
		if (userId != null) {
			params.put("userId", userId.toString());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(SystemConfig.get("sys.url.root") + url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The whole body, file contents included, is built in memory before the connection is
		// written.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// URLEncoder encodes as UTF-8 with spaces as plus signs, so a b&c becomes a+b%26c.
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			body.write(sb.toString().getBytes("UTF-8"));
		} else {
			// The boundary carries the current time in milliseconds; the body ends with the
			// boundary followed by two dashes.
			String boundary = "----JEREHBoundary" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Object[] file : files) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
						+ file[1] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// The streams are read to their end but not closed here.
				copy((InputStream) file[2], body);
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		try {
			OutputStream out = conn.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				out.close();
			}
			// A non-200 status throws before the reply is read, so response stays null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, reply);
			} finally {
				in.close();
			}
			response = reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}

	public <T> List<T> getList(Class<T> clazz, String key) {
		return reader.getList(clazz, response, key);
	}

	public <T> T getObject(Class<T> clazz, String key) {
		return reader.getObject(clazz, response, key);
	}

	public boolean hasErrors() {
		// True when the reply has at least one entry in actionErrors.
		return getAllErrors().length() > 0;
	}

	/** The reply's actionErrors; empty for a root array or no reply. */
	public JSONArray getAllErrors() {
		return strings("actionErrors");
	}

	public String getAllErrorString() {
		return join(getAllErrors());
	}

	public String getActionMessageString() {
		return join(strings("actionMessages"));
	}

	/**
	 * Parses the stored reply on every call. Text that fails to parse, or whose root is not an
	 * object holding an array under key, gives a new empty array.
	 */
	private JSONArray strings(String key) {
		try {
			Object root = new JSONTokener(response).nextValue();
			if (root instanceof JSONObject && ((JSONObject) root).optJSONArray(key) != null) {
				return ((JSONObject) root).getJSONArray(key);
			}
		} catch (Exception e) {
		}
		return new JSONArray();
	}

	private static String join(JSONArray array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			// Entries are joined with semicolons, so ["a","b"] gives a;b and an empty array gives
			// an empty string.
			sb.append(i > 0 ? ";" : "").append(array.optString(i));
		}
		return sb.toString();
	}
}
