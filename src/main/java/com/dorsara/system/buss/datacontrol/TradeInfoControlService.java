/*
 * Wraps the trade and used-assessment server actions as static calls that keep no state. The save
 * calls send an entity under "en". The two picture uploads send a keyId with a list of streams and
 * a list of file descriptions and ask for a Long in the reply. The list calls page through
 * PhoneMachTrade or PhoneUsedAssess rows. Every method supplies an action path, a reply class and
 * alternating parameter names and values to the inherited helpers. The "my" and collected trade
 * lists read the member id from the Context, while the public trade list and the assessment list
 * send no member id.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.CommPriceRange;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 设备交易、二手评估操作Service
 */
public class TradeInfoControlService extends BaseHttpControlService {

	/** trade/saveOrUpdateTrade4P.action: en.* */
	public static DataControlResult saveOrUpdateTrade(Context ctx, PhoneMachTrade trade) {
		return submit(ctx, "trade/saveOrUpdateTrade4P.action", null, "en", trade);
	}

	/** trade/saveOrUpdateUsed4P.action: en.* */
	public static DataControlResult saveOrUpdateUsed(Context ctx, PhoneUsedAssess used) {
		return submit(ctx, "trade/saveOrUpdateUsed4P.action", null, "en", used);
	}

	/** trade/tradePicUpload4P.action (multipart): keyId, files, fileInfos[i].* → data:Long (attachmentId) */
	public static DataControlResult tradePicUpload(Context ctx, List<ByteArrayInputStream> files, long keyId,
			List<PhoneUploadFileInfo> fInfos) {
		// Long.class maps the reply data to the attachment id. The stream list and the description
		// list are sent as given, under "files" and "fileInfos".
		return submit(ctx, "trade/tradePicUpload4P.action", Long.class, "keyId", keyId, "files", files,
				"fileInfos", fInfos);
	}

	/** trade/usedPicUpload4P.action (multipart): keyId, files, fileInfos[i].* → data:Long (attachmentId) */
	public static DataControlResult usedPicUpload(Context ctx, List<ByteArrayInputStream> files, long keyId,
			List<PhoneUploadFileInfo> fInfos) {
		// Same shape as tradePicUpload, aimed at the used-assessment action.
		return submit(ctx, "trade/usedPicUpload4P.action", Long.class, "keyId", keyId, "files", files,
				"fileInfos", fInfos);
	}

	/** trade/priceRangeList4P.action: (none) → rows:CommPriceRange (a bound absent = none) */
	public static List<CommPriceRange> getPriceRangeList(Context ctx) {
		return getList(ctx, "trade/priceRangeList4P.action", CommPriceRange.class);
	}

	/** trade/closeTrade4P.action: tradeId */
	public static DataControlResult closeTrade(Context ctx, long tradeId) {
		// tradeId is the same long that PhoneMachTrade.getTradeId returns.
		return submit(ctx, "trade/closeTrade4P.action", null, "tradeId", tradeId);
	}

	/**
	 * trade/tradeInfoList4P.action: page, rows, lng, lat, filter.productTypeId, filter.tradeType,
	 * filter.machineTypeId, filter.brandId, filter.lowPrice, filter.highPrice, filter.address,
	 * filter.keyWord → rows:PhoneMachTrade (open ones), total
	 */
	public static JEREHPageUtils getTradeInfoList(Context ctx, int pageIndex, int pageSize, String keyWord, int pid,
			Integer tradeType, Integer mtid, Integer brandId, Long lowPrice, Long highPrice, Double lng, Double lat,
			String address) {
		// The signature order differs from the order the pairs are sent in. lowPrice and highPrice
		// are both Long, and lng and lat are both Double, so swapped arguments still compile. For
		// example, passing 5000L then 1000L sends filter.lowPrice=5000 and filter.highPrice=1000.
		// The boxed filters may be null, but pid is an int and always sends a number.
		return getPage(ctx, "trade/tradeInfoList4P.action", PhoneMachTrade.class, pageIndex, pageSize, "lng", lng,
				"lat", lat, "filter.productTypeId", pid, "filter.tradeType", tradeType, "filter.machineTypeId", mtid,
				"filter.brandId", brandId, "filter.lowPrice", lowPrice, "filter.highPrice", highPrice,
				"filter.address", address, "filter.keyWord", keyWord);
	}

	/** trade/myTradeInfoList4P.action: page, rows, filter.vipId, filter.productTypeId, filter.keyWord → rows:PhoneMachTrade, total */
	public static JEREHPageUtils getMyTradeInfoList(Context ctx, int pageIndex, int pageSize, String keyWord, int pid) {
		// Takes the same parameters as getColTradeInfoList; only the action differs. The member id
		// comes from the Context.
		return getPage(ctx, "trade/myTradeInfoList4P.action", PhoneMachTrade.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.productTypeId", pid, "filter.keyWord", keyWord);
	}

	/** trade/colTradeInfoList4P.action: page, rows, filter.vipId, filter.productTypeId, filter.keyWord → rows:PhoneMachTrade, total */
	public static JEREHPageUtils getColTradeInfoList(Context ctx, int pageIndex, int pageSize, String keyWord, int pid) {
		return getPage(ctx, "trade/colTradeInfoList4P.action", PhoneMachTrade.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.productTypeId", pid, "filter.keyWord", keyWord);
	}

	/** trade/usedAssessList4P.action: page, rows, filter.productTypeId, filter.keyWord → rows:PhoneUsedAssess, total */
	public static JEREHPageUtils getUsedAssessList(Context ctx, int pageIndex, int pageSize, String keyWord, int pid) {
		return getPage(ctx, "trade/usedAssessList4P.action", PhoneUsedAssess.class, pageIndex, pageSize,
				"filter.productTypeId", pid, "filter.keyWord", keyWord);
	}
}
