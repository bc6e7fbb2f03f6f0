/*
 * Forum reply that is sent to saveOrUpdateBbsThreadReply under "en" and comes back as rows from
 * getBbsReplyList. The app can set the thread, member, content and parent reply, but the id, date
 * and display names have getters only.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 论坛回复 */
public class PhoneBbsThreadReply implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * replyId has no setter, so a reply built in the app keeps it null. parentReplyId is also null
	 * unless set, while the int threadId and vipId read 0 until set.
	 */
	private Integer replyId;
	private int threadId;
	private int vipId;
	private String content;
	private Integer parentReplyId;
	private String createDate;
	private String name;
	private String replyName;
	private String headPicUrl;

	public Integer getReplyId() {
		return replyId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public int getVipId() {
		return vipId;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setParentReplyId(Integer parentReplyId) {
		this.parentReplyId = parentReplyId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getName() {
		return name;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}
}
