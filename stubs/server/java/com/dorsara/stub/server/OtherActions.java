package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server's news and points exchange items (OtherControlService): reference data "news" and
 * "exchangeItems", their pictures under upload/.
 */
public class OtherActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/newsList4P", "other/intExchList4P" };
	}

	/**
	 * News of the product type / news type (0 any; product type 0 with a member's filter.vipId: the types he follows),
	 * carousel only when filter.isTop is 1, by keyword; newest first.
	 */
	public void newsList4P(StubRequest req, StubReply reply) throws Exception {
		int ptid = req.intParam("filter.productTypeId", 0);
		int vipId = req.intParam("filter.vipId", 0);
		JSONArray concerns = data().where("protypeConcerns", "vipId", vipId);
		List<String> followed = new ArrayList<String>();
		for (int i = 0; i < concerns.length(); i++) {
			followed.add(concerns.getJSONObject(i).optString("productTypeId"));
		}
		int ntid = req.intParam("filter.newsTypeId", 0);
		boolean top = req.intParam("filter.isTop", 0) == 1;
		String keyWord = req.param("filter.keyWord");
		JSONArray all = data().table("news");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject news = all.getJSONObject(i);
			if ((ptid == 0 ? vipId == 0 || followed.contains(news.optString("productTypeId"))
					: news.optInt("productTypeId") == ptid) && (ntid == 0 || news.optInt("newsTypeId") == ntid)
					&& (!top || news.optInt("isTop") == 1)
					&& (keyWord == null || news.optString("title").contains(keyWord))) {
				rows.add(news);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createDate").compareTo(a.optString("createDate"));
			}
		});
		reply.page(new JSONArray(rows), req);
	}

	/** Exchange items whose name holds filter.keyWord. */
	public void intExchList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("exchangeItems");
		JSONArray rows = new JSONArray();
		String keyWord = req.param("filter.keyWord");
		for (int i = 0; i < all.length(); i++) {
			if (keyWord == null || all.getJSONObject(i).optString("item").contains(keyWord)) {
				rows.put(all.getJSONObject(i));
			}
		}
		reply.page(rows, req);
	}
}
