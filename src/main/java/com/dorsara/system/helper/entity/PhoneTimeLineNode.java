package com.dorsara.system.helper.entity;

import java.io.Serializable;

/** 时间轴节点 */
public class PhoneTimeLineNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nodeTime;
	private String nodeDesc;

	public String getNodeTime() {
		return nodeTime;
	}

	public String getNodeDesc() {
		return nodeDesc;
	}
}
