package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Server stand-in: its in-memory tables, the reference data of stub-data.json (test class path), read afresh
 * at each start; tables that actions add rows to start empty when the file has none.
 */
public class StubData {
	public final JSONObject root;

	StubData() {
		try {
			InputStream in = StubData.class.getResourceAsStream("/stub-data.json");
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			root = new JSONObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("stub-data.json", e);
		}
	}

	/** The rows of a table (a top-level array of the data file), made when absent. */
	public synchronized JSONArray table(String name) throws Exception {
		if (root.optJSONArray(name) == null) {
			root.put(name, new JSONArray());
		}
		return root.getJSONArray(name);
	}

	/** The rows whose field equals value (compared as text). */
	public JSONArray where(String table, String field, Object value) throws Exception {
		JSONArray all = table(table);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (String.valueOf(value).equals(all.getJSONObject(i).optString(field, null))) {
				rows.put(all.getJSONObject(i));
			}
		}
		return rows;
	}

	/** The first row whose field equals value, or null. */
	public JSONObject find(String table, String field, Object value) throws Exception {
		JSONArray rows = where(table, field, value);
		return rows.length() == 0 ? null : rows.getJSONObject(0);
	}

	/** One more than the largest id in the table. */
	public synchronized long nextId(String table, String idField) throws Exception {
		long max = 0;
		JSONArray all = table(table);
		for (int i = 0; i < all.length(); i++) {
			max = Math.max(max, all.getJSONObject(i).optLong(idField));
		}
		return max + 1;
	}
}
