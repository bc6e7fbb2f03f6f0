package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/** Stands in for the server's login and file upload (UserControlService). */
public class UserActions extends StubModule {
	public String[] actions() {
		return new String[] { "pLogin", "comm/fileUpload4Phone" };
	}

	/** Checks userNo and pwd against the members; the member (without password) under data.vip. */
	public void pLogin(StubRequest req, StubReply reply) throws Exception {
		JSONObject vip = data().find("vips", "vipAccount", req.param("userNo"));
		if (vip == null || !vip.optString("password").equals(req.param("pwd"))) {
			reply.error("用户名或密码错误");
			return;
		}
		JSONObject copy = new JSONObject(vip.toString());
		copy.remove("password");
		reply.message("登录成功").put("data.vip", copy);
	}

	/** Keeps each file under upload/attach/ and records it with en's fields and its fileInfos entry. */
	public void fileUpload4Phone(StubRequest req, StubReply reply) throws Exception {
		if (req.files.isEmpty()) {
			reply.error("没有上传文件");
			return;
		}
		JSONArray infos = req.beans("fileInfos");
		JSONArray saved = new JSONArray();
		for (int i = 0; i < req.files.size(); i++) {
			byte[] bytes = (byte[]) req.files.get(i)[2];
			JSONObject row = req.bean("en");
			JSONObject info = infos.optJSONObject(i) != null ? infos.getJSONObject(i) : new JSONObject();
			for (Iterator<String> it = info.keys(); it.hasNext();) {
				String key = it.next();
				row.put(key, info.get(key));
			}
			String path = server.keep("attach", info.optString("originalName", (String) req.files.get(i)[1]), bytes);
			row.put("attachmentDetailId", data().nextId("attachments", "attachmentDetailId"));
			row.put("pathName", path.substring(0, path.lastIndexOf('/') + 1));
			row.put("fileName", path.substring(path.lastIndexOf('/') + 1));
			row.put("fileSize", bytes.length);
			data().table("attachments").put(row);
			saved.put(row);
		}
		reply.message("上传成功").put("data.attachments", saved);
	}
}
