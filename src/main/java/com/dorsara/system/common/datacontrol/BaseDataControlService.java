/*
 * Supplies code-detail lists from Phone_Comm_Base_Code_Detail, keyed by type_no. getBaseDataList
 * handles only type CD0191 through the shared PlatformConstans.OBJECT_MAP. getBrandType and
 * getServTypeData first read fresh local rows through getBaseDataListCache. When none are found,
 * they fetch from the CustCalls service and save each item with its type, a composite id and
 * today's cache date. getStandard and getProduct always fetch remotely and save without setting a
 * cache date.
 */
package com.dorsara.system.common.datacontrol;

import android.content.Context;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.system.buss.datacontrol.CustCallsControlService;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import java.util.List;

public class BaseDataControlService {
	public static List<PhoneCommBaseCodeDetail> getBaseDataList(Context context,
			String type) {
		// Clearing first makes the null check below succeed, so the table is queried again on
		// every call and the map then holds the latest list.
		clearMap();
		List<PhoneCommBaseCodeDetail> list = null;
		String baseSQL = "SELECT * FROM Phone_Comm_Base_Code_Detail WHERE ";
		// Any type other than CD0191 (case-insensitive) returns null.
		if (type.equalsIgnoreCase("CD0191")) {
			if (PlatformConstans.OBJECT_MAP.get("CD0191") == null) {
				PlatformConstans.OBJECT_MAP.put("CD0191", JEREHDBService.list(
						context, PhoneCommBaseCodeDetail.class, baseSQL
								+ "type_no='" + type + "' ORDER BY show_order ASC"));
			}
			list = (List) PlatformConstans.OBJECT_MAP.get("CD0191");
		}
		return list;
	}

	public static void clearMap() {
		PlatformConstans.OBJECT_MAP.put("CD0191", null);
	}

	public static List<PhoneCommBaseCodeDetail> getBaseDataListCache(Context context, String type) {
		Class t = PhoneCommBaseCodeDetail.class;
		// Rows count as fresh only when their cache_date is strictly later than this date.
		// Comparing yyyy-MM-dd strings orders them the same way as the dates.
		String cacheDate = JEREHCommonDateTools.getAfterDate("yyyy-MM-dd",
				PlatformConstans.UserInfo.DATA_CACHE_DAY);
		String baseSQL = "SELECT * FROM Phone_Comm_Base_Code_Detail WHERE type_no='" + type
				 + "' and cache_date > '" + cacheDate
				 + "' ORDER BY show_order ASC";
		return (List<PhoneCommBaseCodeDetail>) JEREHDBService.list(context, t, baseSQL);
	}
	
	public static List<PhoneCommBaseCodeDetail> getBrandType(Context context,
			String type) {
		// A non-empty fresh cache short-circuits the remote call.
		List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(context, type);
		if(list != null && !list.isEmpty()){
			return list;
		}
		List<PhoneCommBaseCodeDetail> brandTypeList = CustCallsControlService.getBrandTypeList(context);
		//更新本地库数据
		if(brandTypeList != null && !brandTypeList.isEmpty()){
			String currDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");
			for (PhoneCommBaseCodeDetail det : brandTypeList) {
				det.setTypeNo(type);
				// The id joins type and value, so type "X" with value 5 becomes "X_5", giving each
				// type/value pair one stable row.
				det.setId(type+"_"+det.getValue().toString());
				// The stamp lets getBaseDataListCache return these rows on later calls within the
				// cache window.
				det.setCacheDate(currDate);
				JEREHDBService.saveOrUpdate(context, det);
			}
			return brandTypeList;
		}
		// Reached when both the cache and the remote list are empty or null; the cache result is
		// returned as it is.
		return list;
	}
	
	public static List<PhoneCommBaseCodeDetail> getStandard(Context context,
			String type, int brandTypeId) {
		// No cache lookup here; every call fetches the list and rewrites the rows, leaving their
		// cache date unchanged.
		List<PhoneCommBaseCodeDetail> list = FindRepairControlService.getStandardList(context, brandTypeId);
		for (PhoneCommBaseCodeDetail det : list) {
			det.setTypeNo(type);
			det.setId(type+"_"+det.getValue().toString());
			JEREHDBService.saveOrUpdate(context, det);
		}
		return list;
	}
	
	public static List<PhoneCommBaseCodeDetail> getProduct(Context context,
			String type) {
		List<PhoneCommBaseCodeDetail> list = OtherControlService.getProductList(context);
		for (PhoneCommBaseCodeDetail det : list) {
			det.setTypeNo(type);
			det.setId(type+"_"+det.getValue().toString());
			JEREHDBService.saveOrUpdate(context, det);
		}
		return list;
	}
	
	public static List<PhoneCommBaseCodeDetail> getServTypeData(Context context,
			String type) {
		List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(context, type);
		if(list != null && !list.isEmpty()){
			return list;
		}
		// Same cache-then-fetch sequence as getBrandType, but using the service-type list.
		List<PhoneCommBaseCodeDetail> servTypeList = CustCallsControlService.getServTypeList(context);
		//更新本地库数据
		if(servTypeList != null && !servTypeList.isEmpty()){
			String currDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");
			for (PhoneCommBaseCodeDetail det : servTypeList) {
				det.setTypeNo(type);
				det.setId(type+"_"+det.getValue().toString());
				det.setCacheDate(currDate);
				JEREHDBService.saveOrUpdate(context, det);
			}
			return servTypeList;
		}
		return list;
	}
	
	public static List<PhoneCommBaseCodeDetail> getServDivisionData(Context context,
			String type, int servTypeNo){
		List<PhoneCommBaseCodeDetail> list = CustCallsControlService.getServDivisionList(context, servTypeNo);
		return list;
	}
}
