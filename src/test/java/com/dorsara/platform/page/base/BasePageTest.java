/*
 * Tests BasePage paging with RowPage, whose search serves 25 generated rows in pages of 10. The
 * constructor starts the first search, and a footer click loads the next page and appends it. A
 * pull gesture from the top refreshes the list, replacing it with page one. Each search ends in
 * searchDatCallBack, which counts completions so that await can idle the main looper until the
 * expected number of searches has finished.
 */
package com.dorsara.platform.page.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;
import com.elvinix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasePageTest {

	/** A list view like the app's, on a page source of 25 rows (10 a page). */
	static class RowPage extends BasePage {
		/**
		 * This backing list is shared with the ArrayAdapter; dealDataCenter changes it and then
		 * notifies the adapter.
		 */
		final List<String> list = new ArrayList<String>();
		final ArrayAdapter<String> adapter;
		/**
		 * Carries the isAll flag from the search to the callback, where it decides between
		 * appending and replacing.
		 */
		boolean isAllBySearch;
		/**
		 * Count of finished searches, which await polls.
		 */
		int done;

		RowPage(Context ctx) {
			this.ctx = ctx;
			this.showLoading = true;
			view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
			pageUtils = new JEREHPageUtils();
			// Page size 10 matches the slicing in executeSearch.
			pageUtils.setPageSize(10);
			pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
			listView = pullListView.getRefreshableView();
			footer = new FooterView(ctx, this);
			// The footer is added before setAdapter, which older Android versions require for
			// footer views.
			listView.addFooterView(footer.getView());
			adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, list);
			listView.setAdapter(adapter);
			pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh() {
					flushPage();
				}
			});
			// The first search starts here, so the page begins loading as soon as it is built.
			startSearchData(false, false);
		}

		@Override
		public void executeSearch(int page, boolean isAll) {
			JEREHPageUtils result = new JEREHPageUtils();
			List<String> rows = new ArrayList<String>();
			// Page p covers indices (p-1)*10 up to min(25, p*10), exclusive. For example, page 2
			// gives row10 to row19 and page 3 gives row20 to row24, five rows.
			for (int i = (page - 1) * 10; i < Math.min(25, page * 10); i++) {
				rows.add("row" + i);
			}
			result.setItem(rows);
			// A total of 25 is what lets the footer change to 没有更多数据了 after the third page.
			result.setTotalCount(25);
			result.setPageIndex(page);
			// pageUtils is replaced by this result, so dealDataCenter reads this page's items.
			pageUtils = result;
			isAllBySearch = isAll;
		}

		@Override
		public void executeSearchByLocal(int page, boolean isAll) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void dealDataCenter(boolean isCache, boolean isAll) {
			// A load with isAll false, as on the first search and on pull refresh, clears the list
			// first; a footer load appends instead.
			if (!isAll) {
				list.clear();
			}
			list.addAll((List<String>) pageUtils.getItem());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void searchDatCallBack() {
			// done is incremented last, after the base callback, so await returns only once the
			// whole callback has run.
			dealDataCenter(false, isAllBySearch);
			super.searchDatCallBack();
			done++;
		}
	}

	private static void await(RowPage page, int searches) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about 5 seconds, idling the main looper each round
		// so posted callbacks run. It then asserts the exact count, so a missing or an extra
		// search fails.
		for (int i = 0; i < 500 && page.done < searches; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(searches, page.done);
	}

	private static void touch(PullToRefreshListView v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// The event sits at x 20 and the given y, with no meta state, and is recycled after
		// dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, 20, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pagesFromFooterAndReloadsOnPull() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		RowPage page = new RowPage(act);
		act.setContentView(page.getView());
		TextView footerMsg = (TextView) page.footer.getView().findViewById(R.id.list_footer_msg);

		await(page, 1);
		assertEquals(10, page.list.size());
		assertEquals("点击加载更多", footerMsg.getText().toString());

		page.footer.getView().performClick();
		await(page, 2);
		assertEquals(20, page.list.size());
		assertEquals("row19", page.list.get(19));

		page.footer.getView().performClick();
		await(page, 3);
		assertEquals(25, page.list.size());
		assertEquals("没有更多数据了", footerMsg.getText().toString());

		// The list is scrolled to the top first, because a pull refresh is recognised only from
		// the top of the list.
		page.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The finger goes down at y 10 and then drags to 400 before release, a long pull that
		// starts the refresh.
		touch(page.pullListView, MotionEvent.ACTION_DOWN, 10);
		touch(page.pullListView, MotionEvent.ACTION_MOVE, 100);
		touch(page.pullListView, MotionEvent.ACTION_MOVE, 400);
		touch(page.pullListView, MotionEvent.ACTION_UP, 400);
		await(page, 4);
		// The refresh replaced the 25 rows with page one's 10, and the footer offers more again.
		assertEquals(10, page.list.size());
		assertEquals("row0", page.list.get(0));
		assertEquals("点击加载更多", footerMsg.getText().toString());
	}
}
