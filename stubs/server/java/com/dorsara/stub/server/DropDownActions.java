package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stands in for the server's code-list actions (DropDownDataService). */
public class DropDownActions extends StubModule {
	public String[] actions() {
		return new String[] { "zfbbase/baseCodeMap4P", "basedata/busIdMap4P", "basedata/busAttTypeMap4P" };
	}

	/** codeType "A|B": each list under map.A, map.B. */
	public void baseCodeMap4P(StubRequest req, StubReply reply) throws Exception {
		for (String type : String.valueOf(req.param("codeType")).split("\\|")) {
			reply.put("map." + type, list("baseCodes", type));
		}
	}

	public void busIdMap4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("map." + req.param("businessTypeId"), list("busIds", req.param("businessTypeId")));
	}

	public void busAttTypeMap4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("map." + req.param("businessTypeId"), list("busAttTypes", req.param("businessTypeId")));
	}

	private JSONArray list(String table, String key) throws Exception {
		JSONObject lists = data().root.getJSONObject(table);
		return lists.optJSONArray(key) != null ? lists.getJSONArray(key) : new JSONArray();
	}
}
