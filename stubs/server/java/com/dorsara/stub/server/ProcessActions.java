package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server's home news and position reports (ProcessControlService): the news of the data file,
 * newest first, as {title, downloadPath}; reported positions kept in the table "locations".
 */
public class ProcessActions extends StubModule {
	public String[] actions() {
		return new String[] { "process/newsList4P", "process/submitLocationInfo4P" };
	}

	public void newsList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("news");
		List<JSONObject> news = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			news.add(all.getJSONObject(i));
		}
		Collections.sort(news, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createDate").compareTo(a.optString("createDate"));
			}
		});
		JSONArray rows = new JSONArray();
		for (JSONObject n : news) {
			rows.put(new JSONObject().put("title", n.get("title")).put("downloadPath", n.opt("titlePicUrl")));
		}
		reply.page(rows, req);
	}

	/** Keeps the position sent (en.locationTypeId, longLatVal "lng,lat", longLatAddress, isGps) with its member. */
	public void submitLocationInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject location = req.bean("en").put("vipId", req.intParam("vipId", 0))
				.put("id", data().nextId("locations", "id"));
		data().table("locations").put(location);
		reply.message("位置提交成功");
	}
}
