package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the outside place search (sys.url.poi, LocalPoiControlService): the places of the data file
 * ("places") whose name or kind holds keyWord, nearest to location ("lng,lat") first, number per page,
 * as {pointList, total}.
 */
public class PoiActions extends StubModule {
	public String[] actions() {
		return new String[] { "place/search" };
	}

	public void search(StubRequest req, StubReply reply) throws Exception {
		String[] at = req.param("location").split(",");
		String keyWord = String.valueOf(req.param("keyWord"));
		JSONArray places = data().table("places");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			if (p.getString("name").contains(keyWord) || p.getString("tag").contains(keyWord)) {
				rows.add(new JSONObject().put("name", p.get("name")).put("address", p.get("address"))
						.put("district", p.get("district"))
						.put("distance", Math.round(RepairActions.metres(Double.parseDouble(at[1]),
								Double.parseDouble(at[0]), p.getDouble("lat"), p.getDouble("lng"))))
						.put("location", new JSONObject().put("lng", p.get("lng")).put("lat", p.get("lat")))
						.put("additionalInformation", new JSONObject().put("telephone", p.get("telephone"))));
			}
		}
		JSONArray sorted = WorkActions.nearestFirst(rows);
		int size = req.intParam("number", 10);
		int from = (req.intParam("page", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < sorted.length() && i < from + size; i++) {
			page.put(sorted.get(i));
		}
		reply.put("pointList", page).put("total", sorted.length());
	}
}
