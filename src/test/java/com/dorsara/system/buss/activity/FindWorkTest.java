/*
 * Publishes two works through the work form, then finds them as a third member. The works are
 * checked nearest first in a list, by area and by map centre on the map, on a detail page, in
 * favourites, and after the owner closes one. publish fills the form and hands it a machine line
 * through OBJECT_MAP and a RESULT_CANCELED callback. It also sets the app position so each work
 * lands at its own latitude. Static OBJECT_MAP keys such as SEARCHADDR, ISCOL and ISMYSUB are
 * removed after use so they do not change later screens, and users are switched by assigning
 * app.vip.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.WorkScreens.open;
import static com.dorsara.system.buss.activity.WorkScreens.rows;
import static com.dorsara.system.buss.activity.WorkScreens.start;
import static com.dorsara.system.buss.activity.WorkScreens.started;
import static com.dorsara.system.buss.activity.WorkScreens.waitText;
import static com.elvinix.mobile.Screens.confirm;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.member;
import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FindWorkTest {
	/**
	 * Read once when the test object is built; it holds the current member and the position the
	 * screens use.
	 */
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void workOfTwoMembersIsFoundNearestFirstOnListAndMapFavouritedAndLeavesWhenClosed() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// Two works at longitude 117.120, one at latitude 36.900 and one at 36.700.
		publish(member(1, "张三", "13800000001"), "秋收玉米", 36.900, "山东省济南市济阳区");
		publish(member(2, "李四", "13800000002"), "麦田深翻", 36.700, "山东省济南市天桥区");

		// A third member looks for tractor work around where he is located (36.651, 117.120).
		app.vip = member(3, "王五", "13800000003");
		final FindWorkGuideActivity guide = start(FindWorkGuideActivity.class);
		// Result code 10002 with mtid 1 makes tractors the searched machine type.
		guide.onActivityResult(0, 10002, new Intent().putExtra("mtid", 1).putExtra("mtname", "拖拉机"));
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return text(guide, R.id.locAddr).length() > 0;
			}
		});
		// The search starts only after locAddr shows the located address.
		guide.findViewById(R.id.findBtn1).performClick();
		assertEquals(NearWorkInfoActivity.class.getName(), started(guide));
		NearWorkInfoListActivity list = start(NearWorkInfoListActivity.class);
		// Only latitude differs: 0.049° from 36.651 is about 5.4 km and 0.249° about 27.7 km at
		// roughly 111 km a degree, so 麦田深翻 comes first; both show the 200亩 set in publish.
		assertEquals(Arrays.asList("麦田深翻(200亩) 山东省济南市天桥区【5.4公里】", "秋收玉米(200亩) 山东省济南市济阳区【27.7公里】"),
				rows(list, 2));

		// The map of an area marks the work there; moved, it searches around its new centre without the area.
		PlatformConstans.OBJECT_MAP.put("SEARCHADDR", "天桥区");
		Activity map = start(BaiduMapView4NearWorkActivity.class);
		final MapView mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(100, markers(mapView, 1));
		// That single marker sits at 麦田深翻's latitude, 36.700.
		assertEquals(36.700, ((Marker) mapView.getMap().getOverlays().get(0)).getPosition().latitude, 1e-9);
		// After the centre moves to 36.8, 117.2, the expected count of two shows the search runs
		// around the new centre and finds both works.
		MapStatus moved = new MapStatus.Builder().target(new LatLng(36.8, 117.2)).build();
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(moved));
		waitFor(100, markers(mapView, 2));
		// Removed so later screens do not search by this area.
		PlatformConstans.OBJECT_MAP.remove("SEARCHADDR");

		// He opens the nearest work: its machines, and he favourites it.
		WorkInfoDetailActivity detail = start(WorkInfoDetailActivity.class, open(list, 0));
		waitText(detail, R.id.collText, "点击收藏");
		// item3 shows the page's text for key 1, which publish set on the envid spinner.
		assertEquals("麦田深翻 距5.4公里 平原",
				text(detail, R.id.item1) + " " + text(detail, R.id.item9) + " " + text(detail, R.id.item3));
		// The single machine line handed in by publish.
		assertEquals(1, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
		detail.findViewById(R.id.collText).performClick();
		waitText(detail, R.id.collText, "已收藏");
		assertEquals("麦田深翻(200亩)", rows(start(ColWorkInfoListActivity.class), 1).get(0).split(" ")[0]);
		// ISCOL is removed so the favourite state does not carry into later screens.
		PlatformConstans.OBJECT_MAP.remove("ISCOL");

		// Its owner closes it from his own list; the near list then shows only the other work.
		app.vip = member(2, "李四", "13800000002");
		Activity mine = start(MyWorkInfoListActivity.class);
		assertEquals(Arrays.asList("麦田深翻(200亩) 山东省济南市天桥区"), rows(mine, 1));
		WorkInfoDetailActivity own = start(WorkInfoDetailActivity.class, open(mine, 0));
		// tv_btn on the owner's page closes the work once the confirmation dialog is accepted.
		own.findViewById(R.id.tv_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitText(own, R.id.tv_btn, "已关闭");
		// ISMYSUB is removed before switching back to the searcher.
		PlatformConstans.OBJECT_MAP.remove("ISMYSUB");
		app.vip = member(3, "王五", "13800000003");
		// The closed work is gone, and only 秋收玉米 remains in the near list.
		assertEquals("秋收玉米(200亩)", rows(start(NearWorkInfoListActivity.class), 1).get(0).split(" ")[0]);
	}

	/** Publishes a work needing one tractor, at the place given, through the form. */
	private void publish(PhoneCommVipInfo vip, String workName, double lat, String address) throws Exception {
		app.vip = vip;
		// PAGEFLOW is cleared so the previous publish's flow does not carry into this form.
		PlatformConstans.CommParams.PAGEFLOW.clear();
		final WorkInfoSubmitActivity form = start(WorkInfoSubmitActivity.class);
		final JEREHSpinner env = (JEREHSpinner) form.findViewById(R.id.envid);
		// The envid spinner's choices and the form's address both arrive asynchronously, and both
		// must be present before the key is set and the fields are filled.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return env.getSpinnerKey() != null && text(form, R.id.address).length() > 0;
			}
		});
		env.setSpinnerKey(1);
		// fill takes field name and value pairs.
		fill(form, "workName", workName, "workAmount", "200亩", "startTime", "2099-06-01", "endTime", "2099-06-10");
		// The machine line as CoopMachineSubmitActivity hands it back.
		PhoneMembCoopMach mach = new PhoneMembCoopMach();
		mach.setMachineTypeId(1);
		mach.setMachineTypeName("拖拉机");
		mach.setBrandId(1);
		mach.setBrandName("东方红");
		mach.setMachineNumber(2);
		// Put here just before the RESULT_CANCELED callback with no data, which is when the form
		// takes the line.
		PlatformConstans.OBJECT_MAP.put("CUST_MACHINE", mach);
		form.onActivityResult(0, Activity.RESULT_CANCELED, null);
		// The position at submit time decides where the work is placed, so each publish uses its
		// own latitude.
		app.latitude = lat;
		app.lontitude = 117.120;
		// The area picker's answer comes back through the same callback: no second machine line, no toast.
		int toasts = ShadowToast.shownToastCount();
		form.onActivityResult(0, 10003, new Intent().putExtra("areaName", address));
		assertEquals(toasts, ShadowToast.shownToastCount());
		form.findViewById(R.id.sub_btn).performClick();
		// confirm() answers the submit confirmation; the form is then awaited until it is
		// finishing.
		confirm();
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}

	private static Callable<Boolean> markers(final MapView mapView, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Map overlays are counted as markers here.
				return mapView.getMap().getOverlays().size() == count;
			}
		};
	}
}
