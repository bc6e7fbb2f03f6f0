/*
 * Files two tractor fault reports as member 1, then has member 2 find them through
 * HelpRepairGuideActivity. The tab screen's list must label the report at the first point 【附近】 and
 * give the other a kilometre figure. A search by brand must return only that brand's report. The
 * detail of the report with photos must show both pictures and save two files. The map tab must
 * mark both reports, and a report favourited from the detail must appear in the favourites list.
 * report(), rows(), shown() and row() are package-level helpers that MyMachRepairListActivityTest
 * also uses. Every asynchronous step is awaited by polling up to 300 times, 20 ms apart, while
 * running the main looper.
 */
package com.dorsara.system.buss.activity;

import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.adapter.NearFaultMachineListAdapter;
import com.dorsara.system.buss.datacontrol.CustCallsControlService;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearFaultMachineActivityTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// OBJECT_MAP and CommParams.PAGEFLOW are static, and both are cleared so entries from
		// earlier tests do not carry over.
		PlatformConstans.CommParams.PAGEFLOW.clear();
		login(1, "张农机", "13800000001");
		// Both reports belong to member 1, because report() reads the logged-in member. The first
		// has brand 1 and two photos, the second brand 2 and none.
		report("发动机无法启动", 1, 36.651, 117.12, 2);
		report("割台异响", 2, 36.70, 117.20, 0);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void anotherMemberFindsBothNearAndSeesThePhotos() throws Exception {
		// Switching to member 2 makes both reports someone else's.
		login(2, "李师傅", "13800000002");
		HelpRepairGuideActivity guide = Robolectric.buildActivity(HelpRepairGuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The type is delivered straight to onActivityResult as result 10002, without opening the
		// picker.
		guide.onActivityResult(0, 10002, new Intent().putExtra("mtid", 1).putExtra("mtname", "拖拉机"));
		guide.findViewById(R.id.findBtn1).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(NearFaultMachineActivity.class.getName(), next.getComponent().getClassName());

		NearFaultMachineActivity tabs = Robolectric.buildActivity(NearFaultMachineActivity.class, next).setup().get();
		// The tab host's current child is the list activity, which is read before any tab change.
		NearFaultMachineListActivity list = (NearFaultMachineListActivity) tabs.getCurrentActivity();
		ListView rows = rows(list, 2);
		TextView near = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item2);
		// Row 0, the report at the first point, ends in 【附近】, and row 1 ends in a kilometre
		// figure.
		assertTrue(near.getText().toString().endsWith("【附近】"));
		TextView far = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item2);
		assertTrue(far.getText().toString().endsWith("公里】"));
		// By brand: only that brand's report.
		guide.onActivityResult(0, 10004, new Intent().putExtra("brandId", 2));
		NearFaultMachineActivity byBrand = Robolectric.buildActivity(NearFaultMachineActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		assertEquals("割台异响", row(rows(byBrand.getCurrentActivity(), 1), 0).getFaultDesc());
		// BRANDID is removed so lists built later are not limited to brand 2.
		PlatformConstans.OBJECT_MAP.remove("BRANDID");

		// Row 0 of the first list is the report with photos.
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		FaultMachineDetailActivity view = Robolectric.buildActivity(FaultMachineDetailActivity.class, detail).setup().get();
		assertEquals("发动机无法启动", text(view, R.id.item5));
		LinearLayout pics = (LinearLayout) view.findViewById(R.id.picLay);
		File dir = new File(Environment.getExternalStorageDirectory(), "zfb_app/bbs");
		// Waits until two picture views exist and two files are in zfb_app/bbs on external
		// storage; dir.list() stays null until that folder exists.
		for (int i = 0; i < 300 && (pics.getChildCount() < 2 || dir.list() == null || dir.list().length < 2); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, pics.getChildCount());
		assertEquals(2, dir.list().length);

		// The map tab marks both.
		tabs.changeAllChild(1);
		MapView map = (MapView) ((ViewGroup) tabs.getCurrentActivity().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 300 && map.getMap().getOverlays().size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, map.getMap().getOverlays().size());

		// Favourite it; it then shows among the member's favourites.
		for (int i = 0; i < 300 && !text(view, R.id.collText).equals("点击收藏"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		view.findViewById(R.id.collText).performClick();
		for (int i = 0; i < 300 && !text(view, R.id.collText).equals("已收藏"); i++) {
			Thread.sleep(20);
			// This wait also advances the looper clock by 100 ms each round, so posts delayed
			// within that time run as well.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("已收藏", text(view, R.id.collText));
		// The favourites list must show the favourited report as its one row.
		ColFaultMachineListActivity col = Robolectric.buildActivity(ColFaultMachineListActivity.class).setup().get();
		assertEquals("发动机无法启动", row(rows(col, 1), 0).getFaultDesc());
	}

	/** A tractor (type 1) fault reported by the member at that place, with photos, as the form sends it. */
	static void report(String faultDesc, int brandId, double lat, double lng, int photos) {
		// The application is the context, and its vip supplies linkman, phone and vipId, so the
		// reporter is whoever is logged in when report() is called.
		Context ctx = RuntimeEnvironment.getApplication();
		PhoneMachRepair repair = new PhoneMachRepair();
		// With photos, the 8×8 bitmaps are uploaded first and the Long result is set as the
		// attachment id; with 0 photos no attachment id is set.
		if (photos > 0) {
			List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
			List<PhoneUploadFileInfo> infos = new ArrayList<PhoneUploadFileInfo>();
			for (int i = 0; i < photos; i++) {
				files.add(JEREHCommonStrTools.getFileInput(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 30));
				PhoneUploadFileInfo info = new PhoneUploadFileInfo();
				info.setFileType("JPEG");
				// The upload names run 0.JPEG, 1.JPEG and so on, one per photo.
				info.setOriginalName(i + ".JPEG");
				infos.add(info);
			}
			repair.setAttachmentId((Long) CustCallsControlService.custCallPicUpload(ctx, files, 0, infos).getResultObject());
		}
		// Every report made here is type 1, so a type-1 search can find all of them.
		repair.setMachineTypeId(1);
		repair.setBrandId(brandId);
		repair.setFaultDesc(faultDesc);
		repair.setLinkman(((CustomApplication) ctx).vip.getName());
		repair.setTelNo(((CustomApplication) ctx).vip.getMobile());
		repair.setAddress("山东省济南市");
		repair.setLatitude(lat);
		repair.setLongitude(lng);
		repair.setVipId(((CustomApplication) ctx).vip.getVipId());
		FindRepairControlService.saveOrUpdateMachRepair(ctx, repair);
	}

	/** The screen's list once it shows count rows. */
	static ListView rows(android.app.Activity screen, int count) throws InterruptedException {
		// Polls up to 300 times, 20 ms apart, and then asserts the count, so a timeout fails here
		// with the count actually shown.
		ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
		for (int i = 0; i < 300 && shown(lv) != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, shown(lv));
		return lv;
	}

	/**
	 * When the list wraps its adapter for header views, only the wrapped adapter's rows are
	 * counted, so headers and footers are not counted.
	 */
	private static int shown(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/**
	 * The list's adapter must be a HeaderViewListAdapter wrapping a NearFaultMachineListAdapter,
	 * or the cast throws; i indexes that adapter's list.
	 */
	static PhoneMachRepair row(ListView lv, int i) {
		return ((NearFaultMachineListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getList().get(i);
	}
}
