package com.dorsara.system.buss.activity;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;

import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.elvinix.mobile.R;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/** What the trade and assessment tests wait for besides Screens: closed progress dialogs, row counts, list texts. */
public class TradeScreens {

	/** True once the screen's progress dialog is closed. */
	static Callable<Boolean> idle() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	static Callable<Boolean> count(final JSONArray rows, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows.length() == n;
			}
		};
	}

	/**
	 * True once the screen's pull list shows the rows whose getter gives those texts (sorted, as "[a, b]").
	 */
	static Callable<Boolean> shows(final Activity screen, final String getter, final String texts) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview);
				if (pull == null) {
					return false;
				}
				Object adapter = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
				Set<String> shown = new TreeSet<String>();
				for (Object row : (List<?>) adapter.getClass().getMethod("getList").invoke(adapter)) {
					Method get = row.getClass().getMethod(getter);
					shown.add(String.valueOf(get.invoke(row)));
				}
				return shown.toString().equals(texts);
			}
		};
	}
}
