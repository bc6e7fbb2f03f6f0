package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the server's used-machine assessments (TradeInfoControlService) and their replies
 * (OtherControlService): tables "usedAssesses" and "usedReplies".
 */
public class UsedActions extends StubModule {
	public String[] actions() {
		return new String[] { "trade/saveOrUpdateUsed4P", "trade/usedPicUpload4P", "trade/usedAssessList4P",
				"other/usedReplyList4P", "other/saveOrUpdateUsedReply4P" };
	}

	/** Inserts (assessId 0, unless its uuid was saved already) or updates an assessment request. */
	public void saveOrUpdateUsed4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		if (en.optInt("machineTypeId") == 0) {
			reply.error("请选择机械类型");
			return;
		}
		TradeActions.save(data(), "usedAssesses", "assessId", en);
		reply.message("保存成功");
	}

	/** Keeps the photos as the assessment's attachment (a new one for a new request); data = the attachment id. */
	public void usedPicUpload4P(StubRequest req, StubReply reply) throws Exception {
		if (req.files.isEmpty()) {
			reply.error("没有上传文件");
			return;
		}
		JSONObject used = data().find("usedAssesses", "assessId", req.param("keyId"));
		reply.message("上传成功").put("data",
				AttachActions.keep(server, req, "used", used == null ? 0 : used.optLong("attachmentId")));
	}

	/** The requests of the product type (0: any) holding keyWord, newest first. */
	public void usedAssessList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(new JSONArray(TradeActions.rows(data(), data().table("usedAssesses"), req)), req);
	}

	/** An assessment's replies, oldest first, each with its member and the name of the member it answers (or ""). */
	public void usedReplyList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray all = data().where("usedReplies", "assessId", req.param("assessId"));
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = TradeActions.member(data(), new JSONObject(all.getJSONObject(i).toString()));
			JSONObject parent = data().find("usedReplies", "replyId", row.optString("parentReplyId"));
			row.put("replyName", parent == null ? "" : TradeActions.member(data(), new JSONObject(parent.toString()))
					.optString("name"));
			rows.put(row);
		}
		reply.put("rows", rows);
	}

	/** Stores a member's reply to the assessment (or to one of its replies, parentReplyId); content is required. */
	public void saveOrUpdateUsedReply4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		if (en.optString("content").trim().length() == 0) {
			reply.error("请输入回复内容");
		} else if (en.optInt("vipId") == 0) {
			reply.error("请先登录");
		} else if (data().find("usedAssesses", "assessId", en.optString("assessId")) == null) {
			reply.error("评估信息不存在");
		} else {
			data().table("usedReplies").put(new JSONObject().put("replyId", data().nextId("usedReplies", "replyId"))
					.put("assessId", en.getLong("assessId")).put("vipId", en.getLong("vipId"))
					.put("content", en.getString("content").trim()).put("parentReplyId", en.optLong("parentReplyId"))
					.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			reply.message("回复成功");
		}
	}
}
