package com.dorsara.system.main.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.system.buss.entity.PhoneVipCenterInfo;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.CommBussCount;
import com.dorsara.system.model.PhoneCommRoleSystem;
import com.dorsara.system.model.PhoneCommVipInfo;

import java.util.List;

/**
 * 版本检查、会员中心、签到操作Service
 */
public class CustCheckinsControlService extends BaseHttpControlService {

	/** checkins/checkVer4P.action: (none) → data:PhoneCommRoleSystem */
	public static PhoneCommRoleSystem checkVer(Context ctx) {
		return getObject(ctx, "checkins/checkVer4P.action", PhoneCommRoleSystem.class);
	}

	/** checkins/vipCenterInfo4P.action: vipId → data:PhoneVipCenterInfo */
	public static PhoneVipCenterInfo getVipCenterInfo(Context ctx, int vipId) {
		return getObject(ctx, "checkins/vipCenterInfo4P.action", PhoneVipCenterInfo.class, "vipId", vipId);
	}

	/** checkins/bussCount4P.action: vipId → rows:CommBussCount */
	public static List<CommBussCount> getBussCount(Context ctx, int vipId) {
		return getList(ctx, "checkins/bussCount4P.action", CommBussCount.class, "vipId", vipId);
	}

	/** checkins/saveOrUpdateCustCheckins4P.action: vipId → data:PhoneCommVipInfo (continueSum) */
	public static DataControlResult saveOrUpdateCustCheckins(Context ctx) {
		return submit(ctx, "checkins/saveOrUpdateCustCheckins4P.action", PhoneCommVipInfo.class, "vipId",
				vipId(ctx));
	}
}
