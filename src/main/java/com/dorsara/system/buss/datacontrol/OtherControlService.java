/*
 * Wraps the app's miscellaneous server actions (news, product types and follows, favourites,
 * attachments, forum and used-assessment replies, points exchange, machine counts and GPS
 * readings) as static calls that keep no state. Each method hands an inherited helper an action
 * path, a class for the reply, and then parameter names and values in alternating order. getPage
 * also takes the page index and size and returns a JEREHPageUtils, getList returns a list,
 * getObject returns one object, and submit returns a DataControlResult. Some methods take the
 * member id as an argument, and others read it through vipId(ctx), so the result of those calls
 * depends on the Context passed in. No argument is checked here, so nulls and zeros reach the
 * helpers unchanged.
 */
package com.dorsara.system.buss.datacontrol;

import android.content.Context;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.buss.entity.EXTGetMCUInforByVinReturnModel;
import com.dorsara.system.buss.entity.PhoneBbsThread;
import com.dorsara.system.buss.entity.PhoneBbsThreadReply;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneUsedAssessReply;
import com.dorsara.system.buss.entity.ZfbNews;
import com.dorsara.system.common.datacontrol.base.BaseHttpControlService;
import com.dorsara.system.helper.entity.CommIntegralExchange;
import com.dorsara.system.helper.entity.CommIntegralExchangeDetail;
import com.dorsara.system.model.CommonProduct;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import java.util.List;

/**
 * 资讯、产品类别、收藏、附件、回复、积分兑换、设备数量及GPS操作Service
 */
public class OtherControlService extends BaseHttpControlService {

	/**
	 * other/newsList4P.action: page, rows, filter.productTypeId, filter.newsTypeId, filter.isTop,
	 * filter.keyWord, filter.vipId (0 = none) → rows:ZfbNews, total
	 */
	public static JEREHPageUtils getNewsList(Context ctx, int pageIndex, int pageSize, int ptid, int ntid, int top,
			String keyWord, int vipId) {
		// Each value sits right after its name in the varargs. For example, getNewsList(ctx, 1,
		// 10, 3, 0, 1, "pump", 0) sends filter.productTypeId=3, filter.newsTypeId=0,
		// filter.isTop=1, filter.keyWord=pump and filter.vipId=0 along with page 1 and 10 rows, so
		// moving a name away from its value would send that value under the wrong key.
		return getPage(ctx, "other/newsList4P.action", ZfbNews.class, pageIndex, pageSize, "filter.productTypeId",
				ptid, "filter.newsTypeId", ntid, "filter.isTop", top, "filter.keyWord", keyWord, "filter.vipId",
				vipId);
	}

	/** other/newsDetail4P.action: newId → data:ZfbNews */
	public static ZfbNews getNewsDetail(Context ctx, int newsId) {
		// The Java parameter is newsId, but the name sent is "newId". Keep that spelling, because
		// it is the name this action is called with.
		return getObject(ctx, "other/newsDetail4P.action", ZfbNews.class, "newId", newsId);
	}

	/** other/submitViewed4P.action: bussinessNo, keyId, vipId (reply ignored) */
	public static void submitViewed(Context ctx, String bussNo, long id) {
		// The DataControlResult from submit is dropped and the method returns void, so the caller
		// cannot tell whether the view was recorded. The member id comes from the Context.
		submit(ctx, "other/submitViewed4P.action", null, "bussinessNo", bussNo, "keyId", id, "vipId", vipId(ctx));
	}

	/** other/protypeInfo4P.action: (none) → rows:CommonProduct, the first row a leading "all" entry */
	public static List<CommonProduct> getProtypeInfo(Context ctx) {
		// Only the action path and the row class are sent. A caller that wants the list without
		// the leading "all" entry has to skip index 0 itself.
		return getList(ctx, "other/protypeInfo4P.action", CommonProduct.class);
	}

	/** other/protypes4P.action: vipId (may be absent) → rows:CommonProduct (concernStatus) */
	public static List<CommonProduct> getProtypes(Context ctx, Integer vipId) {
		// Here the member id is an argument rather than coming from the Context. Because it is an
		// Integer, it can be null.
		return getList(ctx, "other/protypes4P.action", CommonProduct.class, "vipId", vipId);
	}

	/** other/concernProtype4P.action: productTypeId, concernType (1 follow, 2 cancel), vipId → "1" or the message */
	public static String concernProtype(Context ctx, Integer ptid, int concernType) {
		// flag turns submit's DataControlResult into the String this method returns, so the caller
		// compares that String with "1". The member id comes from the Context.
		return flag(submit(ctx, "other/concernProtype4P.action", null, "productTypeId", ptid, "concernType",
				concernType, "vipId", vipId(ctx)));
	}

	/** other/colloction4P.action: filter.bussinessNo, filter.keyId, filter.vipId → rows:PhoneCommVipCollection */
	public static List<PhoneCommVipCollection> getColloction(Context ctx, String bussNo, long id) {
		// This query uses filter.-prefixed names, while submitColloction uses bare names for the
		// same business number, key and member. Both calls need the same bussNo and id to refer to
		// the same item.
		return getList(ctx, "other/colloction4P.action", PhoneCommVipCollection.class, "filter.bussinessNo",
				bussNo, "filter.keyId", id, "filter.vipId", vipId(ctx));
	}

