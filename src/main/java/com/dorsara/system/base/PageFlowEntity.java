/*
 * Pairs a screen class with a tab index, both fixed at construction because the class offers no
 * setters.
 */
package com.dorsara.system.base;

/**
 * 页面流转记录：界面类与其选中的标签页
 */
public class PageFlowEntity {

	private Class<?> pageClass;
	private int tabIndex;

	public PageFlowEntity(Class<?> pageClass, int tabIndex) {
		this.pageClass = pageClass;
		this.tabIndex = tabIndex;
	}

	public Class<?> getPageClass() {
		return pageClass;
	}

	public int getTabIndex() {
		return tabIndex;
	}
}
