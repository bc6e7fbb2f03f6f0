package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server's notices (NoticeControlService): reference data "notices", each with its attachment
 * details ("attachs", files under upload/notice/).
 */
public class NoticeActions extends StubModule {
	public String[] actions() {
		return new String[] { "notice/noticeList4P", "notice/noticeDetail4P" };
	}

	/** Notices whose title holds filter.keyWord, newest first, without their attachments. */
	public void noticeList4P(StubRequest req, StubReply reply) throws Exception {
		String keyWord = req.param("filter.keyWord");
		JSONArray all = data().table("notices");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject notice = all.getJSONObject(i);
			if (keyWord == null || notice.optString("title").contains(keyWord)) {
				JSONObject row = new JSONObject(notice.toString());
				row.remove("attachs");
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("confirmDate").compareTo(a.optString("confirmDate"));
			}
		});
		reply.page(new JSONArray(rows), req);
	}

	public void noticeDetail4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject notice = data().find("notices", "seqId", req.param("seqId"));
		if (notice == null) {
			reply.error("公告不存在");
		} else {
			reply.put("data", notice);
		}
	}
}
