/*
 * Paged queries for machine owners and cooperatives, every method going through getPage with a
 * result class and name/value pairs. The nearby lists send the caller's lng and lat together with
 * machine type, address and keyword filters. The collected and own lists add the current member
 * through vipId(ctx). No state is held between calls.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneCommVipInfo;

/**
 * 找机手、找合作社操作Service；每页 rows/total
 */
public class FindDriverAndProControlService extends BaseHttpControlService {

	/**
	 * finddriver/machOwnerList4P.action: page, rows, lng, lat, filter.machineTypeId,
	 * filter.address, filter.isCross, filter.keyWord → rows:PhoneCommVipInfo (distance), total
	 */
	public static JEREHPageUtils getMachOwnerList(Context ctx, int pageIndex, int pageSize, int mtid,
			double lng, double lat, String address, Boolean isCross, String keyWord) {
		// isCross is a boxed Boolean and may be null; this is the only method that sends it.
		return getPage(ctx, "finddriver/machOwnerList4P.action", PhoneCommVipInfo.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.machineTypeId", mtid, "filter.address", address,
				"filter.isCross", isCross, "filter.keyWord", keyWord);
	}

	/** finddriver/colMachOwnerList4P.action: page, rows, lng, lat, filter.vipId, filter.keyWord → rows:PhoneCommVipInfo, total */
	public static JEREHPageUtils getColMachOwnerList(Context ctx, int pageIndex, int pageSize, double lat,
			double lng, String keyWord) {
		// This signature takes lat before lng, while getMachOwnerList and getCoopList take lng
		// first; both are double, so swapped arguments still compile.
		return getPage(ctx, "finddriver/colMachOwnerList4P.action", PhoneCommVipInfo.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/**
	 * finddriver/coopList4P.action: page, rows, lng, lat, filter.machineTypeId, filter.address,
	 * filter.keyWord → rows:PhoneMembCoop (distance), total
	 */
	public static JEREHPageUtils getCoopList(Context ctx, int pageIndex, int pageSize, int mtid, double lng,
			double lat, String address, String keyWord) {
		return getPage(ctx, "finddriver/coopList4P.action", PhoneMembCoop.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.machineTypeId", mtid, "filter.address", address,
				"filter.keyWord", keyWord);
	}

	/** finddriver/myCoopList4P.action: page, rows, filter.vipId, filter.keyWord → rows:PhoneMembCoop, total */
	public static JEREHPageUtils getMyCoopList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		// Sends no location: only the member, paging and keyword.
		return getPage(ctx, "finddriver/myCoopList4P.action", PhoneMembCoop.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** finddriver/colCoopList4P.action: page, rows, lng, lat, filter.vipId, filter.keyWord → rows:PhoneMembCoop, total */
	public static JEREHPageUtils getColCoopList(Context ctx, int pageIndex, int pageSize, String keyWord,
			double lng, double lat) {
		// The keyword comes before lng and lat here, unlike getColMachOwnerList, where it comes
		// last.
		return getPage(ctx, "finddriver/colCoopList4P.action", PhoneMembCoop.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}
}
