package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stands in for the server's machine count of an area (OtherControlService.getMachineAmount): the members' machines. */
public class AmountActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/machineAmount4P" };
	}

	/** The machines of type filter.machineTypeId whose place holds every part of filter.areaName ("省/市/区"). */
	public void machineAmount4P(StubRequest req, StubReply reply) throws Exception {
		String[] parts = String.valueOf(req.param("filter.areaName")).split("/");
		JSONArray all = data().table("machines");
		int count = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject mach = all.getJSONObject(i);
			String place = mach.optString("address") + mach.optString("province") + mach.optString("city")
					+ mach.optString("disTinct");
			boolean in = mach.optString("machineTypeId").equals(req.param("filter.machineTypeId"));
			for (String part : parts) {
				in = in && place.contains(part.trim());
			}
			count += in ? 1 : 0;
		}
		reply.put("data", count);
	}
}
