/*
 * Sends one location record to the server through the inherited execute call and turns its
 * serialized reply into a DataControlResult.
 */
package com.dorsara.system.common.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.socket.object.SerializableResultObject;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.PhoneCommLocationInfo;
import com.elvinix.mobile.R;

/**
 * 通用Control
 */
public class CommDataCotrolService extends BaseControlService {
	/**
	 * 保存定位信息
	 */
	public static DataControlResult saveLocation(Context context,
			PhoneCommLocationInfo info) {
		DataControlResult result = null;
		try {
			// Preset to a failure code and network-error text; on success all three fields are
			// overwritten from the server reply.
			result = new DataControlResult(
					PlatformConstans.CodeFactroy.CODE_FAILURE, context
							.getString(R.string.control_net_error));
			SerializableResultObject sresult = execute(
					12, 1, info);
			result.setResultCode(sresult.getResultCode());
			result.setResultMessage(sresult.getResultMessage());
			result.setResultObject(sresult.getSerialObject());
		} catch (Exception e) {
			// Any exception from execute or from reading its reply becomes a server-error code and
			// message.
			result.setResultMessage(context
					.getString(R.string.control_server_error));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return result;
	}
}
