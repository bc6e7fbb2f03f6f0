/*
 * A JEREHSpinner that shows one page of options at a time. The caller sets pageSize and
 * totalCount, calls fulashPage to compute the page count, and loads a page's options with flush.
 * With more than one page the popup gains previous and next buttons. Each one clamps the page
 * number, calls onclick with that page on the delegate or hosting context, and reopens the popup.
 * Picking an item only selects it by key and does not call onclick.
 */
package com.dorsara.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.dorsara.system.model.UIPropery;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页下拉框：选项多于一页时弹框带上一页/下一页，翻页时调用委托对象的 onclick(页号)，由其 flush 该页选项。选中项只改键与文字。
 */
public class UISpinner extends JEREHSpinner {

	private int pageSize;
	private int currentPage;
	private int totalCount;
	/**
	 * Starts at 1, so the popup has no page buttons until fulashPage finds more than one page.
	 */
	private int pageCount = 1;

	public UISpinner(Context context) {
		super(context);
	}

	public UISpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换成另一页的选项，选中项不变 */
	public void flush(List<UIPropery> list) {
		// Unlike init it does not call select, so the key and text keep the choice from an earlier
		// page. A null list throws from the ArrayList constructor.
		this.list = new ArrayList<UIPropery>(list);
	}

	/** 按总数与每页条数算出页数 */
	public void fulashPage() {
		// Ceiling division: totalCount 25 with pageSize 10 gives (25+9)/10 = 3 pages. totalCount 0
		// gives 1, and a pageSize of 0 or less also gives 1.
		pageCount = pageSize > 0 ? Math.max(1, (totalCount + pageSize - 1) / pageSize) : 1;
	}

	@Override
	protected void showPopup() {
		AlertDialog.Builder builder = createPopup();
		if (pageCount > 1) {
			builder.setNegativeButton("上一页", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					turnPage(currentPage - 1);
				}
			}).setPositiveButton("下一页", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					turnPage(currentPage + 1);
				}
			});
		}
		builder.show();
	}

	private void turnPage(int page) {
		// Pages are zero-based. With 3 pages, pressing next on page 2 stays on page 2, but the
		// delegate is still called and the popup reopens.
		currentPage = Math.max(0, Math.min(pageCount - 1, page));
		// The popup reopened on the next line reads list as it stands once this call returns, so
		// the new page shows only if flush runs inside the invoked method.
		UIUntils.invoke(delegateObject != null ? delegateObject : getContext(), onclick, currentPage);
		showPopup();
	}

	@Override
	protected void onItemChosen(int which) {
		// Selects through setSpinnerKey, so the first option whose key has the same text is
		// chosen; onclick is not called here because page turns use it.
		setSpinnerKey(list.get(which).getKey());
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
