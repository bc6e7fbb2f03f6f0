package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the server's picker lists: product types (and following them), price ranges (Other- and
 * TradeInfoControlService). Machine types: StationActions.machineTypeList4P without a station.
 */
public class PickActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/protypes4P", "other/concernProtype4P", "trade/priceRangeList4P" };
	}

	/** The product types, each with concernStatus 1 when the member vipId follows it, else 0 (always 0 for a guest). */
	public void protypes4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("productTypes");
		JSONArray rows = new JSONArray();
		String vipId = req.param("vipId");
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = new JSONObject(all.getJSONObject(i).toString());
			row.put("concernStatus", concern(vipId, row.optString("productTypeId")) < 0 ? 0 : 1);
			rows.put(row);
		}
		reply.put("rows", rows);
	}

	/** concernType 1 follows the product type, 2 stops following it. */
	public void concernProtype4P(StubRequest req, StubReply reply) throws Exception {
		String vipId = req.param("vipId");
		String ptid = req.param("productTypeId");
		if (vipId == null) {
			reply.error("请先登录");
		} else if (data().find("productTypes", "productTypeId", ptid) == null) {
			reply.error("产品分类不存在");
		} else if ("1".equals(req.param("concernType"))) {
			if (concern(vipId, ptid) < 0) {
				data().table("protypeConcerns").put(new JSONObject().put("vipId", vipId).put("productTypeId", ptid));
			}
			reply.message("关注成功");
		} else {
			int i = concern(vipId, ptid);
			if (i >= 0) {
				data().table("protypeConcerns").remove(i);
			}
			reply.message("已取消关注");
		}
	}

	public void priceRangeList4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", data().table("priceRanges"));
	}

	/** The index of the member's follow of the product type, or -1. */
	private int concern(String vipId, String ptid) throws Exception {
		JSONArray all = data().table("protypeConcerns");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("vipId").equals(vipId)
					&& all.getJSONObject(i).optString("productTypeId").equals(ptid)) {
				return i;
			}
		}
		return -1;
	}
}
