/*
 * Name and value pair set only at construction; the value is Serializable so it fits
 * Intent.putExtra(String, Serializable).
 */
package com.dorsara.platform.tools;

import java.io.Serializable;

/**
 * 界面跳转时携带的一个参数（Intent extra 的名与值）
 */
public class JEREHProperty {

	private String name;
	private Serializable value;

	public JEREHProperty(String name, Serializable value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Serializable getValue() {
		return value;
	}
}
