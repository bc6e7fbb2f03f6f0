package com.dorsara.platform.ui;

/**
 * 快捷按钮属性
 */
public class UIShortcustPropery {
	
	/**
	 * All fields keep Java defaults: face 0, label and labelValue null, isShow false.
	 */
	public UIShortcustPropery(){}
	
	/**
	 * These face/label constructors show the item by default.
	 */
	public UIShortcustPropery(int face,String label){
		this.face = face;
		this.label = label;
		this.isShow = true;
	}

	public UIShortcustPropery(int face,String label,boolean isShow){
		this.face = face;
		this.label = label;
		this.isShow = isShow;
	}
	
	public UIShortcustPropery(String label,String labelValue,boolean isShow) {
		this.label = label;
		this.labelValue = labelValue;
		this.isShow = isShow;
	}
	/**
	 * isShow stays false here unless setShow is called, and face stays 0.
	 */
	public UIShortcustPropery(String label,String labelValue) {
		this.label = label;
		this.labelValue = labelValue;
	}
	/**
	 * @return the labelValue
	 */
	public String getLabelValue() {
		return labelValue;
	}

	/**
	 * @param labelValue the labelValue to set
	 */
	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	/**
	 * @return the face
	 */
	public int getFace() {
		return face;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(int face) {
		this.face = face;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Declared after the accessors; Java initializes fields the same way whatever their position.
	 */
	private int face;
	private String label;
	private boolean isShow;
	private String labelValue;

	/**
	 * @return the isShow
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * @param isShow the isShow to set
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
