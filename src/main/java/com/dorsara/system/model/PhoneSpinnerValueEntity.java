/*
 * Pairs a value string with a text string for one selectable item, serializable as one object.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 下拉项 */
public class PhoneSpinnerValueEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String text;
}
