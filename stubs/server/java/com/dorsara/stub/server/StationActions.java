package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the server's maintenance stations: register with the machine types and brands served, near (by brand)
 * / own / favourite lists, map points (FindRepairControlService). Tables "stations", "stationTypes", "stationBrands".
 */
public class StationActions extends StubModule {
	public String[] actions() {
		return new String[] { "findrepair/saveOrUpdateMaintStation4P", "findrepair/machineTypeList4P",
				"findrepair/brandList4P", "findrepair/nearMaintStationList4P", "findrepair/myMaintStationList4P",
				"findrepair/colMaintStationList4P", "findrepair/nearMaintLocList4P" };
	}

	/** Saves the station and replaces its types and brands with those sent. */
	public void saveOrUpdateMaintStation4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject station = WorkActions.save(data(), "stations", "stationId", req.bean("en"));
		WorkActions.replace(data(), "stationTypes", "stationId", station.get("stationId"), req.beans("types"), null);
		WorkActions.replace(data(), "stationBrands", "stationId", station.get("stationId"), req.beans("brands"),
				null);
		reply.message("保存成功");
	}

	/** A station's machine types; stationId 0 (the machine-type picker): all machine types. */
	public void machineTypeList4P(StubRequest req, StubReply reply) throws Exception {
		int stationId = req.intParam("stationId", 0);
		reply.put("rows", stationId == 0 ? data().table("machineTypes")
				: data().where("stationTypes", "stationId", req.param("stationId")));
	}

	public void brandList4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", data().where("stationBrands", "stationId", req.param("stationId")));
	}

	public void nearMaintStationList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(near(req, req.param("filter.keyWord")), req);
	}

	public void myMaintStationList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject row : WorkActions.withDistance(data().where("stations", "vipId", req.param("filter.vipId")),
				req)) {
			if (holds(row, req.param("filter.keyWord"))) {
				rows.put(row);
			}
		}
		reply.page(rows, req);
	}

	/** The member's favourite stations (10004), nearest first. */
	public void colMaintStationList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray stations = new JSONArray();
		for (String id : CollectionActions.keyIds(data(), req.param("filter.vipId"), "10004")) {
			if (data().find("stations", "stationId", id) != null) {
				stations.put(data().find("stations", "stationId", id));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : WorkActions.withDistance(stations, req)) {
			if (holds(row, req.param("filter.keyWord"))) {
				rows.add(row);
			}
		}
		reply.page(WorkActions.nearestFirst(rows), req);
	}

	public void nearMaintLocList4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", WorkActions.points(near(req, null)));
	}

	/** Stations serving the type (and brand) asked, in the area asked, holding keyWord, nearest first. */
	private JSONArray near(StubRequest req, String keyWord) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : WorkActions.withDistance(data().table("stations"), req)) {
			if (WorkActions.serves(data(), "stationTypes", "stationId", row, req, "machineTypeId")
					&& WorkActions.serves(data(), "stationBrands", "stationId", row, req, "brandId")
					&& WorkActions.inArea(row, req.param("filter.address")) && holds(row, keyWord)) {
				rows.add(row);
			}
		}
		return WorkActions.nearestFirst(rows);
	}

	private static boolean holds(JSONObject row, String keyWord) {
		return keyWord == null || keyWord.length() == 0 || (row.optString("stationName") + row.optString("linkman")
				+ row.optString("address") + row.optString("remark")).contains(keyWord);
	}
}
