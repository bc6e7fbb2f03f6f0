package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for the server's work (jobs needing machines): publish with machine lines, near / own / favourite lists,
 * map points, close (FindRepair- and HelpRepairControlService). Tables "works" and "workMachs".
 */
public class WorkActions extends StubModule {
	public String[] actions() {
		return new String[] { "findrepair/saveOrUpdateWork4P", "findrepair/machine4Work4P",
				"helprepair/nearWorkInfoList4P", "helprepair/myWorkInfoList4P", "helprepair/colWorkInfoList4P",
				"helprepair/nearWorkLocList4P", "helprepair/closeWorkInfo4P" };
	}

	/** Saves the work (a new one open) with its environment name, and replaces its machine lines with machs. */
	public void saveOrUpdateWork4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject work = save(data(), "works", "workId", req.bean("en"));
		if (!work.has("status")) {
			work.put("status", 0);
		}
		JSONArray envs = data().root.getJSONObject("baseCodes").getJSONArray("CD040003");
		for (int i = 0; i < envs.length(); i++) {
			if (envs.getJSONObject(i).optString("value").equals(work.optString("envId"))) {
				work.put("envName", envs.getJSONObject(i).optString("text"));
			}
		}
		replace(data(), "workMachs", "workId", work.get("workId"), req.beans("machs"), "seqId");
		reply.message("保存成功");
	}

	public void machine4Work4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", data().where("workMachs", "workId", req.param("workId")));
	}

	public void nearWorkInfoList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(near(req, req.param("filter.keyWord")), req);
	}

	public void myWorkInfoList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject row : withDistance(data().where("works", "vipId", req.param("filter.vipId")), req)) {
			if (holds(row, req.param("filter.keyWord"))) {
				rows.put(row);
			}
		}
		reply.page(rows, req);
	}

	/** The member's favourite works (10003), nearest first. */
	public void colWorkInfoList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray works = new JSONArray();
		for (String id : CollectionActions.keyIds(data(), req.param("filter.vipId"), "10003")) {
			if (data().find("works", "workId", id) != null) {
				works.put(data().find("works", "workId", id));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : withDistance(works, req)) {
			if (holds(row, req.param("filter.keyWord"))) {
				rows.add(row);
			}
		}
		reply.page(nearestFirst(rows), req);
	}

	public void nearWorkLocList4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", points(near(req, null)));
	}

	public void closeWorkInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject row = data().find("works", "workId", req.param("workId"));
		if (row == null) {
			reply.error("作业信息不存在");
			return;
		}
		row.put("status", 1);
		reply.message("关闭成功");
	}

	/** Open works needing a machine of the type (and brand) asked, in the area asked, holding keyWord, nearest first. */
	private JSONArray near(StubRequest req, String keyWord) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : withDistance(data().table("works"), req)) {
			if (row.optInt("status") == 0
					&& serves(data(), "workMachs", "workId", row, req, "machineTypeId", "brandId")
					&& inArea(row, req.param("filter.address")) && holds(row, keyWord)) {
				rows.add(row);
			}
		}
		return nearestFirst(rows);
	}

	private static boolean holds(JSONObject row, String keyWord) {
		return keyWord == null || keyWord.length() == 0 || (row.optString("workName") + row.optString("linkman")
				+ row.optString("address") + row.optString("remark")).contains(keyWord);
	}

	// Shared with StationActions.

	/** The row with en's id (or, when new, the one saved already with en's uuid; else a new one), given en's fields. */
	static JSONObject save(StubData data, String table, String idField, JSONObject en) throws Exception {
		JSONObject row = en.optLong(idField) == 0 ? null : data.find(table, idField, en.optLong(idField));
		if (row == null && en.optString("uuid").length() > 0) {
			row = data.find(table, "uuid", en.optString("uuid"));
		}
		if (row == null) {
			row = new JSONObject().put(idField, data.nextId(table, idField));
			data.table(table).put(row);
		}
		en.remove(idField);
		en.remove("errorMsg");
		en.remove("status");
		for (Iterator<String> it = en.keys(); it.hasNext();) {
			String key = it.next();
			row.put(key, en.get(key));
		}
		return row;
	}

	/** Replaces the owner's lines in table with the beans sent (each given the owner's id and, when absent, idField). */
	static void replace(StubData data, String table, String ownerField, Object ownerId, JSONArray beans,
			String idField) throws Exception {
		JSONArray all = data.table(table);
		for (int i = all.length() - 1; i >= 0; i--) {
			if (all.getJSONObject(i).optString(ownerField).equals(String.valueOf(ownerId))) {
				all.remove(i);
			}
		}
		for (int i = 0; i < beans.length(); i++) {
			JSONObject line = beans.getJSONObject(i);
			line.remove("errorMsg");
			if (idField != null && line.optLong(idField) == 0) {
				line.put(idField, data.nextId(table, idField));
			}
			all.put(line.put(ownerField, ownerId));
		}
	}

	/** Whether one of the row's lines in table has the filter.<field> values sent for the fields (0 or none: any). */
	static boolean serves(StubData data, String table, String ownerField, JSONObject row, StubRequest req,
			String... fields) throws Exception {
		JSONArray lines = data.where(table, ownerField, row.optString(ownerField));
		boolean any = true;
		for (String field : fields) {
			any &= req.intParam("filter." + field, 0) == 0;
		}
		for (int i = 0; !any && i < lines.length(); i++) {
			boolean all = true;
			for (String field : fields) {
				int value = req.intParam("filter." + field, 0);
				all &= value == 0 || lines.getJSONObject(i).optInt(field) == value;
			}
			any = all;
		}
		return any;
	}

	/** Whether every part of the area ("省/市/区") is in the row's address or region. */
	static boolean inArea(JSONObject row, String area) {
		String place = row.optString("address") + row.optString("province") + row.optString("city")
				+ row.optString("disTinct");
		for (String part : area == null ? new String[0] : area.split("/")) {
			if (!place.contains(part.trim())) {
				return false;
			}
		}
		return true;
	}

	/** Copies of the rows with distance (great-circle metres from the lat/lng sent, when sent). */
	static List<JSONObject> withDistance(JSONArray all, StubRequest req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = new JSONObject(all.getJSONObject(i).toString());
			if (req.param("lat") != null) {
				row.put("distance", RepairActions.metres(Double.parseDouble(req.param("lat")),
						Double.parseDouble(req.param("lng")), row.optDouble("latitude", 0),
						row.optDouble("longitude", 0)));
			}
			rows.add(row);
		}
		return rows;
	}

	static JSONArray nearestFirst(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0));
			}
		});
		return new JSONArray(rows);
	}

	static JSONArray points(JSONArray rows) throws Exception {
		JSONArray points = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			points.put(new JSONObject().put("latitude", rows.getJSONObject(i).optDouble("latitude"))
					.put("longitude", rows.getJSONObject(i).optDouble("longitude")));
		}
		return points;
	}
}
