/*
 * Carries a news item's title and download path; with getters only, both stay null unless
 * reflection fills them.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 首页新闻 */
public class PhoneNewsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String downloadPath;

	public String getTitle() {
		return title;
	}

	public String getDownloadPath() {
		return downloadPath;
	}
}
