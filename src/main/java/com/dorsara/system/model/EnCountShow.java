package com.dorsara.system.model;

import java.io.Serializable;

/** 数量提示 */
public class EnCountShow implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seqId;
	private int count;
	private int count1;

	public String getSeqId() {
		return seqId;
	}

	public int getCount() {
		return count;
	}

	public int getCount1() {
		return count1;
	}
}