	/** other/submitColloction4P.action: bussinessNo, keyId, collType (1 add, 2 remove), vipId */
	public static DataControlResult submitColloction(Context ctx, String bussNo, long id, int collType) {
		// Passes null as the reply class, as the other writes with no documented reply data do.
		return submit(ctx, "other/submitColloction4P.action", null, "bussinessNo", bussNo, "keyId", id,
				"collType", collType, "vipId", vipId(ctx));
	}

	/** other/attachs4P.action: attachmentId → rows:PhoneCommAttachmentDetail */
	public static List<PhoneCommAttachmentDetail> getAttachs(Context ctx, Integer attachmentId) {
		return getList(ctx, "other/attachs4P.action", PhoneCommAttachmentDetail.class, "attachmentId",
				attachmentId);
	}

	/**
	 * other/bbsThreadList4P.action: page, rows, filter.keyWord, filter.type (0 all, 1 the member's threads, 2 the
	 * threads he replied to), filter.vipId → rows:PhoneBbsThread, total
	 */
	public static JEREHPageUtils getBbsThreadList(Context ctx, int pageIndex, int pageSize, String keyWord, int type,
			int vipId) {
		// type and vipId are sent exactly as given, so the listing is for whatever member id the
		// caller passes, not the one held in the Context.
		return getPage(ctx, "other/bbsThreadList4P.action", PhoneBbsThread.class, pageIndex, pageSize,
				"filter.keyWord", keyWord, "filter.type", type, "filter.vipId", vipId);
	}

	/** other/bbsReplyList4P.action: threadId → rows:PhoneBbsThreadReply */
	public static List<PhoneBbsThreadReply> getBbsReplyList(Context ctx, int threadId) {
		return getList(ctx, "other/bbsReplyList4P.action", PhoneBbsThreadReply.class, "threadId", threadId);
	}

	/** other/usedReplyList4P.action: assessId → rows:PhoneUsedAssessReply */
	public static List<PhoneUsedAssessReply> getUsedReplyList(Context ctx, int assessId) {
		return getList(ctx, "other/usedReplyList4P.action", PhoneUsedAssessReply.class, "assessId", assessId);
	}

	/** other/saveOrUpdateBbsThreadReply4P.action: en.* */
	public static DataControlResult saveOrUpdateBbsThreadReply(Context ctx, PhoneBbsThreadReply reply) {
		// The reply travels under the single name "en", and its fields become en.* parameters. The
		// setters on PhoneBbsThreadReply (thread, member, content and parent reply) are the values
		// the app can fill before this call.
		return submit(ctx, "other/saveOrUpdateBbsThreadReply4P.action", null, "en", reply);
	}

	/** other/saveOrUpdateUsedReply4P.action: en.* */
	public static DataControlResult saveOrUpdateUsedReply(Context ctx, PhoneUsedAssessReply reply) {
		// Same pattern as the forum reply save, with a PhoneUsedAssessReply sent under "en".
		return submit(ctx, "other/saveOrUpdateUsedReply4P.action", null, "en", reply);
	}

	/** other/intExchList4P.action: page, rows, filter.keyWord → rows:CommIntegralExchange, total */
	public static JEREHPageUtils getIntExchList(Context ctx, int pageIndex, int pageSize, String keyWord) {
		return getPage(ctx, "other/intExchList4P.action", CommIntegralExchange.class, pageIndex, pageSize,
				"filter.keyWord", keyWord);
	}

	/** other/integralExchDetail4P.action: exchId, vipId → data:CommIntegralExchange */
	public static CommIntegralExchange getIntegralExchDetail(Context ctx, int exchId, int vipId) {
		// Takes the member id as an argument instead of reading it from the Context.
		return getObject(ctx, "other/integralExchDetail4P.action", CommIntegralExchange.class, "exchId", exchId,
				"vipId", vipId);
	}

	/** other/submitExchange4P.action: en.*, vipId → data:Integer (remaining score) */
	public static DataControlResult submitExchange(Context ctx, CommIntegralExchangeDetail exch) {
		// Integer.class maps the reply data to an Integer, which the caller reads from the
		// returned DataControlResult. The member id comes from the Context.
		return submit(ctx, "other/submitExchange4P.action", Integer.class, "en", exch, "vipId", vipId(ctx));
	}

	/** other/machineAmount4P.action: filter.areaName, filter.machineTypeId → data:Integer */
	public static DataControlResult getMachineAmount(Context ctx, String areaName, Integer mtid) {
		// Goes through submit rather than getObject, so the count arrives as an Integer inside a
		// DataControlResult. mtid may be null and is sent as given.
		return submit(ctx, "other/machineAmount4P.action", Integer.class, "filter.areaName", areaName,
				"filter.machineTypeId", mtid);
	}

	/** other/gpsInfo4P.action: serialNo → data:EXTGetMCUInforByVinReturnModel */
	public static EXTGetMCUInforByVinReturnModel getGpsInfo(Context ctx, String serialNo) {
		// The reply is mapped into EXTGetMCUInforByVinReturnModel, where every field is a String.
		return getObject(ctx, "other/gpsInfo4P.action", EXTGetMCUInforByVinReturnModel.class, "serialNo",
				serialNo);
	}

	/** other/productList4P.action: (none) → rows:PhoneCommBaseCodeDetail */
	public static List<PhoneCommBaseCodeDetail> getProductList(Context ctx) {
		return getList(ctx, "other/productList4P.action", PhoneCommBaseCodeDetail.class);
	}
}
