package com.dorsara.system.buss.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the work and station tests do on the screens: members, waiting for workers and timers, reading lists. */
public class WorkScreens {

	/** A member as the login puts him into the app. */
	public static PhoneCommVipInfo member(int vipId, String name, String mobile) {
		PhoneCommVipInfo vip = new PhoneCommVipInfo();
		vip.setVipId(vipId);
		vip.setName(name);
		vip.setMobile(mobile);
		return vip;
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(30);
		}
		throw new AssertionError("timed out");
	}

	public static ListView listView(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The texts a list screen shows: item1 and item2 of each row. */
	public static List<String> rows(Activity list) {
		ListView view = listView(list);
		ListAdapter adapter = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.item1)).getText() + " "
					+ ((TextView) row.findViewById(R.id.item2)).getText());
		}
		return rows;
	}

	/** Waits until the list screen shows count rows; returns them. */
	public static List<String> rows(final Activity list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == count;
			}
		});
		return rows(list);
	}

	/** Taps row i and returns the screen it starts. */
	public static Intent open(Activity list, int i) {
		ListView view = listView(list);
		view.performItemClick(view, i, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the view shows the text. */
	public static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, id).equals(text);
			}
		});
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The class name of the screen the activity started last. */
	public static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
