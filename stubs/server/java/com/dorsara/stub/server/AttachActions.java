package com.dorsara.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the server's attachments (OtherControlService.getAttachs): the files of an upload are kept under
 * upload/ as the details of one attachment, listed by its attachment id.
 */
public class AttachActions extends StubModule {
	public String[] actions() {
		return new String[] { "other/attachs4P" };
	}

	public void attachs4P(StubRequest req, StubReply reply) throws Exception {
		reply.put("rows", data().where("attachments", "attachmentId", req.param("attachmentId")));
	}

	/**
	 * Keeps the request's files (with fileInfos[i]) under upload/folder/ as details of the attachment, a new one when
	 * attachmentId is 0, each file serving as its own thumbnail; returns the attachment id.
	 */
	public static long keep(StubServer server, StubRequest req, String folder, long attachmentId) throws Exception {
		if (attachmentId == 0) {
			attachmentId = server.data.nextId("attachments", "attachmentId");
		}
		JSONArray infos = req.beans("fileInfos");
		for (int i = 0; i < req.files.size(); i++) {
			byte[] bytes = (byte[]) req.files.get(i)[2];
			JSONObject info = infos.optJSONObject(i) != null ? infos.getJSONObject(i) : new JSONObject();
			String name = info.optString("originalName", (String) req.files.get(i)[1]);
			String path = server.keep(folder, name, bytes);
			JSONObject row = new JSONObject();
			row.put("attachmentDetailId", server.data.nextId("attachments", "attachmentDetailId"));
			row.put("attachmentId", attachmentId);
			row.put("pathName", folder + "/");
			row.put("pathNameThumbnail", folder + "/");
			row.put("fileName", path.substring(folder.length() + 1));
			row.put("fileType", info.optString("fileType", name.substring(name.lastIndexOf('.') + 1)));
			row.put("originalName", name);
			row.put("fileSize", bytes.length);
			server.data.table("attachments").put(row);
		}
		return attachmentId;
	}
}
