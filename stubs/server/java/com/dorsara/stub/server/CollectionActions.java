package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the server's favourites (OtherControlService.getColloction / submitColloction): table "collections",
 * rows {collectionId, vipId, bussinessNo, keyId}; the "col" lists read it through keyIds.
 */
public class CollectionActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/colloction4P", "other/submitColloction4P" };
	}

	/** The member's favourites of that record; none without a member. */
	public void colloction4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", find(req.param("filter.vipId"), req.param("filter.bussinessNo"), req.param("filter.keyId")));
	}

	/** collType 1 adds the favourite (once), 2 removes it. */
	public void submitColloction4P(StubRequest req, StubReply reply) throws Exception {
		String vipId = req.param("vipId");
		if (vipId == null) {
			reply.error("请先登录");
			return;
		}
		boolean add = "1".equals(req.param("collType"));
		boolean had = false;
		JSONArray all = data().table("collections");
		for (int i = all.length() - 1; i >= 0; i--) {
			if (is(all.getJSONObject(i), vipId, req.param("bussinessNo"), req.param("keyId"))) {
				had = true;
				if (!add) {
					all.remove(i);
				}
			}
		}
		if (add && !had) {
			all.put(new JSONObject().put("collectionId", data().nextId("collections", "collectionId"))
					.put("vipId", Long.parseLong(vipId)).put("bussinessNo", req.param("bussinessNo"))
					.put("keyId", Long.parseLong(req.param("keyId"))));
		}
		reply.message(add ? "收藏成功" : "已取消收藏");
	}

	/** The keyIds the member has favourited under the business number, oldest first. */
	public static List<String> keyIds(StubData data, String vipId, String bussinessNo) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray rows = data.where("collections", "vipId", vipId);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("bussinessNo").equals(bussinessNo)) {
				ids.add(rows.getJSONObject(i).optString("keyId"));
			}
		}
		return ids;
	}

	private JSONArray find(String vipId, String bussinessNo, String keyId) throws Exception {
		JSONArray rows = new JSONArray();
		JSONArray all = data().table("collections");
		for (int i = 0; vipId != null && i < all.length(); i++) {
			if (is(all.getJSONObject(i), vipId, bussinessNo, keyId)) {
				rows.put(all.getJSONObject(i));
			}
		}
		return rows;
	}

	private static boolean is(JSONObject row, String vipId, String bussinessNo, String keyId) {
		return row.optString("vipId").equals(vipId) && row.optString("bussinessNo").equals(bussinessNo)
				&& row.optString("keyId").equals(keyId);
	}
}
