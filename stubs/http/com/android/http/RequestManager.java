// Stand-in for the RequestManager wrapper of Volley (com.android.http): one request queue, from Volley itself.
package com.android.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static final RequestManager INSTANCE = new RequestManager();
	private RequestQueue mRequestQueue;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
