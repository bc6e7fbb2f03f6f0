package com.dorsara.stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Server stand-in: one request's form fields (query, url-encoded or multipart body) and uploaded files. */
public class StubRequest {
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files: {field name, file name, byte[] content}. */
	public final List<Object[]> files = new ArrayList<Object[]>();

	StubRequest(HttpExchange ex) throws IOException {
		form(ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(buf.toByteArray(), ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes("ISO-8859-1"));
		} else {
			form(buf.toString("UTF-8"));
		}
	}

	private void form(String text) throws IOException {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void multipart(byte[] body, byte[] boundary) throws IOException {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int head = start + boundary.length + 2;
			int next = indexOf(body, boundary, head);
			if (next < 0) {
				break;
			}
			int split = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), head);
			String headers = new String(body, head, split - head, "UTF-8");
			byte[] content = new byte[next - 2 - (split + 4)];
			System.arraycopy(body, split + 4, content, 0, content.length);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName == null) {
				params.put(name, new String(content, "UTF-8"));
			} else {
				files.add(new Object[] { name, fileName, content });
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int def) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? def : Integer.parseInt(v);
	}

	/** The fields sent as prefix.field, as one object. */
	public JSONObject bean(String prefix) throws Exception {
		JSONObject bean = new JSONObject();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().startsWith(prefix + ".")) {
				bean.put(e.getKey().substring(prefix.length() + 1), e.getValue());
			}
		}
		return bean;
	}

	/** The beans sent as prefix[0].field, prefix[1].field ... */
	public JSONArray beans(String prefix) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; params.keySet().toString().contains(prefix + "[" + i + "]."); i++) {
			list.put(bean(prefix + "[" + i + "]"));
		}
		return list;
	}
}
