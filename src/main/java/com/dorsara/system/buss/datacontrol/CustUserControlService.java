/*
 * Wraps member account requests. userLogin is the only instance method and uses the Context given
 * to the constructor; every other method is static and takes its Context per call. Entity updates
 * send the object under the prefix en, calls that pass null as the result class name no data type,
 * and the two machine deletions turn their result into a String through flag. Methods acting on
 * the current member get its ID from vipId(ctx), while changeCustPwd and getVipInfo take the ID
 * from the caller.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.CustMachine;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 会员（登录、注册、密码、资料、头像、设备）操作Service
 */
public class CustUserControlService extends BaseHttpControlService {
	/**
	 * Read only by userLogin.
	 */
	private Context context;

	public CustUserControlService(Context ctx) {
		this.context = ctx;
	}

	/** custuser/userLogin4P.action: vipAccount, password → data:PhoneCommVipInfo */
	public DataControlResult userLogin(String vipAccount, String pwd) {
		// The pwd argument is sent under the parameter name password.
		return submit(context, "custuser/userLogin4P.action", PhoneCommVipInfo.class,
				"vipAccount", vipAccount, "password", pwd);
	}

	/** custuser/saveOrUpdateCustUser4P.action: en.* → data:PhoneCommVipInfo */
	public static DataControlResult saveOrUpdateCustUser(Context ctx, PhoneCommVipInfo vip) {
		return submit(ctx, "custuser/saveOrUpdateCustUser4P.action", PhoneCommVipInfo.class, "en", vip);
	}

	/** custuser/checkSafeInfo4P.action: vipAccount, mobile, safeQuestionId, safeQuestionAnswer → data:PhoneCommVipInfo */
	public static DataControlResult checkSafeInfo(Context ctx, String vipAccount, String mobile,
			Integer safeQuestionId, String safeQuestionAnswer) {
		// safeQuestionId is boxed, so a null can be passed through to submit.
		return submit(ctx, "custuser/checkSafeInfo4P.action", PhoneCommVipInfo.class, "vipAccount", vipAccount,
				"mobile", mobile, "safeQuestionId", safeQuestionId, "safeQuestionAnswer", safeQuestionAnswer);
	}

	/** custuser/changeCustPwd4P.action: vipId, oldPwd, newPwd, mode (0 change, 1 reset) */
	public static DataControlResult changeCustPwd(Context ctx, int vipId, String oldPwd, String newPwd, int mode) {
		// With a null result class, the caller learns the outcome from the DataControlResult
		// alone, with no data class named.
		return submit(ctx, "custuser/changeCustPwd4P.action", null, "vipId", vipId, "oldPwd", oldPwd,
				"newPwd", newPwd, "mode", mode);
	}

	/** custuser/changeSecurity4P.action: en.* */
	public static DataControlResult changeSecurity(Context ctx, PhoneCommVipInfo vip) {
		return submit(ctx, "custuser/changeSecurity4P.action", null, "en", vip);
	}

	/** custuser/changeVipInfo4P.action: en.* */
	public static DataControlResult changeVipInfo(Context ctx, PhoneCommVipInfo vip) {
		return submit(ctx, "custuser/changeVipInfo4P.action", null, "en", vip);
	}

	/** custuser/vipInfo4P.action: vipId → data:PhoneCommVipInfo (with machs, coops) */
	public static DataControlResult getVipInfo(Context ctx, int vipId) {
		// Unlike the methods that use vipId(ctx), this one takes the ID from the caller, so a
		// member other than the current one can be requested.
		return submit(ctx, "custuser/vipInfo4P.action", PhoneCommVipInfo.class, "vipId", vipId);
	}

	/** custuser/coopInfo4P.action: coopId → data:PhoneMembCoop (with machs) */
	public static DataControlResult getCoopInfo(Context ctx, int coopId) {
		return submit(ctx, "custuser/coopInfo4P.action", PhoneMembCoop.class, "coopId", coopId);
	}

	/** custuser/headPicUpload4P.action (multipart): vipId, files, fileInfos[i].* → data:PhoneCommVipInfo */
	public static DataControlResult headPicUpload(Context ctx, List<ByteArrayInputStream> files,
			List<PhoneUploadFileInfo> fInfos) {
		// The upload is tied to vipId(ctx), so the picture goes to the member held in that
		// Context.
		return submit(ctx, "custuser/headPicUpload4P.action", PhoneCommVipInfo.class, "vipId", vipId(ctx),
				"files", files, "fileInfos", fInfos);
	}

	/** custuser/deleteMachine4P.action: machineId, vipId → "1" or the message */
	public static String deleteMachine(Context ctx, Integer machineId) {
		// machineId selects the machine and vipId(ctx) adds the current member; flag reduces the
		// DataControlResult to the String the caller compares.
		return flag(submit(ctx, "custuser/deleteMachine4P.action", null, "machineId", machineId, "vipId",
				vipId(ctx)));
	}

	/** custuser/deleteCoopMachine4P.action: seqId, vipId → "1" or the message */
	public static String deleteCoopMachine(Context ctx, Integer seqId) {
		// Same shape as deleteMachine, but keyed by the coop machine's seqId.
		return flag(submit(ctx, "custuser/deleteCoopMachine4P.action", null, "seqId", seqId, "vipId",
				vipId(ctx)));
	}

	/** custuser/custMachineList4P.action: page, rows, filter.vipId, filter.keyWord → rows:CustMachine, total */
	public static JEREHPageUtils getCustMachineList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		// The member filter comes from vipId(ctx); only paging and keyword come from the caller.
		return getPage(ctx, "custuser/custMachineList4P.action", CustMachine.class, pageIndex, pageSize,
				"filter.vipId", vipId(ctx), "filter.keyWord", keyWord);
	}
}
