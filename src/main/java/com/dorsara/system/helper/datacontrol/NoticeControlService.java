package com.dorsara.system.helper.datacontrol;

import android.content.Context;

import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneCommNotice;

/**
 * 通知公告操作Service
 */
public class NoticeControlService extends BaseHttpControlService {

	/** notice/noticeList4P.action: page, rows, filter.keyWord → rows:PhoneCommNotice, total */
	public static JEREHPageUtils getNoticeList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		return getPage(ctx, "notice/noticeList4P.action", PhoneCommNotice.class, pageIndex, pageSize,
				"filter.keyWord", keyWord);
	}

	/** notice/noticeDetail4P.action: seqId → data:PhoneCommNotice (with attachs) */
	public static PhoneCommNotice getNoticeDetail(Context ctx, int seqId) {
		return getObject(ctx, "notice/noticeDetail4P.action", PhoneCommNotice.class, "seqId", seqId);
	}
}
