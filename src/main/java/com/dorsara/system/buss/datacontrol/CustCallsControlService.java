/*
 * Static wrappers for the service-call requests. Each one names a single server action and hands a
 * result class plus alternating parameter name/value pairs to the base helpers. submit returns a
 * DataControlResult, getList a typed list and getPage a JEREHPageUtils page. No state is kept
 * between calls.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneCommArea;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 客户报修（服务呼叫）操作Service
 */
public class CustCallsControlService extends BaseHttpControlService {

	/** custcall/custCallPicUpload4P.action (multipart): keyId, files, fileInfos[i].* → data:Long (attachmentId) */
	public static DataControlResult custCallPicUpload(Context ctx, List<ByteArrayInputStream> files, long keyId,
			List<PhoneUploadFileInfo> fInfos) {
		// keyId, files and fInfos all come from the caller; unlike the paged query, no member ID
		// is added here.
		return submit(ctx, "custcall/custCallPicUpload4P.action", Long.class, "keyId", keyId, "files", files,
				"fileInfos", fInfos);
	}

	/** custcall/brandTypeList4P.action: (none) → rows:PhoneCommBaseCodeDetail */
	public static List<PhoneCommBaseCodeDetail> getBrandTypeList(Context ctx) {
		return getList(ctx, "custcall/brandTypeList4P.action", PhoneCommBaseCodeDetail.class);
	}

	/** custcall/servTypeList4P.action: (none) → rows:PhoneCommBaseCodeDetail */
	public static List<PhoneCommBaseCodeDetail> getServTypeList(Context ctx) {
		return getList(ctx, "custcall/servTypeList4P.action", PhoneCommBaseCodeDetail.class);
	}

	/** custcall/servDivisionList4P.action: servTypeNo → rows:PhoneCommBaseCodeDetail */
	public static List<PhoneCommBaseCodeDetail> getServDivisionList(Context ctx, int servTypeNo) {
		// servTypeNo is the only parameter sent.
		return getList(ctx, "custcall/servDivisionList4P.action", PhoneCommBaseCodeDetail.class, "servTypeNo",
				servTypeNo);
	}

	/** custcall/custServiceCallsList4P.action: page, rows, filter.vipId, filter.parentId (0: the top level), filter.keyWord → rows:PhoneCommArea (as its only caller reads), total */
	public static JEREHPageUtils getCustServiceCallsList(Context ctx, int parentId, int pageIndex, int pageSize, String keyWord) {
		// The member filter comes from vipId(ctx), so callers pass only the parent, paging and
		// keyword values.
		return getPage(ctx, "custcall/custServiceCallsList4P.action", PhoneCommArea.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.parentId", parentId, "filter.keyWord", keyWord);
	}
}
