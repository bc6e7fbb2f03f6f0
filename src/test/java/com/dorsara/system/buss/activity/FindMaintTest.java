/*
 * Registers two maintenance stations through the submit form, then searches for them as a third
 * member. The search is checked nearest first by machine type, filtered by brand, on the map, on a
 * station's page, in favourites and in the owner's own list. The current member is switched by
 * assigning app.vip. Picker answers are passed straight to onActivityResult with the result codes
 * and extras the pickers send. Static OBJECT_MAP keys are removed before later screens open, so
 * they do not change what those screens show.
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
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FindMaintTest {
	/**
	 * Indexed by type or brand id; slot 0 is empty so ids 1 and 2 index directly.
	 */
	private static final String[] TYPES = { "", "拖拉机", "收割机" };
	private static final String[] BRANDS = { "", "东方红", "福田雷沃" };
	/**
	 * Read when the test object is built; the tests switch user and position through it.
	 */
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void stationsAreFoundNearestFirstByBrandAndOnTheMapAndShowWhatTheyServe() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// Station one serves type 1 and brand 1, station two serves types 1 and 2 and brand 2;
		// both sit at longitude 117.120.
		register(member(1, "张三", "13800000001"), "历城维修站", 36.900, "山东省济南市历城区", new int[] { 1 }, 1);
		register(member(2, "李四", "13800000002"), "天桥维修站", 36.700, "山东省济南市天桥区", new int[] { 1, 2 }, 2);

		// A third member looks for tractor stations around where he is located (36.651, 117.120).
		app.vip = member(3, "王五", "13800000003");
		final FindMaintGuideActivity guide = start(FindMaintGuideActivity.class);
		// Result code 10002 with mtid 1 makes tractors the searched type.
		guide.onActivityResult(0, 10002, new Intent().putExtra("mtid", 1).putExtra("mtname", "拖拉机"));
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return text(guide, R.id.locAddr).length() > 0;
			}
		});
		// The search starts only after locAddr shows the located address.
		guide.findViewById(R.id.findBtn1).performClick();
		assertEquals(NearMaintStationActivity.class.getName(), started(guide));
		NearMaintStationListActivity list = start(NearMaintStationListActivity.class);
		// Both stations share longitude 117.120, so only latitude differs: 36.700−36.651=0.049° is
		// about 5.4 km and 36.900−36.651=0.249° about 27.7 km at roughly 111 km a degree, which
		// puts 天桥 first.
		assertEquals(Arrays.asList("天桥维修站·济南市 山东省济南市天桥区【5.4公里】", "历城维修站·济南市 山东省济南市历城区【27.7公里】"),
				rows(list, 2));

		// By brand (the picker's answer): only the station serving it; back, then the map marks both.
		guide.onActivityResult(0, 10004, new Intent().putExtra("brandId", 1).putExtra("brandName", "东方红"));
		// Brand 1 is served only by 历城, so the brand list has one row.
		BrandNearMaintStationListActivity brand = start(BrandNearMaintStationListActivity.class);
		assertEquals("历城维修站·济南市", rows(brand, 1).get(0).split(" ")[0]);
		brand.jumpToActivity();
		Activity map = start(BaiduMapView4MaintActivity.class);
		// The MapView is the first child of the content view, and markers are counted from its
		// overlays.
		final MapView mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return mapView.getMap().getOverlays().size() == 2;
			}
		});

		// The nearest station's page: the types and brands it serves; he favourites it.
		MaintStationViewActivity view = start(MaintStationViewActivity.class, open(list, 0));
		// The page is read only after its favourite label shows it is not yet favourited.
		waitText(view, R.id.collText, "点击收藏");
		// names() ends each name with a space, so the types give "拖拉机 收割机 " and the trimmed brands
		// add "福田雷沃" with no extra separator.
		assertEquals("天桥维修站 距5.4公里 拖拉机 收割机 福田雷沃", text(view, R.id.item1) + " " + text(view, R.id.item5)
				+ " " + names(view, R.id.list) + names(view, R.id.list2).trim());
		view.findViewById(R.id.collText).performClick();
		waitText(view, R.id.collText, "已收藏");
		assertEquals("天桥维修站·济南市", rows(start(ColMaintStationListActivity.class), 1).get(0).split(" ")[0]);
		// ISCOL is removed so it does not carry into the screens opened next.
		PlatformConstans.OBJECT_MAP.remove("ISCOL");
		// As member 2, who owns 天桥, the own list shows that station with no distance.
		app.vip = member(2, "李四", "13800000002");
		assertEquals(Arrays.asList("天桥维修站·济南市 山东省济南市天桥区"),
				rows(start(MyMaintStationListActivity.class), 1));
	}

	/** Registers a station serving the types and the brand given, at the place given, through the form. */
	private void register(PhoneCommVipInfo vip, String name, double lat, String address, int[] types, int brandId)
			throws Exception {
		app.vip = vip;
		// PAGEFLOW is cleared before each form so the previous registration's flow does not follow
		// into it.
		PlatformConstans.CommParams.PAGEFLOW.clear();
		final MaintStationSubmitActivity form = start(MaintStationSubmitActivity.class);
		// Fields are filled only after the form's own lookup has filled R.id.address, because that
		// address is replaced below.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return text(form, R.id.address).length() > 0;
			}
		});
		fill(form, "stationName", name);
		// One 10002 result per type id, as the type picker answers for each choice.
		for (int type : types) {
			form.onActivityResult(0, 10002, new Intent().putExtra("mtid", type).putExtra("mtname", TYPES[type]));
		}
		form.onActivityResult(0, 10004,
				new Intent().putExtra("brandId", brandId).putExtra("brandName", BRANDS[brandId]));
		// Setting the app's position just before submitting places the station at lat and 117.120,
		// which the distances in the test depend on.
		app.latitude = lat;
		app.lontitude = 117.120;
		((TextView) form.findViewById(R.id.address)).setText(address);
		form.findViewById(R.id.sub_btn).performClick();
		// confirm() answers the submit confirmation; the helper then waits until the form is
		// finishing.
		confirm();
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}

	/** The item1 texts of a detail list, each followed by a space. */
	private static String names(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh with a null convertView before item1 is read.
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item1)).getText()).append(' ');
		}
		return names.toString();
	}
}
