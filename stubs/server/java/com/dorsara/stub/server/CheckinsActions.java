package com.dorsara.stub.server;

import com.dorsara.platform.config.SystemConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the server's app version, member centre and daily check-in (CustCheckinsControlService): the version is
 * reference data "appVersion"; counts come from the members' records and favourites ("collections").
 */
public class CheckinsActions extends StubModule {
	/** Points a check-in earns. */
	static final int CHECKIN_SCORE = 5;
	private static final long DAY = 24L * 3600 * 1000;

	public String[] actions() {
		return new String[] { "checkins/checkVer4P", "checkins/vipCenterInfo4P", "checkins/bussCount4P",
				"checkins/saveOrUpdateCustCheckins4P" };
	}

	/** The version; its package's address (in the data file, the path under upload/) under this server's sys.url.root. */
	public void checkVer4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject version = new JSONObject(data().root.getJSONObject("appVersion").toString());
		version.put("downloadAddress", SystemConfig.get("sys.url.root") + "upload/" + version.optString("downloadAddress"));
		reply.put("data", version);
	}

	/** The member's level and points, the current version and how many records of each kind he published. */
	public void vipCenterInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		if (vip == null) {
			reply.error("请先登录");
			return;
		}
		String vipId = req.param("vipId");
		reply.put("data", new JSONObject().put("versionName", data().root.getJSONObject("appVersion").get("versionName"))
				.put("fullScore", vip.optInt("fullScore")).put("remainScore", vip.optInt("remainScore"))
				.put("levelName", vip.optString("levelName"))
				.put("machCount", data().where("machines", "vipId", vipId).length())
				.put("cooCount", data().where("coops", "vipId", vipId).length())
				.put("repairCount", data().where("repairs", "vipId", vipId).length())
				.put("stationCount", data().where("stations", "vipId", vipId).length())
				.put("tradeCount", data().where("trades", "vipId", vipId).length())
				.put("workCount", data().where("works", "vipId", vipId).length()));
	}

	/** The member's favourites counted by business number. */
	public void bussCount4P(StubRequest req, StubReply reply) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		JSONArray mine = data().where("collections", "vipId", req.param("vipId"));
		for (int i = 0; i < mine.length(); i++) {
			String no = mine.getJSONObject(i).optString("bussinessNo");
			counts.put(no, counts.containsKey(no) ? counts.get(no) + 1 : 1);
		}
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			rows.put(new JSONObject().put("bussinessNo", e.getKey()).put("amount", e.getValue()));
		}
		reply.put("rows", rows);
	}

	/** Once a day: the days in a row grow (or restart at 1 after a gap) and the points grow by CHECKIN_SCORE. */
	public void saveOrUpdateCustCheckins4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		if (vip == null) {
			reply.error("请先登录");
			return;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String last = vip.optString("lastCheckinDate");
		if (last.equals(day.format(now))) {
			reply.error("今天已经签到过了");
			return;
		}
		vip.put("continueSum", last.equals(day.format(new Date(now.getTime() - DAY))) ? vip.optInt("continueSum") + 1 : 1)
				.put("remainScore", vip.optInt("remainScore") + CHECKIN_SCORE)
				.put("fullScore", vip.optInt("fullScore") + CHECKIN_SCORE).put("lastCheckinDate", day.format(now));
		reply.message("签到成功").put("data", CustUserActions.open(vip));
	}
}
