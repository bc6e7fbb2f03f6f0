/*
 * Wraps three server calls for the mobile client and turns each into a DataControlResult holding a
 * code and a user-facing message. Login and file upload build an HttpJSONSynClient, add form
 * parameters, post it and map client errors to a failure code. The password change goes through
 * the inherited execute helper and, on success, writes the application's cached member record to
 * the local database. Each method presets a failure result with the network-error text, and a
 * thrown exception switches it to the server-error code and text.
 */
package com.dorsara.system.login.datacontrol;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.socket.object.SerializableResultObject;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.PhoneCommAttachType;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import java.io.ByteArrayInputStream;
import java.util.List;

public class UserControlService extends BaseControlService {
	/**
	 * Supplied once in the constructor; used for string resources and as the context of each HTTP
	 * client.
	 */
	private Context context;

	public UserControlService(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Description:手机程序登录
	 * 
	 * @param userNo
	 * @param userPass
	 * @return Returns:DataControlResult 返回类型
	 * 
	 */
	public DataControlResult userLogin(String userNo, String userPass) {
		DataControlResult result = null;
		try {
			// Created before the request so the catch block below has an object to update.
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context
					.getString(R.string.control_net_error));
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			
			client.setUrl("pLogin.action");
			client.putParam("userNo", userNo);
			client.putParam("pwd", userPass);
			// Device details travel with the credentials; for example a release string "9" makes
			// deviceOs "android9".
			client.putParam("deviceModel", android.os.Build.MODEL);
			client.putParam("deviceSdk", android.os.Build.VERSION.SDK);
			client.putParam("deviceOs", "android"+android.os.Build.VERSION.RELEASE);
			client.post();
			// Client-reported errors give a failure result whose message is the login-failed
			// prefix plus the error collection's toString; otherwise the code is success and the
			// message is the server's action message.
			if (client.hasErrors()) {
				result.setResultMessage("登录失败:" + client.getAllErrors().toString());
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				result.setResultMessage(client.getActionMessageString());
			}
		} catch (Exception e) {
			// The exception is only logged under the tag "Systemout"; the caller sees just the
			// generic server-error text.
			Log.e("Systemout",e.toString());
			result.setResultMessage(context.getString(R.string.control_server_error));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return result;
	}

	/**
	 * Description:修改登录密码
	 * 
	 * @param ctx 上下文
	 * @param cust 客户信息
	 * @return Returns:DataControlResult 返回类型
	 * 
	 */
	public DataControlResult saveOrUpdateChangePassword(Context ctx, PhoneCommVipInfo cust) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, ctx
					.getString(R.string.control_net_error));
			// The inherited execute helper performs the request; its code, message and serialized
			// object are copied into the result unchanged.
			SerializableResultObject resultDomain = execute(1, 2, cust);
			result.setResultCode(resultDomain.getResultCode());
			result.setResultMessage(resultDomain.getResultMessage());
			result.setResultObject(resultDomain.getSerialObject());
			// Only a success code, compared case-insensitively, triggers local persistence; a null
			// code is handled as failure.
			if (result.getResultCode() != null
					&& result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
				CustomApplication app = (CustomApplication) ctx.getApplicationContext();
				// Persists the application's cached vip record, not the cust argument that was
				// sent.
				JEREHDBService.saveOrUpdate(ctx, app.vip);
			}
		} catch (Exception e) {
			result.setResultMessage(ctx.getString(R.string.control_server_error));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return result;
	}
	
	/**
	 * Sends attachment metadata as the bean "en", plus a list of file streams and a list of file
	 * info records, to the upload action; result handling matches userLogin, except that the
	 * message uses the save-failed prefix.
	 */
	public DataControlResult upLoadByAsyncHttpClient(PhoneCommAttachType uploadFile,List<ByteArrayInputStream> files,List<PhoneUploadFileInfo> fInfos) {
		DataControlResult result = null;
		try {
			result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, context
					.getString(R.string.control_net_error));
			String uploadUrl = "comm/fileUpload4Phone.action";
			HttpJSONSynClient client = new HttpJSONSynClient(context);
			client.putBean("en", uploadFile);
			client.putList("files", files);
			client.putList("fileInfos",fInfos);
			client.setUrl(uploadUrl);
			client.post();
			if (client.hasErrors()) {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_FAILURE);
				result.setResultMessage("保存失败:" + client.getAllErrorString());
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				result.setResultMessage(client.getActionMessageString());
			}
		} catch (Exception e) {
			Log.e("Systemout",e.toString());
			result.setResultMessage(context.getString(R.string.control_server_error));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return result;
	}
}
