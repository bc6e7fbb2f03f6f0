/*
 * Follows a member publishing a cooperative, from the form to its view page. The form is refused
 * with no machine lines, then takes two lines added through CoopMachineSubmitActivity and is
 * submitted. A new form afterwards starts empty. The cooperative then appears in
 * MyCoopListActivity, its page lists both lines, and deleting one leaves one row on the stub
 * server. Each asynchronous load is awaited with a Callable before views are read.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.MachScreens.pick;
import static com.dorsara.system.buss.activity.MachScreens.rows;
import static com.dorsara.system.buss.activity.MachScreens.submit;
import static com.dorsara.system.buss.activity.MachScreens.text;
import static com.elvinix.mobile.Screens.field;
import static com.elvinix.mobile.Screens.toast;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CooperativeSubmitActivityTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void memberPublishesCoopWithTwoMachineLinesAndDeletesOne() throws Exception {
		CustomApplication app = MachScreens.start();
		// The registered member becomes the current user before any screen opens.
		app.vip = MachScreens.register(1, "张农机", "13800000001");

		CooperativeSubmitActivity form = Robolectric.buildActivity(CooperativeSubmitActivity.class).setup().get();
		field(form.findViewById(R.id.theForm), "coopName").setText("金丰农机合作社");
		// Submitting with a name but no machine line is refused with a toast.
		form.execRightBtnListener(0);
		assertEquals("请至少添加一个设备", toast());

		addLine(form, 1, "拖拉机", "3");
		addLine(form, 2, "收获机械", "2");
		// Two rows, one per addLine call.
		assertEquals(2, ((ListView) form.findViewById(R.id.list)).getAdapter().getCount());
		submit(form);
		// A second form after the submit; its list must be empty, so lines from the first form do
		// not carry over.
		CooperativeSubmitActivity next = Robolectric.buildActivity(CooperativeSubmitActivity.class).setup().get();
		// The area is picked first, through result code 10003, and the empty list is checked after
		// that.
		pick(next, R.id.changeLocView, 10003, new Intent().putExtra("areaName", "山东省/济南市/历下区"));
		assertEquals(0, ((ListView) next.findViewById(R.id.list)).getAdapter().getCount());

		final MyCoopListActivity list = Robolectric.buildActivity(MyCoopListActivity.class).setup().get();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == 1;
			}
		});
		// The single row is the cooperative just submitted.
		assertEquals("金丰农机合作社", text(rows(list), 0, R.id.item1));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		lv.performItemClick(rows(list).getView(0, null, lv), 0, 0);
		// Clicking row 0 starts the view page; the intent is taken from the shadow and used to
		// build that page.
		final CoopInfoViewActivity page = Robolectric.buildActivity(CoopInfoViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		final ListView machs = (ListView) page.findViewById(R.id.listview);
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return machs.getAdapter() != null && machs.getAdapter().getCount() == 2;
			}
		});
		// Row 1 is the second line, showing its brand 东方红, its type 收获机械 and its count 2.
		assertEquals("东方红自走式收获机械2台", text((BaseAdapter) machs.getAdapter(), 1, R.id.item1));
		machs.getAdapter().getView(0, null, machs).findViewById(R.id.img1).performClick();
		// img1 on row 0 asks for confirmation, and the positive button deletes the first line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return machs.getAdapter().getCount() == 1;
			}
		});
		// Only one line is left in the server's coopMachs table.
		assertEquals(1, StubServer.start().data.table("coopMachs").length());
	}

	/** One machine line through CoopMachineSubmitActivity, handed back as the form expects it. */
	private static void addLine(CooperativeSubmitActivity form, int mtid, String mtname, String number)
			throws Exception {
		form.findViewById(R.id.btnAdd).performClick();
		// The started intent is reused, so the line form is built exactly as the app started it.
		Intent started = shadowOf(form).getNextStartedActivity();
		final CoopMachineSubmitActivity line = Robolectric.buildActivity(CoopMachineSubmitActivity.class, started)
				.setup().get();
		// Type and brand arrive as picker results with codes 10002 and 10004.
		pick(line, R.mach.machType, 10002, new Intent().putExtra("mtid", mtid).putExtra("mtname", mtname));
		pick(line, R.mach.brand, 10004, new Intent().putExtra("brandId", 1).putExtra("brandName", "东方红"));
		// The standard field fills in asynchronously after type and brand are set, and the test
		// waits for it before adding the line.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) line.findViewById(R.mach.standard)).getText().length() > 0;
			}
		});
		field(line.findViewById(R.id.theForm), "machineNumber").setText(number);
		line.findViewById(R.id.btnAdd).performClick();
		// The form receives RESULT_CANCELED with no data, yet its list grows, so the line reaches
		// the form by some route other than this result intent.
		shadowOf(form).receiveResult(started, Activity.RESULT_CANCELED, null);
	}
}
