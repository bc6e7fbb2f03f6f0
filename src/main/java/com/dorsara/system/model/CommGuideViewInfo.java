package com.dorsara.system.model;

import java.io.Serializable;

/** 引导页浏览记录 */
public class CommGuideViewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean viewed;

	public void setId(String id) {
		this.id = id;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
}
