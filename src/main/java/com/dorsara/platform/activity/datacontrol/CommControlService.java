/*
 * Static helpers that fetch reference data. Area lists come from the local database, with a server
 * fallback. Brand pages come straight from the server, with paging and optional filters. Both
 * helpers build an HttpJSONSynClient, set a relative action URL, add parameters, post, then read
 * typed results from the JSON rows field.
 */
package com.dorsara.platform.activity.datacontrol;

import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.CommBrand;
import com.dorsara.system.model.PhoneCommArea;

import java.util.List;

/***
 * 基本资料操作Service
 */
public class CommControlService extends BaseControlService {
	/***
	 * 获取指定上级地区下的地区列表，本地没有时从服务器获取
	 * @param ctx
	 * @param parentAreaId 上级地区ID
	 * @return 地区列表，出错时为null
	 */
	public static List<PhoneCommArea> getAreaList(Context ctx,int parentAreaId){
		List<PhoneCommArea> list = null;
		try {
			// parentAreaId is an int, so the concatenated SQL holds a plain number; rows are
			// ordered by area_id.
			String sql = "select * from Phone_Comm_Area where parent_Area_Id = "
					+ parentAreaId + " order by area_id";
			list = JEREHDBService.list(ctx, PhoneCommArea.class, sql);
			// Only a null or empty local result triggers the server request.
			if (list == null || list.isEmpty()) {
				HttpJSONSynClient client = new HttpJSONSynClient(ctx);
				client.setUrl("zfbbase/commAreasJson.action");
				client.putParam("filter.parentId", parentAreaId);
				client.putParam("beanStyleName", true);
				client.post();
				list = client.getList(PhoneCommArea.class, "rows");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, local or remote, returns null instead of a partial list.
			list = null;
		}
		return list;
	}
	
	/***
	 * 获取基本品牌
	 * @param ctx
	 * @param pageSize
	 * @param pageIndex
	 * @param keyword
	 * @param type
	 * @return
	 */
	public static JEREHPageUtils getBrandsPage(Context ctx,int pageSize,int pageIndex,String keyword,String type) {
		// The page is always returned; on failure it has loadError set to true, plus whatever
		// fields were set before the exception.
		JEREHPageUtils page = new JEREHPageUtils();
		try {
			HttpJSONSynClient client = new HttpJSONSynClient(ctx);
	        client.setUrl("zfbbase/brandsJson.action");
			client.putParam("page", pageIndex);
	        client.putParam("rows", pageSize);
	        client.putParam("beanStyleName", true);
	        // type is sent as index only when non-null, and the keyword is sent only when its
	        // formatted form is non-empty.
	        if(type != null) {
	        	client.putParam("index", type);
	        }
	        if(!"".equals(JEREHCommonStrTools.getFormatStr(keyword))) {
	        	client.putParam("filter.keyWord", keyword);
	        }
	        client.post();
	        List<CommBrand> items = client.getList(CommBrand.class, "rows");
	        page.setItem(items);
			// The response's total field becomes the total count, while pageIndex and pageSize
			// echo the request.
			page.setTotalCount(client.getObject(Integer.class, "total"));
			page.setPageIndex(pageIndex);
			page.setPageSize(pageSize);
		} catch (Exception e) {
			page.setLoadError(true);
			e.printStackTrace();
		}
		return page;
	}
}
