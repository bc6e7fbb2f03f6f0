/*
 * Read-only serializable news item: id, title, full and thumbnail title picture URLs, content,
 * creation date and view count, exposed only through getters.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 行业资讯 */
public class ZfbNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer newId;
	private String title;
	private String titlePicUrl;
	/**
	 * Stored apart from titlePicUrl; the class does not derive one from the other.
	 */
	private String titlePicUrlThumbnail;
	private String newContent;
	private String createDate;
	private Integer viewCount;

	public Integer getNewId() {
		return newId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitlePicUrl() {
		return titlePicUrl;
	}

	public String getTitlePicUrlThumbnail() {
		return titlePicUrlThumbnail;
	}

	public String getNewContent() {
		return newContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public Integer getViewCount() {
		return viewCount;
	}
}
