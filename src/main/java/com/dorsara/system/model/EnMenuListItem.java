package com.dorsara.system.model;

import java.io.Serializable;

/** 菜单项 */
public class EnMenuListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codeId;
	private String codeName;
	private int drawableLeftId;
	private int drawableRightId;
	private String btnText;
	private String callBackMethod;
	private String versionId;

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getDrawableLeftId() {
		return drawableLeftId;
	}

	public void setDrawableLeftId(int drawableLeftId) {
		this.drawableLeftId = drawableLeftId;
	}

	public int getDrawableRightId() {
		return drawableRightId;
	}

	public String getBtnText() {
		return btnText;
	}

	public String getCallBackMethod() {
		return callBackMethod;
	}

	public String getVersionId() {
		return versionId;
	}
}
