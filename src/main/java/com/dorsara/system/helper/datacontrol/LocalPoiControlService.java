/*
 * Fetches nearby points of interest with an HTTP GET and parses the "pointList" array of the JSON
 * body into LocalPointInfo objects through GetUrlInfo. One method returns the bare list. The other
 * builds a paged query URL, also reads "total", and wraps the items, count, page index and page
 * size in a JEREHPageUtils. Each call creates its own DefaultHttpClient with 12-second connect and
 * read timeouts. It shuts that client's connection manager down in finally, so no connection state
 * is shared between calls.
 */
package com.dorsara.system.helper.datacontrol;

import android.content.Context;
import android.util.Log;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.josn.GetUrlInfo;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.system.common.datacontrol.base.BaseControlService;
import com.dorsara.system.model.LocalPointInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class LocalPoiControlService extends BaseControlService {
	
	
	public static List<LocalPointInfo> getPoiList(
			Context context,String url) {
		
		// Returned unchanged when the status is not 200 or an exception is thrown, so on those
		// paths the caller gets an empty list.
		List<LocalPointInfo> list = new ArrayList<LocalPointInfo>();
		
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(PlatformConstans.GeocodingApi.LOCAL_URL);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 12000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					12000);
			HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
				GetUrlInfo gui = new GetUrlInfo();
				list = gui.getList(LocalPointInfo.class, result, "pointList");
			} else {
				httpRequest.abort();
			}
		} catch (Exception e) {
			// Errors are only logged under the "jrerror" tag, and the method still returns
			// normally.
			Log.e("jrerror", e.toString());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return list;
	}
	
	public static JEREHPageUtils getPoiList(
			Context context,String url , int pageIndex , int pageSize , String keyWord) {

			JEREHPageUtils jEREHPageUtils = new JEREHPageUtils();
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// The caller's url must end where a new query parameter can start; executeSearch
				// passes one ending in "&". For page 2 with size 10 this appends
				// sort_rule=0&keyWord=<UTF-8 encoded keyword>&number=10&page=2. A null keyWord
				// makes URLEncoder.encode throw, and the catch then handles it.
				url += "sort_rule=0" + "&keyWord="+URLEncoder.encode(keyWord, "utf-8")+"&number="+pageSize+"&page="+pageIndex;
				HttpGet httpRequest = new HttpGet(url);
				httpclient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 12000);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						12000);
				HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
						false);

				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");
					
					GetUrlInfo gui = new GetUrlInfo();
					List<LocalPointInfo> list = gui.getList(LocalPointInfo.class, result,
							"pointList");
					
					jEREHPageUtils.setItem(list);
					// The "total" value from the same body becomes the total count, which lets the
					// caller page beyond the items returned here.
					jEREHPageUtils.setTotalCount(gui
							.getObject(Integer.class, result, "total").intValue());
				} else {
					httpRequest.abort();
				}
				// Runs for both 200 and non-200 responses, so a rejected request still reports the
				// requested page but has no items. Only an exception skips these two setters.
				jEREHPageUtils.setPageIndex(pageIndex);
				jEREHPageUtils.setPageSize(pageSize);
			} catch (Exception e) {
				// On any exception the page index and size stay unset, and loadError tells the
				// caller that the load failed.
				jEREHPageUtils.setLoadError(true);
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

		return jEREHPageUtils;
	}
}
