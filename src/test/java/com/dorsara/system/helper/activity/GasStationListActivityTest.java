/*
 * Drives the gas-station list screen end to end under Robolectric, against the StubServer that
 * setUp starts and tearDown stops around each test. The single test waits for the list to load and
 * checks the rows' order and distance text. It then taps a row's img1 and img2 buttons and the
 * screen's tv_btn, and follows each started intent: into the navigator screen, a call intent and
 * the map screen. The helpers adapter and rows read rows straight from the list's adapter rather
 * than from laid-out views.
 */
package com.dorsara.system.helper.activity;

import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GasStationListActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void listsStationsNearestFirstCallsNavigatesAndMapsThem() throws Exception {
		// setup() takes the activity through create, start and resume, so its loading of stations
		// begins here.
		final GasStationListActivity list = Robolectric.buildActivity(GasStationListActivity.class).setup().get();
		// This wait only proves the nearest station has arrived first; the full order and the
		// distances are asserted on the next line.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).toString().startsWith("[中国石油泉城路加油站");
			}
		});
		// The expected text pins both distance forms the rows use: a bare number for the nearest
		// station and a value with "km" for the others.
		assertEquals("[中国石油泉城路加油站 420.0, 壳牌经十路加油站 2.9km, 中国石化历山路加油站 7.0km]", rows(list).toString());

		// The row is inflated fresh with no convertView or parent, so its buttons carry the
		// listeners the adapter sets on them.
		View row = adapter(list).getView(0, null, null);
		row.findViewById(R.id.img1).performClick();
		// Idling the main looper runs any work the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The navigator screen is built from the intent the list started, so its start and end
		// lines show the coordinates the list put into that intent.
		Activity navi = Robolectric.buildActivity(BNavigatorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("起点：山东省济南市历下区泉城路 (117.12,36.651)", text(navi, R.id.item1));
		assertEquals("终点：中国石油泉城路加油站 (117.124,36.653)", text(navi, R.id.item2));

		row.findViewById(R.id.img2).performClick();
		// getNextStartedActivity removes the intent it returns, so each call yields the start that
		// followed the previous read.
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel://0531-86020001", call.getAction() + " " + call.getData());

		list.findViewById(R.id.tv_btn).performClick();
		Activity map = Robolectric.buildActivity(BaiduMapView4GasStationActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The map screen's content view holds the MapView as its first child, so no view id is
		// needed to reach it.
		final MapView mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		// Waits for three overlays, the same count as the rows listed above.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return mapView.getMap().getOverlays().size() == 3;
			}
		});
		// The map centres on latitude 36.651, the start point's latitude shown on the navigator
		// screen.
		assertEquals(36.651, mapView.getMap().getMapStatus().target.latitude, 1e-9);
	}

	/**
	 * The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter, so it is
	 * unwrapped to reach the station rows without any header or footer rows.
	 */
	private static ListAdapter adapter(Activity list) {
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	/** Name and distance of each row. */
	private static List<String> rows(Activity list) {
		// Each entry joins the item1 text and the item3 text with a space, so the list's toString
		// reads as "[name distance, ...]".
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = adapter(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.item1)).getText() + " "
					+ ((TextView) row.findViewById(R.id.item3)).getText());
		}
		return rows;
	}
}
