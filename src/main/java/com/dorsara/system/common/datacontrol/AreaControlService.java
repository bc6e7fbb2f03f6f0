/*
 * Reads administrative-area rows from the local Phone_Comm_Area table, either top-level rows
 * (level_id=1) or the children of one parent id, always sorted by Show_Order. getAreaProvince and
 * the two-argument getAreaList try the local table first. When that gives null or an empty list,
 * they post to the area-tree action, delete the matching local rows and save the fetched items
 * stamped with currentDate. Exceptions are swallowed, so callers may receive null.
 */
package com.dorsara.system.common.datacontrol;

import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.system.model.PhoneCommArea;

import java.util.List;

public class AreaControlService {
	/**
	 * Computed once when the class is initialised, so every save in the same process gets the same
	 * date even after midnight.
	 */
	private static String currentDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");

	/**
	 * Returns null, not an empty list, if the query throws.
	 */
	public static List<PhoneCommArea> getAreaProviceLocal(Context context) {
		List<PhoneCommArea> areaList = null;
		try {
			Class c = PhoneCommArea.class;
			String sql = "SELECT * FROM Phone_Comm_Area WHERE level_id=1 order by Show_Order";
			areaList = (List<PhoneCommArea>) JEREHDBService.list(context, c, sql);
		} catch (Exception e) {

		}
		return areaList;
	}

	public static List<PhoneCommArea> getAreaListLocal(Context context,
			int areaId) {
		List<PhoneCommArea> areaList = null;
		try {
			Class c = PhoneCommArea.class;
			// For example, areaId 37 gives "SELECT * FROM Phone_Comm_Area WHERE parent_area_id=37
			// order by Show_Order".
			String sql = "SELECT * FROM Phone_Comm_Area WHERE parent_area_id="
					+ areaId + " order by Show_Order";
			areaList = (List<PhoneCommArea>) JEREHDBService.list(context, c, sql);
		} catch (Exception e) {

		}
		return areaList;
	}

	public static List<PhoneCommArea> getAreaProvice(Context context,
			boolean isPrecinct) {
		List<PhoneCommArea> areaList = null;
		try {
			String sql = "SELECT * FROM Phone_Comm_Area WHERE level_id=1 ";
			// The trailing space in the base string keeps the appended " and" clause separated;
			// the order clause is appended after any filter.
			if (isPrecinct) {
				sql += " and is_precinct=1";
			}
			Class c = PhoneCommArea.class;
			sql += " order by Show_Order";
			areaList = (List<PhoneCommArea>) JEREHDBService.list(context, c, sql);
		} catch (Exception e) {

		}
		return areaList;
	}

	public static List<PhoneCommArea> getAreaList(Context context, int areaId,
			int levelId, boolean isPrecinct) {
		List<PhoneCommArea> areaList = null;
		try {
			// Unlike getAreaListLocal, this also pins the level, so parent 37 with level 2 matches
			// only rows with both values.
			String sql = "SELECT * FROM Phone_Comm_Area WHERE parent_area_id="
					+ areaId + " AND level_id=" + levelId;
			if (isPrecinct) {
				sql += " and is_precinct=1";
			}

			Class c = PhoneCommArea.class;
			sql += " order by Show_Order";
			areaList = (List<PhoneCommArea>) JEREHDBService.list(context, c, sql);
		} catch (Exception e) {

		}
		return areaList;
	}

	public static List<PhoneCommArea> getAreaProvince(Context context) {
		List<PhoneCommArea> areaList = null;
		areaList = getAreaProviceLocal(context);
		// A missing or empty local result is the only trigger for the network fetch; any cached
		// rows, however old, are returned as they are.
		if (areaList == null || areaList.size() <= 0) {
			try {
				HttpJSONSynClient json = new HttpJSONSynClient(
						context);
				json.setUrl("customer/companyAreaTree4P.action");
				json.setUserId(13L);
				json.putParam("beanStyleName", "true");
				json.post();
				areaList = json.getList(PhoneCommArea.class,
						null);
				// Old top-level rows are removed only after the post and parse have succeeded, so
				// a network failure leaves the local table as it was.
				String dSql = "delete from Phone_Comm_Area WHERE level_id=1";
				JEREHDBService.delete(context, dSql);
				for (PhoneCommArea item : areaList) {
					if (item != null) {
						item.setCacheDate(currentDate);
						JEREHDBService.saveOrUpdate(context, item);
					}
				}
			} catch (Exception ex) {

			}
		}
		return areaList;
	}

	public static List<PhoneCommArea> getAreaList(Context context,
			int parentArea) {
		List<PhoneCommArea> areaList = null;
		areaList = getAreaListLocal(context, parentArea);
		if (areaList == null || areaList.size() <= 0) {
			try {
				HttpJSONSynClient json = new HttpJSONSynClient(
						context);
				json.setUrl("customer/companyAreaTree4P.action");
				json.setUserId(13L);
				json.putParam("beanStyleName", "true");
				// The id parameter asks for the children of parentArea; the delete below matches
				// the same parent so that only that branch is replaced.
				json.putParam("id", parentArea);
				json.post();
				areaList = json.getList(PhoneCommArea.class,
						null);

				String dSql = "delete from Phone_Comm_Area WHERE parent_area_id="
						+ parentArea;
				JEREHDBService.delete(context, dSql);
				for (PhoneCommArea item : areaList) {
					if (item != null) {
						item.setCacheDate(currentDate);
						JEREHDBService.saveOrUpdate(context, item);
					}
				}
			} catch (Exception ex) {

			}
		}
		return areaList;
	}
}
