/*
 * Fetches the weather URL from PlatformConstans once when the screen opens and writes the body to
 * the debug log on status 200; nothing from the response reaches the layout.
 */
package com.dorsara.system.helper.activity;

import android.os.Bundle;
import android.util.Log;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.constans.PlatformConstans;
import com.elvinix.mobile.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class WeatherWebviewActivity extends JEREHBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_webview);
		// The request runs on a worker thread, as Android refuses network calls on the main thread.
		new Thread() {
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpGet httpRequest = new HttpGet(PlatformConstans.GeocodingApi.WEATHER_URL);
					// Both timeouts are 12000 ms: one for connecting, one for waiting on socket
					// data.
					httpclient.getParams()
							.setParameter(
									CoreConnectionPNames.CONNECTION_TIMEOUT,
									12000);
					httpclient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 12000);
					// Expect-continue is off, so the request does not wait for a 100 Continue
					// reply.
					HttpProtocolParams.setUseExpectContinue(httpclient.getParams(),
							false);
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(httpResponse.getEntity(),
								"utf-8");
						Log.d("jrdebug", result);
					} else {
						// Any status other than 200 aborts the request without reading the body.
						httpRequest.abort();
					}
				} catch (Exception e) {
					Log.e("jrerror", e.toString());
				} finally {
					// Runs on every path, including exceptions, and closes the client's
					// connections.
					httpclient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

}
