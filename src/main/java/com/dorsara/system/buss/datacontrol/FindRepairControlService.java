/*
 * Requests for maintenance stations, and for publishing machines, repairs, cooperatives, work and
 * stations. The paged station lists go through getPage. The map point lists return unpaged
 * PhoneLatLng rows and, like the lookups keyed by stationId, workId or machineTypeId, go through
 * getList. The save methods go through submit with a null result class, sending the main object
 * under en and any child lists under machs, types or brands. Every method is static and keeps no
 * state.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.CommBrand;
import com.dorsara.system.model.CommMachineTypeInfo;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneLatLng;

import java.util.List;

/**
 * 找维修站及发布（设备、报修、合作社、作业、维修站）操作Service
 */
public class FindRepairControlService extends BaseHttpControlService {

	/**
	 * findrepair/nearMaintStationList4P.action: page, rows, lng, lat, filter.machineTypeId,
	 * filter.brandId, filter.address, filter.keyWord → rows:PhoneMaintStation (distance), total
	 */
	public static JEREHPageUtils getNearMaintStationList(Context ctx, int pageIndex, int pageSize, String keyWord,
			int mtid, double lat, double lng, int brandid, String address) {
		// The signature order is keyword, mtid, lat, lng, brandid, address, while the request
		// sends lng before lat; both coordinates are double, so callers must follow the declared
		// order.
		return getPage(ctx, "findrepair/nearMaintStationList4P.action", PhoneMaintStation.class, pageIndex,
				pageSize, "lng", lng, "lat", lat, "filter.machineTypeId", mtid, "filter.brandId", brandid,
				"filter.address", address, "filter.keyWord", keyWord);
	}

	/** findrepair/myMaintStationList4P.action: page, rows, filter.vipId, filter.keyWord → rows:PhoneMaintStation, total */
	public static JEREHPageUtils getMyMaintStationList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		// Scoped to the current member by vipId(ctx); no location is sent.
		return getPage(ctx, "findrepair/myMaintStationList4P.action", PhoneMaintStation.class, pageIndex,
				pageSize, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** findrepair/colMaintStationList4P.action: page, rows, lng, lat, filter.vipId, filter.keyWord → rows:PhoneMaintStation, total */
	public static JEREHPageUtils getColMaintStationList(Context ctx, int pageIndex, int pageSize, String keyWord,
			double lat, double lng) {
		// Collected stations are sent with a location as well as the member filter, and the
		// signature takes lat before lng.
		return getPage(ctx, "findrepair/colMaintStationList4P.action", PhoneMaintStation.class, pageIndex,
				pageSize, "lng", lng, "lat", lat, "filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}

	/** findrepair/nearMaintLocList4P.action: lng, lat, filter.machineTypeId, filter.brandId, filter.address → rows:PhoneLatLng */
	public static List<PhoneLatLng> getNearMaintLocList(Context ctx, int mtid, int brandid, double lat, double lng,
			String address) {
		// Takes the same filters as the paged nearby station list but no keyword or paging, and
		// returns one unpaged list of PhoneLatLng.
		return getList(ctx, "findrepair/nearMaintLocList4P.action", PhoneLatLng.class, "lng", lng, "lat", lat,
				"filter.machineTypeId", mtid, "filter.brandId", brandid, "filter.address", address);
	}

	/** findrepair/nearFaultMachineLocList4P.action: lng, lat, filter.machineTypeId, filter.brandId, filter.address → rows:PhoneLatLng */
	public static List<PhoneLatLng> getNearFaultMachineLocList(Context ctx, int mtid, int brandid, double lat,
			double lng, String address) {
		// Same parameters and order as getNearMaintLocList; only the action differs.
		return getList(ctx, "findrepair/nearFaultMachineLocList4P.action", PhoneLatLng.class, "lng", lng, "lat",
				lat, "filter.machineTypeId", mtid, "filter.brandId", brandid, "filter.address", address);
	}

	/** findrepair/machineTypeList4P.action: stationId → rows:CommMachineTypeInfo */
	public static List<CommMachineTypeInfo> getMachineTypeList(Context ctx, int stationId) {
		// stationId is the only parameter, and getBrandList takes the same ID.
		return getList(ctx, "findrepair/machineTypeList4P.action", CommMachineTypeInfo.class, "stationId",
				stationId);
	}

	/** findrepair/brandList4P.action: stationId → rows:CommBrand */
	public static List<CommBrand> getBrandList(Context ctx, int stationId) {
		return getList(ctx, "findrepair/brandList4P.action", CommBrand.class, "stationId", stationId);
	}

	/** findrepair/machine4Work4P.action: workId → rows:PhoneMembCoopMach */
	public static List<PhoneMembCoopMach> getMachine4Work(Context ctx, int workId) {
		// Returns the machines linked to one work record, as the same PhoneMembCoopMach type that
		// saveOrUpdateWork sends.
		return getList(ctx, "findrepair/machine4Work4P.action", PhoneMembCoopMach.class, "workId", workId);
	}

	/** findrepair/standardList4P.action: machineTypeId → rows:PhoneCommBaseCodeDetail */
	public static List<PhoneCommBaseCodeDetail> getStandardList(Context ctx, int machineTypeId) {
		return getList(ctx, "findrepair/standardList4P.action", PhoneCommBaseCodeDetail.class, "machineTypeId",
				machineTypeId);
	}

	/** findrepair/saveOrUpdateMembMach4P.action: en.* */
	public static DataControlResult saveOrUpdateMembMach(Context ctx, PhoneMembMach mach) {
		// The whole entity goes under en in one request; with a null result class, only the
		// DataControlResult reports the outcome.
		return submit(ctx, "findrepair/saveOrUpdateMembMach4P.action", null, "en", mach);
	}

	/** findrepair/saveOrUpdateMachRepair4P.action: en.* */
	public static DataControlResult saveOrUpdateMachRepair(Context ctx, PhoneMachRepair repair) {
		return submit(ctx, "findrepair/saveOrUpdateMachRepair4P.action", null, "en", repair);
	}

	/** findrepair/saveOrUpdateCoop4P.action: en.*, machs[i].* */
	public static DataControlResult saveOrUpdateCoop(Context ctx, PhoneMembCoop coop, List<PhoneMembCoopMach> machs) {
		// The coop and its machine list travel in one request, with the list under machs.
		return submit(ctx, "findrepair/saveOrUpdateCoop4P.action", null, "en", coop, "machs", machs);
	}

	/** findrepair/saveOrUpdateWork4P.action: en.*, machs[i].* */
	public static DataControlResult saveOrUpdateWork(Context ctx, PhoneWorkInfo work, List<PhoneMembCoopMach> machs) {
		// Work is sent with its machines in the same way as saveOrUpdateCoop, reusing
		// PhoneMembCoopMach for the list.
		return submit(ctx, "findrepair/saveOrUpdateWork4P.action", null, "en", work, "machs", machs);
	}

	/** findrepair/saveOrUpdateMaintStation4P.action: en.*, types[i].*, brands[i].* */
	public static DataControlResult saveOrUpdateMaintStation(Context ctx, PhoneMaintStation station,
			List<CommMachineTypeInfo> types, List<CommBrand> brands) {
		// Three values go in one request: the station under en, machine types under types and
		// brands under brands. These are the same types that getMachineTypeList and getBrandList
		// return.
		return submit(ctx, "findrepair/saveOrUpdateMaintStation4P.action", null, "en", station, "types", types,
				"brands", brands);
	}
}
