package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's search for machine owners and co-ops near a place, their favourites and the owner's page
 * (FindDriverAndProControlService, CustUserControlService.getVipInfo). Distances are metres from the lng/lat sent.
 */
public class FindDriverActions extends StubModule {
	public String[] actions() {
		return new String[] { "finddriver/machOwnerList4P", "finddriver/colMachOwnerList4P", "finddriver/coopList4P",
				"finddriver/colCoopList4P", "custuser/vipInfo4P" };
	}

	/** Owners of a machine of the type (marked isCross for the cross list) in the area, by their nearest such machine. */
	public void machOwnerList4P(StubRequest req, StubReply reply) throws Exception {
		boolean cross = "true".equals(req.param("filter.isCross"));
		Map<String, JSONObject> owners = new LinkedHashMap<String, JSONObject>();
		JSONArray machines = data().table("machines");
		for (int i = 0; i < machines.length(); i++) {
			JSONObject mach = machines.getJSONObject(i);
			if (ofType(mach.optInt("machineTypeId"), req) && (!cross || mach.optBoolean("isCross"))
					&& inArea(mach, req)) {
				JSONObject owner = owner(mach.optString("vipId"), mach, req);
				if (owner != null && (!owners.containsKey(mach.optString("vipId"))
						|| owner.getDouble("distance") < owners.get(mach.optString("vipId")).getDouble("distance"))) {
					owners.put(mach.optString("vipId"), owner);
				}
			}
		}
		reply.page(nearest(owners.values(), req), req);
	}

	/** The member's favourite owners (10001), by their nearest machine (else their own place). */
	public void colMachOwnerList4P(StubRequest req, StubReply reply) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String vipId : CollectionActions.keyIds(data(), req.param("filter.vipId"), "10001")) {
			JSONObject owner = owner(vipId, data().find("vips", "vipId", vipId), req);
			JSONArray machs = data().where("machines", "vipId", vipId);
			for (int i = 0; owner != null && i < machs.length(); i++) {
				JSONObject at = owner(vipId, machs.getJSONObject(i), req);
				owner = i == 0 || at.getDouble("distance") < owner.getDouble("distance") ? at : owner;
			}
			if (owner != null) {
				rows.add(owner);
			}
		}
		reply.page(nearest(rows, req), req);
	}

	/** Co-ops with a machine line of the type, in the area. */
	public void coopList4P(StubRequest req, StubReply reply) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray coops = data().table("coops");
		for (int i = 0; i < coops.length(); i++) {
			JSONObject coop = coops.getJSONObject(i);
			JSONArray lines = data().where("coopMachs", "coopId", coop.optString("coopId"));
			boolean hasType = false;
			for (int j = 0; j < lines.length(); j++) {
				hasType |= ofType(lines.getJSONObject(j).optInt("machineTypeId"), req);
			}
			if (hasType && inArea(coop, req)) {
				rows.add(withDistance(coop, req));
			}
		}
		reply.page(nearest(rows, req), req);
	}

	/** The member's favourite co-ops (10002). */
	public void colCoopList4P(StubRequest req, StubReply reply) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String coopId : CollectionActions.keyIds(data(), req.param("filter.vipId"), "10002")) {
			JSONObject coop = data().find("coops", "coopId", coopId);
			if (coop != null) {
				rows.add(withDistance(coop, req));
			}
		}
		reply.page(nearest(rows, req), req);
	}

	/** The member's public page: profile, machines and co-ops. */
	public void vipInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		if (vip == null) {
			reply.error("会员不存在");
			return;
		}
		JSONObject page = new JSONObject(vip.toString());
		page.remove("password");
		page.remove("safeQuestionAnswer");
		JSONArray coops = data().where("coops", "vipId", req.param("vipId"));
		for (int i = 0; i < coops.length(); i++) {
			coops.put(i, MachineActions.coopWithMachs(data(), coops.getJSONObject(i)));
		}
		reply.put("data", page.put("machs", data().where("machines", "vipId", req.param("vipId"))).put("coops", coops));
	}

	/** The owner's list row {vipId, name, mobile, address, distance} at the place of at (a machine or the member). */
	private JSONObject owner(String vipId, JSONObject at, StubRequest req) throws Exception {
		JSONObject vip = data().find("vips", "vipId", vipId);
		if (vip == null || at == null) {
			return null;
		}
		return withDistance(new JSONObject().put("vipId", vip.get("vipId")).put("name", vip.optString("name"))
				.put("mobile", vip.optString("mobile")).put("address", at.optString("address"))
				.put("longitude", at.optDouble("longitude", 0)).put("latitude", at.optDouble("latitude", 0)), req);
	}

	private static JSONObject withDistance(JSONObject row, StubRequest req) throws Exception {
		return new JSONObject(row.toString()).put("distance", RepairActions.metres(
				Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")),
				row.optDouble("latitude", 0), row.optDouble("longitude", 0)));
	}

	private static boolean ofType(int machineTypeId, StubRequest req) {
		int type = req.intParam("filter.machineTypeId", 0);
		return type == 0 || type == machineTypeId;
	}

	/** The row's place holds every part of filter.address ("省/市/区"). */
	private static boolean inArea(JSONObject row, StubRequest req) {
		String place = row.optString("address") + row.optString("province") + row.optString("city")
				+ row.optString("disTinct");
		String area = req.param("filter.address");
		for (String part : area == null ? new String[0] : area.split("/")) {
			if (!place.contains(part.trim())) {
				return false;
			}
		}
		return true;
	}

	/** The rows that hold filter.keyWord, nearest first. */
	private static JSONArray nearest(Collection<JSONObject> all, StubRequest req) {
		String keyWord = req.param("filter.keyWord");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : all) {
			if (keyWord == null || (row.optString("name") + row.optString("coopName") + row.optString("address"))
					.contains(keyWord)) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optDouble("distance"), b.optDouble("distance"));
			}
		});
		return new JSONArray(rows);
	}
}
