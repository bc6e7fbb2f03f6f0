/*
 * Serializable base-station record of four int fields, cid, lac, mcc and mnc, each with a getter
 * and setter. All four are 0 until set.
 */
package com.dorsara.platform.location;

import java.io.Serializable;

/** 基站信息 */
public class JEREHGCL implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cid;
	private int lac;
	private int mcc;
	private int mnc;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}
}
