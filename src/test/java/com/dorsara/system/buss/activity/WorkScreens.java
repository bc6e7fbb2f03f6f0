package com.dorsara.system.buss.activity;

import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.elvinix.mobile.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the work and station tests do on the screens besides Screens: starting screens, reading and opening lists. */
public class WorkScreens {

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
		waitFor(100, new Callable<Boolean>() {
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

	/** Waits until the view shows the text. */
	public static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(100, new Callable<Boolean>() {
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
