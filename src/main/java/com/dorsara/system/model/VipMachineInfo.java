/*
 * A serializable record of a machine's brand, spec, type category, contact name and phone number.
 */
package com.dorsara.system.model;

import java.io.Serializable;

public class VipMachineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 品牌名称
	 */
	private String brandName ;
	
	
	/**
	 * 规格名称
	 */
	private String standardName ;
	
	/**
	 * 机型类别信息
	 */	
	private  int machineTypeName;
		
	/**
	 * 联系人
	 */
	private String linkman ;
	
	/**
	 * 联系电话
	 */
	private String telNo ;



}
