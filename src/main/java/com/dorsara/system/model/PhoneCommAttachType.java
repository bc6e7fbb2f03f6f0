package com.dorsara.system.model;

import java.io.Serializable;

/** 附件类型 */
public class PhoneCommAttachType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer attachTypeId;
	private String attachTypeName;
}
