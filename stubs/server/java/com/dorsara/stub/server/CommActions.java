package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stands in for the server's area and brand lists (CommControlService). */
public class CommActions extends StubModule {
	public String[] actions() {
		return new String[] { "zfbbase/commAreasJson", "zfbbase/brandsJson" };
	}

	public void commAreasJson(StubRequest req, StubReply reply) throws Exception {
		reply.page(data().where("areas", "parentAreaId", req.intParam("filter.parentId", 0)), req);
	}

	/** Brands whose initial is "index" and whose name holds "filter.keyWord", paged. */
	public void brandsJson(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("brands");
		JSONArray rows = new JSONArray();
		String index = req.param("index");
		String keyWord = req.param("filter.keyWord");
		for (int i = 0; i < all.length(); i++) {
			JSONObject brand = all.getJSONObject(i);
			if ((index == null || index.equalsIgnoreCase(brand.optString("brandIndex")))
					&& (keyWord == null || brand.optString("brandName").contains(keyWord))) {
				rows.put(brand);
			}
		}
		reply.page(rows, req);
	}
}
