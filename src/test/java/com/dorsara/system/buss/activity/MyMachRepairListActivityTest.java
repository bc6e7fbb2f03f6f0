/*
 * Has the owner close one of their own fault reports and then checks that it drops out of the near
 * list. setUp logs in member 1 and files two tractor reports of brand 1, without photos, at two
 * points through NearFaultMachineActivityTest.report(). The test opens the owner's list and then
 * the detail of the report at position 1, and waits for that detail to load. It confirms the close
 * and waits for the button to read 已关闭. It then changes OBJECT_MAP for a near search around the
 * first report's point, and only the report still open comes back.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.NearFaultMachineActivityTest.row;
import static com.dorsara.system.buss.activity.NearFaultMachineActivityTest.rows;
import static com.dorsara.system.buss.activity.WorkScreens.waitText;
import static com.elvinix.mobile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.elvinix.mobile.R;
import com.elvinix.mobile.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyMachRepairListActivityTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		Screens.login(1, "张农机", "13800000001");
		// report() reads the logged-in member, so both reports belong to member 1.
		NearFaultMachineActivityTest.report("发动机无法启动", 1, 36.651, 117.12, 0);
		NearFaultMachineActivityTest.report("割台异响", 1, 36.70, 117.20, 0);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void ownerClosesAReportAndItLeavesTheNearList() throws Exception {
		MyMachRepairListActivity mine = Robolectric.buildActivity(MyMachRepairListActivity.class).setup().get();
		// Waits until both reports are listed.
		ListView lv = rows(mine, 2);
		// Position 1 is clicked without a view, and the detail intent is taken from what the list
		// started.
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		FaultMachineDetailActivity view = Robolectric.buildActivity(FaultMachineDetailActivity.class, detail).setup().get();
		// Polls up to 300 times, 20 ms apart, running the main looper each time, until statusLay
		// is visible, which shows the detail has loaded.
		for (int i = 0; i < 300 && view.findViewById(R.id.statusLay).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("待维修", text(view, R.id.item7));

		view.findViewById(R.id.tv_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button text changes to 已关闭 once the close has gone through.
		waitText(view, R.id.tv_btn, "已关闭");

		// The closed report leaves the near list.
		PlatformConstans.OBJECT_MAP.remove("ISMYSUB");
		// With ISMYSUB removed and the type and search point set to the first report's place, the
		// list built next is the near list.
		PlatformConstans.OBJECT_MAP.put("MTID", 1);
		PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 36.651);
		PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 117.12);
		NearFaultMachineListActivity near = Robolectric.buildActivity(NearFaultMachineListActivity.class).setup().get();
		// One row is left: the report that was not closed.
		assertEquals("发动机无法启动", row(rows(near, 1), 0).getFaultDesc());
	}
}
