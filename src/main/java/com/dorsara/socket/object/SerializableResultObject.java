/*
 * Serializable response envelope with a result code, a message and a payload; the class never
 * assigns these itself, so their values come from the deserialized stream.
 */
package com.dorsara.socket.object;

import java.io.Serializable;

/** socket返回对象 */
public class SerializableResultObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultMessage;
	private Serializable serialObject;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public Serializable getSerialObject() {
		return serialObject;
	}
}
