/*
 * Saves a tractor for member 1 directly through FindRepairControlService, opens it from the
 * member's machine list and checks the machine's view screen. The screen must show data loaded for
 * the machine (key state, place, rpm and a four-digit number) beside the saved serial. Picking
 * item 1 from the pop-up menu behind the tel view must start a call intent. A click on the place
 * field must start an activity carrying two route longitudes. Each screen is built from the intent
 * the previous one started, and each asynchronous result is awaited before it is asserted.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.MachScreens.rows;
import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MachineViewActivityTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void ownMachineShowsTelemetryCallsServiceAndNavigates() throws Exception {
		CustomApplication app = MachScreens.start();
		app.vip = MachScreens.register(1, "张农机", "13800000001");
		PhoneMembMach mach = new PhoneMembMach();
		mach.setVipId(1);
		mach.setMachineTypeId(1);
		mach.setMachineTypeName("拖拉机");
		mach.setBrandId(1);
		mach.setSerialNo("ZF2015A0001");
		mach.setAddress("山东省济南市历下区");
		// The machine is saved through the service rather than the form, so the list has exactly
		// one row to open.
		FindRepairControlService.saveOrUpdateMembMach(app, mach);

		final MyMachineListActivity list = Robolectric.buildActivity(MyMachineListActivity.class).setup().get();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == 1;
			}
		});
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		lv.performItemClick(rows(list).getView(0, null, lv), 0, 0);
		final MachineViewActivity view = Robolectric.buildActivity(MachineViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// keyon reading 开机 shows the loaded data has arrived, so the fields below are only checked
		// after it.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "开机".equals(text(view, R.id.keyon));
			}
		});
		// gpsLay is visible for this member's own machine.
		assertEquals(View.VISIBLE, view.findViewById(R.id.gpsLay).getVisibility());
		assertEquals("ZF2015A0001", text(view, R.id.item5));
		// The place text is not the saved address 山东省济南市历下区, so it comes from data loaded for the
		// machine and not from the record.
		assertEquals("山东省济南市历下区经十路", text(view, R.id.place));
		assertEquals("1800", text(view, R.id.mcurpm));
		// The four digit views read together as 1234, one digit in each.
		assertEquals("1234", text(view, R.id.tv_number1) + text(view, R.id.tv_number2) + text(view, R.id.tv_number3)
				+ text(view, R.id.tv_number4));

		view.findViewById(R.id.tel).performClick();
		// The tel click opens a pop-up window whose content is a ListView, and item 1 of that list
		// is picked.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 1, 1);
		Intent call = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://4000000002", call.getDataString());

		view.findViewById(R.id.place).performClick();
		// The route starts asynchronously; peek waits without taking the intent, which is read on
		// the next line.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(view).peekNextStartedActivity() != null;
			}
		});
		// Exactly two longitudes, 117.12 and 117.135, are expected, each compared to within 1e-9.
		assertArrayEquals(new double[] { 117.12, 117.135 },
				shadowOf(view).getNextStartedActivity().getDoubleArrayExtra("route_lons"), 1e-9);
	}
}
