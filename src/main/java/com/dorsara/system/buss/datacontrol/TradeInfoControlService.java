package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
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
		return submit(ctx, "trade/tradePicUpload4P.action", Long.class, "keyId", keyId, "files", files,
				"fileInfos", fInfos);
	}

	/** trade/usedPicUpload4P.action (multipart): keyId, files, fileInfos[i].* → data:Long (attachmentId) */
	public static DataControlResult usedPicUpload(Context ctx, List<ByteArrayInputStream> files, long keyId,
			List<PhoneUploadFileInfo> fInfos) {
		return submit(ctx, "trade/usedPicUpload4P.action", Long.class, "keyId", keyId, "files", files,
				"fileInfos", fInfos);
	}

	/** trade/closeTrade4P.action: tradeId */
	public static DataControlResult closeTrade(Context ctx, long tradeId) {
		return submit(ctx, "trade/closeTrade4P.action", null, "tradeId", tradeId);
	}
}
