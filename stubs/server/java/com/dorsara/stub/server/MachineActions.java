package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stands in for the server's member machines and co-ops: publish, own lists, delete, machine standards, the co-op page
 * and machine telemetry (FindRepair-, HelpRepair-, FindDriverAndPro-, CustUser- and OtherControlService).
 */
public class MachineActions extends StubModule {
	public String[] actions() {
		return new String[] { "findrepair/saveOrUpdateMembMach4P", "findrepair/standardList4P",
				"findrepair/saveOrUpdateCoop4P", "helprepair/myMachineList4P", "finddriver/myCoopList4P",
				"custuser/deleteMachine4P", "custuser/deleteCoopMachine4P", "custuser/coopInfo4P", "other/gpsInfo4P" };
	}

	/** Saves the member's machine; isOwn when its serial number reports telemetry. */
	public void saveOrUpdateMembMach4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject row = save("machines", "machineId", req.bean("en"));
		names(row);
		row.put("isOwn", data().root.getJSONObject("gpsInfos").has(row.optString("serialNo")));
		reply.message("保存成功");
	}

	/** The standards of a machine type (reference data). */
	public void standardList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray rows = data().root.getJSONObject("standards").optJSONArray(req.param("machineTypeId"));
		reply.put("rows", rows == null ? new JSONArray() : rows);
	}

	/** Saves the co-op and replaces its machine lines with machs. */
	public void saveOrUpdateCoop4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject coop = save("coops", "coopId", req.bean("en"));
		JSONArray lines = data().table("coopMachs");
		for (int i = lines.length() - 1; i >= 0; i--) {
			if (lines.getJSONObject(i).optString("coopId").equals(coop.optString("coopId"))) {
				lines.remove(i);
			}
		}
		JSONArray machs = req.beans("machs");
		for (int i = 0; i < machs.length(); i++) {
			JSONObject line = machs.getJSONObject(i);
			line.remove("errorMsg");
			line.put("seqId", line.optLong("seqId") == 0 ? data().nextId("coopMachs", "seqId") : line.optLong("seqId"));
			line.put("coopId", coop.get("coopId"));
			names(line);
			lines.put(line);
		}
		reply.message("保存成功");
	}

	public void myMachineList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(mine("machines", req), req);
	}

	public void myCoopList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(mine("coops", req), req);
	}

	public void deleteMachine4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("machines");
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			if (row.optString("machineId").equals(req.param("machineId"))
					&& row.optString("vipId").equals(req.param("vipId"))) {
				all.remove(i);
				reply.message("删除成功");
				return;
			}
		}
		reply.error("设备不存在");
	}

	/** Deletes a machine line of a co-op the member runs. */
	public void deleteCoopMachine4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().table("coopMachs");
		for (int i = 0; i < all.length(); i++) {
			JSONObject coop = data().find("coops", "coopId", all.getJSONObject(i).optString("coopId"));
			if (all.getJSONObject(i).optString("seqId").equals(req.param("seqId")) && coop != null
					&& coop.optString("vipId").equals(req.param("vipId"))) {
				all.remove(i);
				reply.message("删除成功");
				return;
			}
		}
		reply.error("设备不存在");
	}

	/** The co-op with its machine lines. */
	public void coopInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject coop = data().find("coops", "coopId", req.param("coopId"));
		if (coop == null) {
			reply.error("合作社不存在");
			return;
		}
		reply.put("data", coopWithMachs(data(), coop));
	}

	/** The telemetry kept for the serial number; nothing when there is none. */
	public void gpsInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject gps = data().root.getJSONObject("gpsInfos").optJSONObject(String.valueOf(req.param("serialNo")));
		if (gps != null) {
			reply.put("data", gps);
		}
	}

	static JSONObject coopWithMachs(StubData data, JSONObject coop) throws Exception {
		return new JSONObject(coop.toString()).put("machs", data.where("coopMachs", "coopId", coop.optString("coopId")));
	}

	/** The member's rows (filter.vipId) that hold filter.keyWord. */
	private JSONArray mine(String table, StubRequest req) throws Exception {
		JSONArray all = data().where(table, "vipId", req.param("filter.vipId"));
		JSONArray rows = new JSONArray();
		String keyWord = req.param("filter.keyWord");
		for (int i = 0; i < all.length(); i++) {
			if (keyWord == null || all.getJSONObject(i).toString().contains(keyWord)) {
				rows.put(all.getJSONObject(i));
			}
		}
		return rows;
	}

	/** The row with en's id (or, when new, the row saved already with en's uuid), made when absent, given en's fields. */
	private JSONObject save(String table, String idField, JSONObject en) throws Exception {
		JSONObject row = en.optLong(idField) == 0 ? null : data().find(table, idField, en.optLong(idField));
		if (row == null && en.optString("uuid").length() > 0) {
			row = data().find(table, "uuid", en.optString("uuid"));
		}
		if (row == null) {
			row = new JSONObject().put(idField, data().nextId(table, idField));
			data().table(table).put(row);
		}
		en.remove(idField);
		en.remove("errorMsg");
		for (Iterator<String> it = en.keys(); it.hasNext();) {
			String key = it.next();
			row.put(key, en.get(key));
		}
		return row;
	}

	/** Type, brand and standard names from the reference data. */
	private void names(JSONObject row) throws Exception {
		JSONObject type = data().find("machineTypes", "machineTypeId", row.optString("machineTypeId"));
		JSONObject brand = data().find("brands", "brandId", row.optString("brandId"));
		if (type != null) {
			row.put("machineTypeName", type.optString("categoryName"));
		}
		if (brand != null) {
			row.put("brandName", brand.optString("brandName"));
		}
		JSONArray standards = data().root.getJSONObject("standards").optJSONArray(row.optString("machineTypeId"));
		row.put("standardName", "");
		for (int i = 0; standards != null && i < standards.length(); i++) {
			if (standards.getJSONObject(i).optString("value").equals(row.optString("standardId"))) {
				row.put("standardName", standards.getJSONObject(i).optString("text"));
			}
		}
	}
}
