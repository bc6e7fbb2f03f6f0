package com.dorsara.stub.server;

import org.json.JSONObject;

/**
 * Stands in for the server's news item and view counts (OtherControlService): reference data "news"; a view of a
 * forum thread, trade, used-machine assessment or news item (by business number) adds one to its viewCount.
 */
public class NewsActions extends StubModule {
	private static final String[][] VIEWED = { { "1200201", "bbsThreads", "threadId" },
			{ "1300201", "trades", "tradeId" }, { "1300501", "usedAssesses", "assessId" }, { "1400101", "news", "newId" } };

	public String[] actions() {
		return new String[] { "other/newsDetail4P", "other/submitViewed4P" };
	}

	public void newsDetail4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject news = data().find("news", "newId", req.param("newId"));
		if (news == null) {
			reply.error("资讯不存在");
		} else {
			reply.put("data", news);
		}
	}

	public void submitViewed4P(StubRequest req, StubReply reply) throws Exception {
		for (String[] kind : VIEWED) {
			JSONObject row = kind[0].equals(req.param("bussinessNo")) ? data().find(kind[1], kind[2], req.param("keyId"))
					: null;
			if (row != null) {
				row.put("viewCount", row.optInt("viewCount") + 1);
			}
		}
	}
}
