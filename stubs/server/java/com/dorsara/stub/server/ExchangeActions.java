package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the server's points exchange (OtherControlService): an item of reference data "exchangeItems" with
 * the member's application status, and applying, which takes the points. As the app reads it, an item's
 * surplusQuantity counts the pieces already given out (total - surplusQuantity are left).
 */
public class ExchangeActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/integralExchDetail4P", "other/submitExchange4P" };
	}

	/** The item, with appStatus of the member's latest application for it (absent when he has none). */
	public void integralExchDetail4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject item = data().find("exchangeItems", "exchId", req.param("exchId"));
		if (item == null) {
			reply.error("兑换商品不存在");
			return;
		}
		JSONObject row = new JSONObject(item.toString());
		JSONArray apps = data().where("exchangeApps", "exchId", row.optString("exchId"));
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).optString("vipId").equals(req.param("vipId"))) {
				row.put("appStatus", apps.getJSONObject(i).optInt("appStatus"));
			}
		}
		reply.put("data", row);
	}

	/** Applies for en.exchId: refused past its end date, when none are left or the member lacks the points. */
	public void submitExchange4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		JSONObject item = data().find("exchangeItems", "exchId", en.optString("exchId"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (vip == null) {
			reply.error("请先登录");
		} else if (item == null) {
			reply.error("兑换商品不存在");
		} else if (item.optString("endDate").compareTo(today) < 0) {
			reply.error("兑换已过期");
		} else if (item.optInt("total") - item.optInt("surplusQuantity") <= 0) {
			reply.error("已兑完");
		} else if (vip.optInt("remainScore") < item.optInt("limitScore")) {
			reply.error("积分不足");
		} else {
			int remainScore = vip.optInt("remainScore") - item.optInt("limitScore");
			vip.put("remainScore", remainScore);
			item.put("surplusQuantity", item.optInt("surplusQuantity") + 1);
			data().table("exchangeApps").put(new JSONObject().put("appId", data().nextId("exchangeApps", "appId"))
					.put("exchId", item.get("exchId")).put("vipId", vip.get("vipId")).put("appStatus", 0)
					.put("linkman", en.optString("linkman")).put("telNo", en.optString("telNo"))
					.put("address", en.optString("address")).put("createDate", today));
			reply.message("兑换申请已提交").put("data", remainScore);
		}
	}
}
