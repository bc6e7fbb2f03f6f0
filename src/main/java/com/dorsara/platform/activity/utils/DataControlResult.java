/*
 * Value holder returned by a data operation. It carries a result code, a message and an optional
 * result object, which stays null until setResultObject is called.
 */
package com.dorsara.platform.activity.utils;

/**
 * 数据操作结果：编码（PlatformConstans.CodeFactroy）、消息、返回对象
 */
public class DataControlResult {

	/**
	 * Set by the constructor and replaceable later through setResultCode.
	 */
	private String resultCode;
	private String resultMessage;
	private Object resultObject;

	public DataControlResult(String resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}
}
