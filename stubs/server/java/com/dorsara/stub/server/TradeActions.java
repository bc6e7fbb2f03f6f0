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
 * Stands in for the server's machine trades (TradeInfoControlService): publish with photos, the open trades of a kind
 * with their filters, own and favourite lists, close; and the product types the trade and assessment tabs show
 * (OtherControlService.getProtypeInfo). Table "trades"; a record's product type comes from its machine type
 * (reference data "machineTypeProducts").
 */
public class TradeActions extends StubModule {
	public String[] actions() {
		return new String[] { "trade/saveOrUpdateTrade4P", "trade/tradePicUpload4P", "trade/closeTrade4P",
				"trade/tradeInfoList4P", "trade/myTradeInfoList4P", "trade/colTradeInfoList4P", "other/protypeInfo4P" };
	}

	/** Inserts (tradeId 0, unless its uuid was saved already) or updates a trade; a new one is open (status 0). */
	public void saveOrUpdateTrade4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject en = req.bean("en");
		int type = en.optInt("tradeType");
		if (type < 1 || type > 4) {
			reply.error("交易类型不正确");
		} else if (en.optInt("machineTypeId") == 0) {
			reply.error("请选择机械类型");
		} else {
			en.remove("status");
			JSONObject row = save(data(), "trades", "tradeId", en);
			row.put("status", row.optInt("status"));
			reply.message("保存成功");
		}
	}

	/** Keeps the photos as the trade's attachment (a new one for a new trade); data = the attachment id. */
	public void tradePicUpload4P(StubRequest req, StubReply reply) throws Exception {
		if (req.files.isEmpty()) {
			reply.error("没有上传文件");
			return;
		}
		JSONObject trade = data().find("trades", "tradeId", req.param("keyId"));
		reply.message("上传成功").put("data",
				AttachActions.keep(server, req, "trade", trade == null ? 0 : trade.optLong("attachmentId")));
	}

	public void closeTrade4P(StubRequest req, StubReply reply) throws Exception {
		JSONObject trade = data().find("trades", "tradeId", req.param("tradeId"));
		if (trade == null) {
			reply.error("交易信息不存在");
			return;
		}
		trade.put("status", 1);
		reply.message("关闭成功");
	}

	/**
	 * Open trades of the kind, product type, machine type and brand asked (0 or absent: any), priced within
	 * lowPrice..highPrice (0: no bound; unpriced trades only without bounds), in the area, holding keyWord; nearest
	 * first when lng/lat are sent, else newest first.
	 */
	public void tradeInfoList4P(StubRequest req, StubReply reply) throws Exception {
		long low = req.intParam("filter.lowPrice", 0);
		long high = req.intParam("filter.highPrice", 0);
		String area = req.param("filter.address");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(data(), data().table("trades"), req)) {
			String place = row.optString("address") + row.optString("province") + row.optString("city")
					+ row.optString("disTinct");
			boolean inArea = true;
			for (String part : area == null ? new String[0] : area.split("/")) {
				inArea &= place.contains(part.trim());
			}
			String price = row.optString("descPrice");
			boolean inPrice = low == 0 && high == 0 || price.matches("\\d+(\\.\\d+)?")
					&& Double.parseDouble(price) >= low && (high == 0 || Double.parseDouble(price) <= high);
			if (row.optInt("status") == 0 && is(row, "tradeType", req.intParam("filter.tradeType", 0))
					&& is(row, "machineTypeId", req.intParam("filter.machineTypeId", 0))
					&& is(row, "brandId", req.intParam("filter.brandId", 0)) && inArea && inPrice) {
				rows.add(row);
			}
		}
		if (req.param("lat") != null) {
			final double lat = Double.parseDouble(req.param("lat"));
			final double lng = Double.parseDouble(req.param("lng"));
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(metres(lat, lng, a), metres(lat, lng, b));
				}
			});
		}
		reply.page(new JSONArray(rows), req);
	}

	/** The member's trades (open and closed), newest first. */
	public void myTradeInfoList4P(StubRequest req, StubReply reply) throws Exception {
		reply.page(new JSONArray(rows(data(), data().where("trades", "vipId", req.param("filter.vipId")), req)), req);
	}

	/** The member's favourite trades (bussinessNo 1300201), newest first. */
	public void colTradeInfoList4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray trades = new JSONArray();
		for (String keyId : CollectionActions.keyIds(data(), req.param("filter.vipId"), "1300201")) {
			JSONObject trade = data().find("trades", "tradeId", keyId);
			if (trade != null) {
				trades.put(trade);
			}
		}
		reply.page(new JSONArray(rows(data(), trades, req)), req);
	}

	/** The product types after a leading "all" row. */
	public void protypeInfo4P(StubRequest req, StubReply reply) throws Exception {
		JSONArray rows = new JSONArray().put(new JSONObject().put("productTypeId", 0).put("productName", "全部"));
		JSONArray all = data().table("productTypes");
		for (int i = 0; i < all.length(); i++) {
			rows.put(all.get(i));
		}
		reply.put("rows", rows);
	}

	/**
	 * The row with en's id (or, when new, the row saved already with en's uuid), made when absent with createTime
	 * and viewCount 0, given en's fields, the type and brand names and the product type.
	 */
	static JSONObject save(StubData data, String table, String idField, JSONObject en) throws Exception {
		JSONObject row = en.optLong(idField) == 0 ? null : data.find(table, idField, en.optLong(idField));
		if (row == null && en.optString("uuid").length() > 0) {
			row = data.find(table, "uuid", en.optString("uuid"));
		}
		if (row == null) {
			row = new JSONObject().put(idField, data.nextId(table, idField)).put("viewCount", 0)
					.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			data.table(table).put(row);
		}
		for (String key : new String[] { idField, "errorMsg", "name", "headPicUrl", "viewCount", "createTime" }) {
			en.remove(key);
		}
		for (Iterator<String> it = en.keys(); it.hasNext();) {
			String key = it.next();
			row.put(key, en.get(key));
		}
		JSONObject type = data.find("machineTypes", "machineTypeId", row.optString("machineTypeId"));
		JSONObject brand = data.find("brands", "brandId", row.optString("brandId"));
		row.put("machineTypeName", type == null ? "" : type.optString("categoryName"));
		row.put("brandName", brand == null ? "" : brand.optString("brandName"));
		row.put("productTypeId", data.root.getJSONObject("machineTypeProducts").optInt(row.optString("machineTypeId")));
		return row;
	}

	/**
	 * Copies of the rows of filter.productTypeId (0: any) holding filter.keyWord, newest first, each with its
	 * member's name and headPicUrl.
	 */
	static List<JSONObject> rows(StubData data, JSONArray all, StubRequest req) throws Exception {
		String keyWord = req.param("filter.keyWord");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject row = new JSONObject(all.getJSONObject(i).toString());
			if (is(row, "productTypeId", req.intParam("filter.productTypeId", 0))
					&& (keyWord == null || row.toString().contains(keyWord))) {
				member(data, row);
				rows.add(row);
			}
		}
		return rows;
	}

	/** Puts the name and headPicUrl of the row's member (vipId) on it. */
	static JSONObject member(StubData data, JSONObject row) throws Exception {
		JSONObject vip = data.find("vips", "vipId", row.optString("vipId"));
		row.put("name", vip == null ? "" : vip.optString("name"));
		row.put("headPicUrl", vip == null ? "" : vip.optString("headPicUrl"));
		return row;
	}

	private static boolean is(JSONObject row, String field, int value) {
		return value == 0 || row.optInt(field) == value;
	}

	private static double metres(double lat, double lng, JSONObject row) {
		return RepairActions.metres(lat, lng, row.optDouble("latitude", 0), row.optDouble("longitude", 0));
	}
}
