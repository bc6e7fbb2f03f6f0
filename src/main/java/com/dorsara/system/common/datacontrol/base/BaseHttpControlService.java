package com.dorsara.system.common.datacontrol.base;

import android.content.Context;
import android.util.Log;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.http.HttpJSONSynClient;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP calls shared by the control services: every request carries beanStyleName=true and
 * the given (name, value) pairs; pages read rows/total, lists rows, objects data.
 */
public class BaseHttpControlService extends BaseControlService {

	/**
	 * Null values are left out, lists go by putList (streams as file parts), entities by putBean
	 * as name.field, the rest as plain fields.
	 */
	protected static HttpJSONSynClient client(Context ctx, String url, Object... params)
			throws IllegalAccessException {
		HttpJSONSynClient client = new HttpJSONSynClient(ctx);
		client.setUrl(url);
		client.putParam("beanStyleName", true);
		for (int i = 0; i < params.length; i += 2) {
			String name = (String) params[i];
			Object value = params[i + 1];
			if (value instanceof List) {
				client.putList(name, (List<?>) value);
			} else if (value == null || value instanceof String || value instanceof Number
					|| value instanceof Boolean) {
				client.putParam(name, value);
			} else {
				client.putBean(name, value);
			}
		}
		return client;
	}

	/** The logged-in member's id, or null (the field is then not sent). */
	protected static Integer vipId(Context ctx) {
		PhoneCommVipInfo vip = ((CustomApplication) ctx.getApplicationContext()).vip;
		return vip == null ? null : vip.getVipId();
	}

	/** Sends page and rows; never null, loadError set on failure. */
	protected static JEREHPageUtils getPage(Context ctx, String url, Class<?> clazz, int pageIndex,
			int pageSize, Object... params) {
		JEREHPageUtils page = new JEREHPageUtils();
		try {
			HttpJSONSynClient client = client(ctx, url, params);
			client.putParam("page", pageIndex);
			client.putParam("rows", pageSize);
			client.post();
			page.setItem(client.getList(clazz, "rows"));
			page.setTotalCount(client.getObject(Integer.class, "total"));
			page.setPageIndex(pageIndex);
			page.setPageSize(pageSize);
		} catch (Exception e) {
			page.setLoadError(true);
			e.printStackTrace();
		}
		return page;
	}

	/** The reply's rows; an empty list on failure. */
	protected static <T> List<T> getList(Context ctx, String url, Class<T> clazz, Object... params) {
		List<T> list = new ArrayList<T>();
		try {
			HttpJSONSynClient client = client(ctx, url, params);
			client.post();
			list = client.getList(clazz, "rows");
		} catch (Exception e) {
			Log.e("json", e.toString());
		}
		return list;
	}

	/** The reply's data; null on errors or failure. */
	protected static <T> T getObject(Context ctx, String url, Class<T> clazz, Object... params) {
		T object = null;
		try {
			HttpJSONSynClient client = client(ctx, url, params);
			client.post();
			if (!client.hasErrors()) {
				object = client.getObject(clazz, "data");
			}
		} catch (Exception e) {
			Log.e("json", e.toString());
		}
		return object;
	}

	/**
	 * Errors give CODE_FAILURE and their text; otherwise CODE_SUCCESS, the action message and,
	 * when clazz is given, data as the result object.
	 */
	protected static DataControlResult submit(Context ctx, String url, Class<?> clazz, Object... params) {
		DataControlResult result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_net_error));
		try {
			HttpJSONSynClient client = client(ctx, url, params);
			client.post();
			if (client.hasErrors()) {
				result.setResultMessage(client.getAllErrorString());
			} else {
				result.setResultCode(PlatformConstans.CodeFactroy.CODE_SUCCESS);
				result.setResultMessage(client.getActionMessageString());
				if (clazz != null) {
					result.setResultObject(client.getObject(clazz, "data"));
				}
			}
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
			result.setResultMessage(ctx.getString(R.string.control_server_error));
			result.setResultCode(PlatformConstans.CodeFactroy.CODE_SERVER_ERROR);
		}
		return result;
	}

	/** "1" when the submit succeeded, else its message. */
	protected static String flag(DataControlResult result) {
		return PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(result.getResultCode()) ? "1"
				: result.getResultMessage();
	}
}
