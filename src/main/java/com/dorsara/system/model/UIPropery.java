/*
 * Pairs a key of any type with a string value for one option; the constructor sets both and
 * nothing reassigns them.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 下拉控件选项 */
public class UIPropery implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object key;
	private String value;

	public UIPropery(Object key, String value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
