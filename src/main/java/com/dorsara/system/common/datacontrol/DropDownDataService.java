/*
 * Fetches drop-down code lists from the server with HttpJSONSynClient and returns them without
 * touching the local database. getDropDownData posts caller-supplied key/value pairs and reads one
 * list by resultKey. getCodeMap batches several code types into one request and splits the reply
 * by type. The two business-id methods post one id and read the list under "map.<id>". Failures
 * are logged and a default empty collection is returned.
 */
package com.dorsara.system.common.datacontrol;

import android.content.Context;
import android.util.Log;

import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneSpinnerValueEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDownDataService {

	public static List<PhoneCommBaseCodeDetail> getDropDownData(Context context, String url, String resultKey,
			Object[][] conditions) {
		List<PhoneCommBaseCodeDetail> list = null;
		// If the request fails, the caller gets an immutable empty list.
		list = Collections.emptyList();
		if(conditions == null) conditions = new Object[0][];
		
		try {
			HttpJSONSynClient json = new HttpJSONSynClient(context);
			json.setUrl(url);
			for(Object[] condition : conditions){
				// Each condition is a key/value pair: element 0 is the parameter name (via
				// toString) and element 1 is its value.
				json.putParam(condition[0].toString(), condition[1]);
			}
			json.post();
			list = json.getList(PhoneCommBaseCodeDetail.class, resultKey);
		} catch (Exception e) {
			Log.e("text", e.getMessage(), e);
		}
		return list;
	}

	
	public static Map<String, List<PhoneCommBaseCodeDetail>> getCodeMap(Context context,
			String... codeTypes) {
		Map<String, List<PhoneCommBaseCodeDetail>> resultMap = null;
		resultMap = Collections.emptyMap();
		
		// With no code types, an immutable empty map is returned and no request is made.
		if(codeTypes == null || codeTypes.length == 0){
			return resultMap;
		}
		
		resultMap = new HashMap<String, List<PhoneCommBaseCodeDetail>>();
		
		try {
			String codes = "";
			for (String codeType : codeTypes) {
				codes += codeType + "|";
			}
			// Drops the trailing separator: types "A" and "B" build "A|B|", which becomes "A|B".
			codes = codes.substring(0, codes.length() - 1);
			
			HttpJSONSynClient json = new HttpJSONSynClient(context);
			json.setUrl("zfbbase/baseCodeMap4P.action");
			json.putParam("codeType", codes);
			json.post();
			
			// Each requested type is read from "map.<type>" in the single reply; if an exception
			// occurs midway, the map holds only the types already read.
			for (String codeType : codeTypes) {
				List<PhoneCommBaseCodeDetail> baseCodeList = json.getList(PhoneCommBaseCodeDetail.class, "map." + codeType);
				resultMap.put(codeType, baseCodeList);
			}
		} catch (Exception e) {
			Log.e("json", e.getMessage(), e);
		}
		
		return resultMap;
	}
	
	public static List<PhoneSpinnerValueEntity> getBusIdList(Context context, int busAttId) {
		// The mutable empty list is returned if the request or parsing throws.
		List<PhoneSpinnerValueEntity> rebusIdList = new ArrayList<PhoneSpinnerValueEntity>();
		try {
			HttpJSONSynClient json = new HttpJSONSynClient(context);
			json.setUrl("basedata/busIdMap4P.action");
			json.putParam("businessTypeId", busAttId);
			json.post();
			// The reply is keyed by the posted id, so busAttId 7 is read from "map.7".
			rebusIdList = json.getList(PhoneSpinnerValueEntity.class, "map." +busAttId);
		} catch (Exception e) {
			Log.e("json", e.getMessage(), e);
		}
		return rebusIdList;
	}
	
	public static List<PhoneCommBaseCodeDetail> getBusAttTypeList(Context context, int busTypeId) {
		List<PhoneCommBaseCodeDetail> busAttType = new ArrayList<PhoneCommBaseCodeDetail>();
		try {
			HttpJSONSynClient json = new HttpJSONSynClient(context);
			json.setUrl("basedata/busAttTypeMap4P.action");
			json.putParam("businessTypeId", busTypeId);
			json.post();
			// As in getBusIdList, the lookup key repeats the posted id, here busTypeId.
			busAttType = json.getList(PhoneCommBaseCodeDetail.class, "map." +busTypeId);
		} catch (Exception e) {
			Log.e("json", e.getMessage(), e);
		}
		return busAttType;
	}
		
	
}
