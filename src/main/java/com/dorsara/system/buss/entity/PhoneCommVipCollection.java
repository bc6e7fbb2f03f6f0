/*
 * Favourite record listed by getColloction. Its fields have no accessors in this class, so only
 * reflection or serialization can reach them.
 */
package com.dorsara.system.buss.entity;

import java.io.Serializable;

/** 收藏 */
public class PhoneCommVipCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer collectionId;
	private int vipId;
	private String bussinessNo;
	private Integer keyId;
}
