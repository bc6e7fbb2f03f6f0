package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server stand-in: the JSON reply HttpJSONSynClient reads: {"actionErrors":[..],"actionMessages":[..], payload by dotted
 * keys}, pages as {rows,total}; or a root array.
 */
public class StubReply {
	private final JSONObject json = new JSONObject();
	private JSONArray root;

	public StubReply error(String message) throws Exception {
		return add("actionErrors", message);
	}

	public StubReply message(String message) throws Exception {
		return add("actionMessages", message);
	}

	private StubReply add(String key, String message) throws Exception {
		if (json.optJSONArray(key) == null) {
			json.put(key, new JSONArray());
		}
		json.getJSONArray(key).put(message);
		return this;
	}

	/** Puts a value at a dotted key ("data.vip"), making the objects on the way. */
	public StubReply put(String key, Object value) throws Exception {
		JSONObject at = json;
		String[] names = key.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			if (at.optJSONObject(names[i]) == null) {
				at.put(names[i], new JSONObject());
			}
			at = at.getJSONObject(names[i]);
		}
		at.put(names[names.length - 1], value);
		return this;
	}

	/** The page the request asks for ("page" from 1, "rows" per page; all when absent) as rows and total. */
	public StubReply page(JSONArray all, StubRequest req) throws Exception {
		int size = req.intParam("rows", all.length());
		int from = (req.intParam("page", 1) - 1) * size;
		JSONArray rows = new JSONArray();
		for (int i = from; i < all.length() && i < from + size; i++) {
			rows.put(all.get(i));
		}
		return put("rows", rows).put("total", all.length());
	}

	/** Replies with a bare array instead of an object. */
	public void array(JSONArray rows) {
		root = rows;
	}

	public String toString() {
		return root != null ? root.toString() : json.toString();
	}
}
