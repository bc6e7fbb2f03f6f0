/*
 * Serializable request envelope holding a namespace number, a method number and a payload, each
 * set through its setter.
 */
package com.dorsara.socket.object;

import java.io.Serializable;

/** socket请求对象 */
public class SerializableObject implements Serializable {

	/**
	 * Peers deserializing this class must use the same serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private int reuqestNameSpace;
	private int reuqestMethod;
	private Serializable serialObject;

	public void setReuqestNameSpace(int reuqestNameSpace) {
		this.reuqestNameSpace = reuqestNameSpace;
	}

	public void setReuqestMethod(int reuqestMethod) {
		this.reuqestMethod = reuqestMethod;
	}

	public void setSerialObject(Serializable serialObject) {
		this.serialObject = serialObject;
	}
}
