package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for the server's fault machines (repair calls): report with photos, near / own / favourite lists, map
 * points, service status, close (FindRepair-, HelpRepair- and CustCallsControlService).
 */
public class RepairActions extends StubModule {
	public String[] actions() {
		return new String[] { "findrepair/saveOrUpdateMachRepair4P", "custcall/custCallPicUpload4P",
				"helprepair/nearFaultMachineList4P", "helprepair/myFaultMachineList4P",
				"helprepair/colFaultMachineList4P", "findrepair/nearFaultMachineLocList4P", "helprepair/servStatus4P",
				"helprepair/closeRepair4P" };
	}

	/** Inserts (machineId 0, unless its uuid was saved already) or updates a report; a new one is open with a servNo. */
	public void saveOrUpdateMachRepair4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		if (en.optInt("machineTypeId") == 0) {
			reply.error("请选择设备类型");
			return;
		}
		JSONObject row = data().find("repairs", "machineId", en.optLong("machineId"));
		if (row == null && en.optString("uuid").length() > 0) {
			row = data().find("repairs", "uuid", en.optString("uuid"));
		}
		if (row == null) {
			row = new JSONObject().put("machineId", data().nextId("repairs", "machineId")).put("status", 0);
			row.put("servNo", String.format("BX%06d", row.getLong("machineId")));
			row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			data().table("repairs").put(row);
		}
		en.put("machineId", row.get("machineId"));
		en.remove("errorMsg");
		en.remove("status");
		en.remove("isOwn");
		for (Iterator<String> it = en.keys(); it.hasNext();) {
			String key = it.next();
			row.put(key, en.get(key));
		}
		JSONObject brand = data().find("brands", "brandId", en.optString("brandId"));
		JSONObject type = data().find("machineTypes", "machineTypeId", en.optString("machineTypeId"));
		if (brand != null) {
			row.put("brandName", brand.optString("brandName"));
		}
		if (type != null) {
			row.put("machineTypeName", type.optString("categoryName"));
		}
		reply.message("保存成功");
	}

	/** Keeps the photos as the repair's attachment (a new one for a new repair); data = the attachment id. */
	public void custCallPicUpload4P(StubRequest req, StubReply reply) throws Exception {
		if (req.files.isEmpty()) {
			reply.error("没有上传文件");
			return;
		}
		JSONObject repair = data().find("repairs", "machineId", req.param("keyId"));
		long id = AttachActions.keep(server, req, "repair", repair == null ? 0 : repair.optLong("attachmentId"));
		reply.message("上传成功").put("data", id);
	}

	public void nearFaultMachineList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(near(req, req.param("filter.keyWord")), req);
	}

	public void myFaultMachineList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(new JSONArray(matching(data().where("repairs", "vipId", req.param("filter.vipId")), req)), req);
	}

	/** The member's favourite reports (bussinessNo 10005), nearest first. */
	public void colFaultMachineList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray repairs = new JSONArray();
		for (String keyId : CollectionActions.keyIds(data(), req.param("filter.vipId"), "10005")) {
			JSONObject repair = data().find("repairs", "machineId", keyId);
			if (repair != null) {
				repairs.put(repair);
			}
		}
		reply.page(sorted(matching(repairs, req)), req);
	}

	public void nearFaultMachineLocList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = near(req, null);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			rows.put(new JSONObject().put("latitude", all.getJSONObject(i).optDouble("latitude"))
					.put("longitude", all.getJSONObject(i).optDouble("longitude")));
		}
		reply.put("rows", rows);
	}

	/** The status text of the report with that service number; nothing when there is none. */
	public void servStatus4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject row = data().find("repairs", "servNo", req.param("servNo"));
		if (row != null) {
			reply.put("data", row.optInt("status") == 1 ? "已关闭" : "待维修");
		}
	}

	public void closeRepair4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject row = data().find("repairs", "machineId", req.param("machineId"));
		if (row == null) {
			reply.error("报修信息不存在");
			return;
		}
		row.put("status", 1);
		reply.message("关闭成功");
	}

	/** Open reports of the type (and brand) asked, in the area asked, holding keyWord, nearest first. */
	private JSONArray near(StubRequest req, String keyWord) throws Exception {
		int type = req.intParam("filter.machineTypeId", 0);
		int brand = req.intParam("filter.brandId", 0);
		String area = req.param("filter.address");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(data().table("repairs"), req)) {
			String place = row.optString("address") + row.optString("province") + row.optString("city")
					+ row.optString("disTinct");
			boolean inArea = true;
			for (String part : area == null ? new String[0] : area.split("/")) {
				inArea &= place.contains(part.trim());
			}
			if (row.optInt("status") == 0 && (type == 0 || type == row.optInt("machineTypeId"))
					&& (brand == 0 || brand == row.optInt("brandId")) && inArea && matches(row, keyWord)) {
				rows.add(row);
			}
		}
		return sorted(rows);
	}

	/** Copies of the rows with isOwn (reported by the member asking) and distance (metres from the lat/lng sent). */
	private List<JSONObject> rows(JSONArray all, StubRequest req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = new JSONObject(all.getJSONObject(i).toString());
			row.put("isOwn", row.optString("vipId").equals(req.param("filter.vipId")));
			if (req.param("lat") != null) {
				row.put("distance", metres(Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")),
						row.optDouble("latitude", 0), row.optDouble("longitude", 0)));
			}
			rows.add(row);
		}
		return rows;
	}

	private List<JSONObject> matching(JSONArray all, StubRequest req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(all, req)) {
			if (matches(row, req.param("filter.keyWord"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static JSONArray sorted(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0));
			}
		});
		return new JSONArray(rows);
	}

	private static boolean matches(JSONObject row, String keyWord) {
		return keyWord == null || keyWord.length() == 0 || (row.optString("brandName") + row.optString("machineTypeName")
				+ row.optString("faultDesc") + row.optString("linkman") + row.optString("address")).contains(keyWord);
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
