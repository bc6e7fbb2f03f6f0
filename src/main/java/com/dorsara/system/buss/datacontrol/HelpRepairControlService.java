/*
 * Requests for fault machines and for work postings. Each kind has a nearby list that sends lng,
 * lat and filters, an own list scoped by vipId(ctx), and a collected list that sends both, all
 * paged through getPage. getNearWorkLocList returns unpaged map points, and getServStatus reads a
 * single String through getObject. The two close methods submit one ID with a null result class.
 * Every method is static and keeps no state.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneLatLng;

import java.util.List;

/**
 * 帮修（故障车）、作业信息操作Service
 */
public class HelpRepairControlService extends BaseHttpControlService {

	/**
	 * helprepair/nearFaultMachineList4P.action: page, rows, lng, lat, filter.machineTypeId,
	 * filter.brandId, filter.address, filter.keyWord → rows:PhoneMachRepair (distance), total
	 */
	public static JEREHPageUtils getNearFaultMachineList(Context ctx, int pageIndex, int pageSize, String keyWord,
			int mtid, double lat, double lng, int brandid, String address) {
		// The signature puts lat before lng while the request sends lng first; both are double, so
		// keep the declared order when calling.
		return getPage(ctx, "helprepair/nearFaultMachineList4P.action", PhoneMachRepair.class, pageIndex,
				pageSize, "lng", lng, "lat", lat, "filter.machineTypeId", mtid, "filter.brandId", brandid,
				"filter.address", address, "filter.keyWord", keyWord);
	}

	/** helprepair/myFaultMachineList4P.action: page, rows, filter.vipId, filter.keyWord → rows:PhoneMachRepair, total */
	public static JEREHPageUtils getMyFaultMachineList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		// Only paging and keyword come from the caller; the member comes from vipId(ctx).
		return getPage(ctx, "helprepair/myFaultMachineList4P.action", PhoneMachRepair.class, pageIndex,
				pageSize, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** helprepair/colFaultMachineList4P.action: page, rows, lng, lat, filter.vipId, filter.keyWord → rows:PhoneMachRepair, total */
	public static JEREHPageUtils getColFaultMachineList(Context ctx, int pageIndex, int pageSize, String keyWord,
			double lat, double lng) {
		return getPage(ctx, "helprepair/colFaultMachineList4P.action", PhoneMachRepair.class, pageIndex,
				pageSize, "lng", lng, "lat", lat, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/**
	 * helprepair/nearWorkInfoList4P.action: page, rows, lng, lat, filter.machineTypeId,
	 * filter.address, filter.keyWord → rows:PhoneWorkInfo (distance), total
	 */
	public static JEREHPageUtils getNearWorkInfoList(Context ctx, int pageIndex, int pageSize, String keyWord,
			int mtid, double lat, double lng, String address) {
		// Unlike getNearFaultMachineList, this sends no brand filter, although getNearWorkLocList
		// does send one.
		return getPage(ctx, "helprepair/nearWorkInfoList4P.action", PhoneWorkInfo.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.machineTypeId", mtid, "filter.address", address,
				"filter.keyWord", keyWord);
	}

	/** helprepair/myWorkInfoList4P.action: page, rows, filter.vipId, filter.keyWord → rows:PhoneWorkInfo, total */
	public static JEREHPageUtils getMyWorkInfoList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		return getPage(ctx, "helprepair/myWorkInfoList4P.action", PhoneWorkInfo.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** helprepair/colWorkInfoList4P.action: page, rows, lng, lat, filter.vipId, filter.keyWord → rows:PhoneWorkInfo, total */
	public static JEREHPageUtils getColWorkInfoList(Context ctx, int pageIndex, int pageSize, String keyWord,
			double lat, double lng) {
		return getPage(ctx, "helprepair/colWorkInfoList4P.action", PhoneWorkInfo.class, pageIndex, pageSize,
				"lng", lng, "lat", lat, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** helprepair/nearWorkLocList4P.action: lng, lat, filter.machineTypeId, filter.brandId, filter.address → rows:PhoneLatLng */
	public static List<PhoneLatLng> getNearWorkLocList(Context ctx, int mtid, int brandid, double lat, double lng,
			String address) {
		// Carries brandid even though the paged work list has no brand filter, so the two calls do
		// not share a parameter list.
		return getList(ctx, "helprepair/nearWorkLocList4P.action", PhoneLatLng.class, "lng", lng, "lat", lat,
				"filter.machineTypeId", mtid, "filter.brandId", brandid, "filter.address", address);
	}

	/** helprepair/myMachineList4P.action: page, rows, filter.vipId, filter.keyWord → rows:PhoneMembMach, total */
	public static JEREHPageUtils getMyMachineList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		// Returns PhoneMembMach rows, the same type that
		// FindRepairControlService.saveOrUpdateMembMach sends.
		return getPage(ctx, "helprepair/myMachineList4P.action", PhoneMembMach.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** helprepair/servStatus4P.action: servNo → data:String (null on failure) */
	public static String getServStatus(Context ctx, String servNo) {
		// Uses getObject instead of submit, so the caller gets the String itself rather than a
		// DataControlResult.
		return getObject(ctx, "helprepair/servStatus4P.action", String.class, "servNo", servNo);
	}

	/** helprepair/closeRepair4P.action: machineId */
	public static DataControlResult closeRepair(Context ctx, long machineId) {
		// machineId is a long here, while the workId of closeWorkInfo is an int.
		return submit(ctx, "helprepair/closeRepair4P.action", null, "machineId", machineId);
	}

	/** helprepair/closeWorkInfo4P.action: workId */
	public static DataControlResult closeWorkInfo(Context ctx, int workId) {
		return submit(ctx, "helprepair/closeWorkInfo4P.action", null, "workId", workId);
	}
}
