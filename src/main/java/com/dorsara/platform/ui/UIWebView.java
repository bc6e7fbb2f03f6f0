/*
 * A WebView with a helper that loads an HTML string as UTF-8 text/html, resolving relative links
 * against baseUrl.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示 HTML 内容的网页视图
 */
public class UIWebView extends WebView {

	public UIWebView(Context context) {
		super(context);
	}

	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 以 baseUrl 为相对地址的根加载 HTML */
	public void execLoadData(String baseUrl, String html) {
		// With a null history URL the platform uses about:blank for the history entry.
		loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}
}
