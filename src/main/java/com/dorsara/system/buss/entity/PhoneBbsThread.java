/*
 * Read-only forum thread row that getBbsThreadList pages through, with getters only.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 论坛帖子 */
public class PhoneBbsThread implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * threadId is a primitive int, the same type getBbsReplyList takes when fetching this thread's
	 * replies.
	 */
	private int threadId;
	private String threadTitle;
	private String content;
	private String createDate;
	/**
	 * viewCount and attachmentId are boxed, so they stay null when no value is present, while
	 * threadId reads 0.
	 */
	private Integer viewCount;
	private String productName;
	private String name;
	private String headPicUrl;
	private Long attachmentId;

	public int getThreadId() {
		return threadId;
	}

	public String getThreadTitle() {
		return threadTitle;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public Integer getViewCount() {
		return viewCount;
	}

	public String getProductName() {
		return productName;
	}

	public String getName() {
		return name;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public Long getAttachmentId() {
		return attachmentId;
	}
}
