package com.dorsara.stub.server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the server's member accounts (CustUserControlService): register, log in, check the security question,
 * change the password, profile and security question, upload the avatar. Members are the table "vips".
 */
public class CustUserActions extends StubModule {
	private static final String[] PROFILE = { "name", "sex", "birthdate", "email", "mobile", "address", "longitude",
			"latitude", "province", "city", "cityCode", "disTinct" };

	public String[] actions() {
		return new String[] { "custuser/userLogin4P", "custuser/saveOrUpdateCustUser4P", "custuser/checkSafeInfo4P",
				"custuser/changeCustPwd4P", "custuser/changeSecurity4P", "custuser/changeVipInfo4P",
				"custuser/headPicUpload4P" };
	}

	/** Checks vipAccount and password; the member (without password and answer) with this login's time. */
	public void userLogin4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipAccount", req.param("vipAccount"));
		if (vip == null || !vip.optString("password").equals(req.param("password"))) {
			reply.error("用户名或密码错误");
			return;
		}
		vip.put("lastLoginTime", now());
		reply.message("登录成功").put("data", open(vip));
	}

	/** Registers a new member (the account must be free), logged in now; returns it with its password for the app's auto login. */
	public void saveOrUpdateCustUser4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		String account = en.optString("vipAccount").trim();
		if (account.length() == 0 || en.optString("password").length() == 0) {
			reply.error("请输入账号和密码");
			return;
		}
		if (data().find("vips", "vipAccount", account) != null) {
			reply.error("账号已被注册");
			return;
		}
		JSONObject vip = new JSONObject().put("vipId", data().nextId("vips", "vipId")).put("vipAccount", account)
				.put("password", en.optString("password")).put("name", en.optString("name"))
				.put("mobile", en.optString("mobile")).put("safeQuestionId", en.optInt("safeQuestionId"))
				.put("safeQuestionAnswer", en.optString("safeQuestionAnswer")).put("address", en.optString("address"))
				.put("sex", 0).put("levelName", "普通会员").put("continueSum", 0).put("remainScore", 0).put("fullScore", 0)
				.put("lastLoginTime", now());
		data().table("vips").put(vip);
		reply.message("注册成功").put("data", open(vip).put("password", vip.getString("password")));
	}

	/** Account, mobile, question and answer must all match; returns vipId and the password (sent back as oldPwd). */
	public void checkSafeInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipAccount", req.param("vipAccount"));
		if (vip == null || !vip.optString("mobile").equals(req.param("mobile"))
				|| !vip.optString("safeQuestionId").equals(req.param("safeQuestionId"))
				|| !vip.optString("safeQuestionAnswer").equals(req.param("safeQuestionAnswer"))) {
			reply.error("账号、手机号或密保答案不正确");
			return;
		}
		reply.put("data", new JSONObject().put("vipId", vip.get("vipId")).put("password", vip.get("password")));
	}

	/** oldPwd must be the member's password (mode 0 typed by the member, 1 the one checkSafeInfo returned). */
	public void changeCustPwd4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		if (vip == null || !vip.optString("password").equals(req.param("oldPwd"))) {
			reply.error("1".equals(req.param("mode")) ? "密保验证已失效，请重新验证" : "原密码不正确");
			return;
		}
		vip.put("password", req.param("newPwd"));
		reply.message("密码修改成功");
	}

	public void changeSecurity4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		JSONObject vip = data().find("vips", "vipId", en.optString("vipId"));
		if (vip == null) {
			reply.error("请先登录");
			return;
		}
		vip.put("safeQuestionId", en.optInt("safeQuestionId")).put("safeQuestionAnswer", en.optString("safeQuestionAnswer"));
		reply.message("密保信息修改成功");
	}

	/** Updates the profile fields sent. */
	public void changeVipInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		JSONObject vip = data().find("vips", "vipId", en.optString("vipId"));
		if (vip == null) {
			reply.error("请先登录");
			return;
		}
		for (String field : PROFILE) {
			if (en.has(field)) {
				vip.put(field, field.equals("sex") ? en.optInt(field)
						: field.endsWith("itude") ? en.optDouble(field) : en.get(field));
			}
		}
		reply.message("保存成功");
	}

	/** Keeps the picture under upload/head/ as the member's headPicUrl; returns the whole member. */
	public void headPicUpload4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipId", req.param("vipId"));
		if (vip == null || req.files.isEmpty()) {
			reply.error(vip == null ? "请先登录" : "没有上传文件");
			return;
		}
		String name = req.param("fileInfos[0].originalName");
		vip.put("headPicUrl", server.keep("head", name == null ? "avatar.jpeg" : name, (byte[]) req.files.get(0)[2]));
		reply.message("上传成功").put("data", open(vip));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	/** The member as the app may see it: no password, no security answer. */
	static JSONObject open(JSONObject vip) throws Exception {
		JSONObject copy = new JSONObject(vip.toString());
		copy.remove("password");
		copy.remove("safeQuestionAnswer");
		return copy;
	}
}
