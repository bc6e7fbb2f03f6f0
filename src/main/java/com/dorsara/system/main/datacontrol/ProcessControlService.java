package com.dorsara.system.main.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneCommLocationInfo;
import com.dorsara.system.model.PhoneNewsInfo;

import java.util.List;

/**
 * 首页资讯、位置上报操作Service
 */
public class ProcessControlService extends BaseHttpControlService {

	/** process/newsList4P.action: page, rows → rows:PhoneNewsInfo */
	public static List<PhoneNewsInfo> getNewsList(Context ctx, int pageIndex, int pageSize) {
		return getList(ctx, "process/newsList4P.action", PhoneNewsInfo.class, "page", pageIndex, "rows", pageSize);
	}

	/** process/submitLocationInfo4P.action: en.*, vipId */
	public static DataControlResult submitLocationInfo(Context ctx, PhoneCommLocationInfo info) {
		return submit(ctx, "process/submitLocationInfo4P.action", null, "en", info, "vipId", vipId(ctx));
	}
}
