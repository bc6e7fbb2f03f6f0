/*
 * Seeds the server with members 2 to 4, their machines at known distances and a coop for member 4,
 * then logs in member 1 at longitude 117.12, latitude 36.651. One test searches from
 * FindDriverGuideActivity by type and by two buttons and checks the order, distance text and
 * filtering of the list each search opens. It then opens member 4's driver page and switches its
 * tab to the coop. The other test favourites member 3 from the driver page and checks the
 * favourites list before and after unfavouring. search() and favourites() build the list from the
 * started intent and wait for it to load before anything reads it.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.MachScreens.rows;
import static com.dorsara.system.buss.activity.MachScreens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NearCustUserListActivityTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Three owners about 0.9, 4.5 and 20 km east/north of the located member (117.12, 36.651). */
	private CustomApplication owners() throws Exception {
		// Member 1 is registered last and is the only one put in app.vip; members 2 to 4 exist
		// only on the server.
		CustomApplication app = MachScreens.start();
		MachScreens.register(2, "张三", "13800000002");
		MachScreens.register(3, "李四", "13800000003");
		MachScreens.register(4, "王五", "13800000004");
		// At latitude 36.651, 0.01° and 0.05° of longitude are about 0.89 km and 4.46 km, and
		// member 4's extra 0.18° of latitude is about 20 km.
		machine(app, 3, 1, 117.130, 36.651, false);
		// This is the only machine with cross set.
		machine(app, 2, 1, 117.170, 36.651, true);
		machine(app, 4, 1, 117.120, 36.831, false);
		// Member 4 also owns the only type-2 machine, so a type-2 search finds member 4 alone.
		machine(app, 4, 2, 117.120, 36.831, false);
		PhoneMembCoop coop = new PhoneMembCoop();
		coop.setVipId(4);
		coop.setCoopName("王家合作社");
		PhoneMembCoopMach line = new PhoneMembCoopMach();
		line.setMachineTypeId(2);
		// The coop belongs to member 4 and has one type-2 line; the driver page's second tab shows
		// it.
		FindRepairControlService.saveOrUpdateCoop(app, coop, Arrays.asList(line));
		app.vip = MachScreens.register(1, "张农机", "13800000001");
		return app;
	}

	/**
	 * The address is 济南 plus the owner's id, so the distance text in item2 shows whose machine a
	 * row is.
	 */
	private static void machine(CustomApplication app, int vipId, int mtid, double lng, double lat, boolean cross) {
		PhoneMembMach mach = new PhoneMembMach();
		mach.setVipId(vipId);
		mach.setMachineTypeId(mtid);
		mach.setBrandId(1);
		mach.setIsCross(cross);
		mach.setAddress("济南" + vipId);
		mach.setLongitude(lng);
		mach.setLatitude(lat);
		FindRepairControlService.saveOrUpdateMembMach(app, mach);
	}

	@Test
	public void nearOwnersNearestFirstByTypeAndDriverPage() throws Exception {
		owners();
		FindDriverGuideActivity guide = Robolectric.buildActivity(FindDriverGuideActivity.class).setup().get();
		// A type-1 search through findBtn1 lists all three owners nearest first: member 3 at about
		// 0.89 km, member 2 at 4.46 km, then member 4 at about 20 km.
		BaseAdapter near = rows(search(guide, 1, R.id.findBtn1, 3));
		assertEquals("李四", text(near, 0, R.id.item1));
		assertEquals("张三", text(near, 1, R.id.item1));
		assertEquals("王五", text(near, 2, R.id.item1));
		// item2 joins the address and the distance in 【】; member 2 at about 4.46 km shows as
		// 4.5公里.
		assertEquals("济南2【4.5公里】", text(near, 1, R.id.item2));
		// findBtn3 with type 1 lists a single row, member 2's, which is the only machine with
		// cross set.
		assertEquals("济南2【4.5公里】", text(rows(search(guide, 1, R.id.findBtn3, 1)), 0, R.id.item2));

		// A type-2 search lists member 4 alone.
		Activity byType = search(guide, 2, R.id.findBtn1, 1);
		ListView lv = ((PullToRefreshListView) byType.findViewById(R.id.listview)).getRefreshableView();
		lv.performItemClick(rows(byType).getView(0, null, lv), 0, 0);
		final DriverInfoViewActivity page = Robolectric.buildActivity(DriverInfoViewActivity.class,
				shadowOf(byType).getNextStartedActivity()).setup().get();
		final ListView tabList = (ListView) page.findViewById(R.id.listview);
		// The page's list holds member 4's two machines once it has loaded.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return tabList.getAdapter() != null && tabList.getAdapter().getCount() == 2;
			}
		});
		assertEquals("王五", ((TextView) page.findViewById(R.id.item1)).getText().toString());
		// stvCallBack(1) switches the page's list to its second tab, where the coop shows.
		page.stvCallBack(1);
		assertEquals("王家合作社", text((BaseAdapter) tabList.getAdapter(), 0, R.id.item1));
	}

	@Test
	public void favouriteDriverIsListedUntilUnfavoured() throws Exception {
		owners();
		// KEYID picks the owner the page shows, member 3, without going through a search.
		PlatformConstans.OBJECT_MAP.put("KEYID", 3);
		DriverInfoViewActivity page = Robolectric.buildActivity(DriverInfoViewActivity.class).setup().get();
		final TextView coll = (TextView) page.findViewById(R.id.collText);
		// Waits for the page to show the not-favourite state before clicking, so the click starts
		// from a known state.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "点击收藏".equals(coll.getText().toString());
			}
		});
		page.findViewById(R.id.collImg).performClick();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "已收藏".equals(coll.getText().toString());
			}
		});
		// A newly built favourites list shows 李四 as row 0.
		assertEquals("李四", text(rows(favourites()), 0, R.id.item1));

		page.findViewById(R.id.collImg).performClick();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "点击收藏".equals(coll.getText().toString());
			}
		});
		// After unfavouring, the favourites list loads with no rows.
		assertEquals(0, rows(favourites()).getCount());
	}

	/** Picks the type in the guide, presses a search button and waits for the list it opens to show count rows. */
	@SuppressWarnings("unchecked")
	private static Activity search(FindDriverGuideActivity guide, int mtid, int button, final int count)
			throws Exception {
		// The type goes back as result 10002 with the name 类型 plus the id; the checks only look at
		// the rows.
		MachScreens.pick(guide, R.id.machType, 10002,
				new Intent().putExtra("mtid", mtid).putExtra("mtname", "类型" + mtid));
		guide.findViewById(button).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		// The list class is read from the started intent, so one helper serves whichever list each
		// button opens; the cast from Class.forName is unchecked.
		final Activity list = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
		return list;
	}

	/** The favourite owners' list, once loaded. */
	private static Activity favourites() throws Exception {
		final Activity list = Robolectric.buildActivity(ColCustUserListActivity.class).setup().get();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the empty panel tempImgPanel is visible or at least one row
				// has loaded, so both an empty and a filled list end it.
				return list.findViewById(R.id.tempImgPanel).getVisibility() == View.VISIBLE
						|| rows(list).getCount() > 0;
			}
		});
		return list;
	}
}
