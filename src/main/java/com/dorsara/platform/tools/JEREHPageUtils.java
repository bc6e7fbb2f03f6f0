/*
 * Holds one page of results together with the numbers that paging controls need. The page count
 * and the next and previous flags are recomputed from totalCount, pageSize and pageIndex on each
 * getter call, not taken from their setters.
 */
package com.dorsara.platform.tools;

import java.io.Serializable;
import java.util.List;

/**
 * 分页类
 * 
 */
public class JEREHPageUtils implements Serializable {

	private static final long serialVersionUID = 1L;
	private int pageIndex = 0;
	private int pageSize;
	private int pageTotal = 0;
	private int totalCount = 0;
	private boolean haveNext = false;
	private boolean haveUp = false;
	private List<?> item;
	
	private boolean loadError;

	public JEREHPageUtils() {
		pageSize = 10;
	}

	public int getPageIndex() {
		// An unset index of 0 reads as page 1.
		return pageIndex == 0 ? 1 : pageIndex;
	}
	
	public String getPageInfo(String title) {
		return "当前第" + this.getPageIndex() + "页,共" + this.getPageTotal() + "页,总计" + this.getTotalCount() + (title.equalsIgnoreCase("") ? "条数据" : title);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageTotal() {
		// Ceiling division: 25 items at size 10 gives 2 remainder 5, so 3 pages. A pageSize of 0
		// throws ArithmeticException.
		if ((totalCount % pageSize) == 0) {
			pageTotal = totalCount / pageSize;
		} else {
			pageTotal = totalCount / pageSize + 1;
		}
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isHaveNext() {
		haveNext = false;
		if (this.getPageTotal() > 0) {
			if (this.getPageIndex() < this.getPageTotal()) {
				haveNext = true;
			}
		}
		return haveNext;
	}

	public void setHaveNext(boolean haveNext) {
		this.haveNext = haveNext;
	}
	
	public List<?> getItem() {
		return item;
	}
	
	public void setItem(List<?> item) {
		this.item = item;
	}

	public boolean isHaveUp() {
		if (this.getPageTotal() > 0) {
			// Checks the raw field, so an unset index of 0 gives no previous page.
			if (pageIndex > 1) {
				haveUp = true;
			}
		}
		return haveUp;
	}

	public void setHaveUp(boolean haveUp) {
		this.haveUp = haveUp;
	}

	public int getLastCount() {
		// Counts the items after the current page: 25 in total, page 2, size 10 leaves 5. On the
		// last partial page the result is negative, for example 25 - 30 = -5.
		return this.getTotalCount() - this.getPageIndex() * this.getPageSize();
	}

	public boolean isLoadError() {
		return loadError;
	}

	public void setLoadError(boolean loadError) {
		this.loadError = loadError;
	}

}
