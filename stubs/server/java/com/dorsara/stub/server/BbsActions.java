package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the server's forum (OtherControlService): the threads (reference data "bbsThreads", attachments in
 * "attachments"), their replies and replies to replies.
 */
public class BbsActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/bbsThreadList4P", "other/bbsReplyList4P", "other/saveOrUpdateBbsThreadReply4P" };
	}

	/** filter.type 0: all threads, 1: those of member filter.vipId, 2: those he replied to; by keyword, newest first. */
	public void bbsThreadList4P(StubRequest req, StubReply reply) throws Exception {
		int type = req.intParam("filter.type", 0);
		String vipId = req.param("filter.vipId");
		String keyWord = req.param("filter.keyWord");
		JSONArray all = data().table("bbsThreads");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			String threadId = row.optString("threadId");
			if ((type != 1 || row.optString("vipId").equals(vipId))
					&& (type != 2 || replied(threadId, vipId))
					&& (keyWord == null || (row.optString("threadTitle") + row.optString("content")).contains(keyWord))) {
				rows.add(TradeActions.member(data(), new JSONObject(row.toString())));
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createDate").compareTo(a.optString("createDate"));
			}
		});
		reply.page(new JSONArray(rows), req);
	}

	/** A thread's replies, oldest first, each with its member and the name of the member it answers (or ""). */
	public void bbsReplyList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().where("bbsReplies", "threadId", req.param("threadId"));
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = TradeActions.member(data(), new JSONObject(all.getJSONObject(i).toString()));
			JSONObject parent = data().find("bbsReplies", "replyId", row.optString("parentReplyId"));
			row.put("replyName", parent == null ? "" : TradeActions.member(data(), new JSONObject(parent.toString()))
					.optString("name"));
			rows.put(row);
		}
		reply.put("rows", rows);
	}

	/** Stores a member's reply to the thread (or to one of its replies, parentReplyId); content is required. */
	public void saveOrUpdateBbsThreadReply4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		if (en.optString("content").trim().length() == 0) {
			reply.error("请输入回复内容");
		} else if (en.optInt("vipId") == 0) {
			reply.error("请先登录");
		} else if (data().find("bbsThreads", "threadId", en.optString("threadId")) == null) {
			reply.error("帖子不存在");
		} else {
			data().table("bbsReplies").put(new JSONObject().put("replyId", data().nextId("bbsReplies", "replyId"))
					.put("threadId", en.getLong("threadId")).put("vipId", en.getLong("vipId"))
					.put("content", en.getString("content").trim()).put("parentReplyId", en.optLong("parentReplyId"))
					.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			reply.message("回复成功");
		}
	}

	private boolean replied(String threadId, String vipId) throws Exception {
		JSONArray mine = data().where("bbsReplies", "vipId", vipId);
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).optString("threadId").equals(threadId)) {
				return true;
			}
		}
		return false;
	}
}
