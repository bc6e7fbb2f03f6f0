package com.dorsara.system.helper.entity;

import java.io.Serializable;

/** 功能介绍 */
public class PhoneFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String functionName;
	private String functionDesc;
	private int picResourceId;

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionDesc() {
		return functionDesc;
	}

	public int getPicResourceId() {
		return picResourceId;
	}
}
