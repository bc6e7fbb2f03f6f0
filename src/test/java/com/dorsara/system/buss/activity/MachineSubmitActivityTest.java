/*
 * Walks one member through the machine screens. Publishing is refused while the member has no
 * name, an empty form is rejected, two machines are published and listed, one is edited and
 * another deleted, and then a new form and an untouched edit form are checked. State is held in
 * the server's machines table and in app.vip, which the test changes in place. Each screen is
 * built from the intent the previous screen started, so the clicks must happen in this order.
 * fill() supplies the pickers and the standard, and MachScreens.submit() confirms and then waits
 * for the form to finish.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.MachScreens.pick;
import static com.dorsara.system.buss.activity.MachScreens.rows;
import static com.dorsara.system.buss.activity.MachScreens.submit;
import static com.dorsara.system.buss.activity.MachScreens.text;
import static com.elvinix.mobile.Screens.toast;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MachineSubmitActivityTest {

	@After
	public void stopServer() {
		// The test starts the server through MachScreens.start(); stopping it here leaves the next
		// test to start afresh.
		StubServer.stop();
	}

	@Test
	public void memberPublishesListsEditsAndDeletesMachines() throws Exception {
		CustomApplication app = MachScreens.start();
		// The member is registered with an empty name so the form's name check fires as soon as it
		// opens.
		app.vip = MachScreens.register(1, "", "13800000001");
		MachineSubmitActivity noName = Robolectric.buildActivity(MachineSubmitActivity.class).setup().get();
		assertEquals("发布信息请先完善您的姓名", toast());
		// With no name, the form sends the member to ChangeVipInfoActivity instead of letting them
		// publish.
		assertEquals(ChangeVipInfoActivity.class.getName(),
				shadowOf(noName).getNextStartedActivity().getComponent().getClassName());
		// Setting the name on the app's member object is enough for the forms built after this
		// point to open normally.
		app.vip.setName("张农机");

		MachineSubmitActivity empty = Robolectric.buildActivity(MachineSubmitActivity.class).setup().get();
		// Send is pressed with nothing picked, and machine type is the first missing field
		// reported.
		empty.execRightBtnListener(0);
		assertEquals("请选择设备类型", toast());

		// Two machines are published: type 1 with standard key 2, then type 2 with standard key 4.
		// Each submit returns only after its form is finishing.
		submit(fill(Robolectric.buildActivity(MachineSubmitActivity.class).setup().get(), 1, "拖拉机", 2));
		submit(fill(Robolectric.buildActivity(MachineSubmitActivity.class).setup().get(), 2, "收获机械", 4));
		assertEquals(2, StubServer.start().data.table("machines").length());

		final MyMachineListActivity list = Robolectric.buildActivity(MyMachineListActivity.class).setup().get();
		// The list loads asynchronously, so the test polls until both rows are present.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == 2;
			}
		});
		// The row text joins brand, standard name, type and a count, for example 东方红 + 50-100马力 +
		// 拖拉机 + 1台. Rows keep publish order, tractor first.
		assertEquals("东方红50-100马力拖拉机1台", text(rows(list), 0, R.id.item1));
		assertEquals("东方红自走式收获机械1台", text(rows(list), 1, R.id.item1));

		// edit the harvester from its page: another standard
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// The harvester is opened at position 1, and MachineViewActivity is then built from the
		// intent the list started.
		lv.performItemClick(rows(list).getView(1, null, lv), 1, 0);
		MachineViewActivity view = Robolectric.buildActivity(MachineViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		view.findViewById(R.id.tv_btn).performClick();
		final MachineSubmitActivity edit = Robolectric.buildActivity(MachineSubmitActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		// Waits until the edit form shows the saved standard 自走式 (key 4), so the change below is
		// made on top of the loaded record.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "自走式".equals(((JEREHSpinner) edit.findViewById(R.mach.standard)).getText().toString());
			}
		});
		((JEREHSpinner) edit.findViewById(R.mach.standard)).setSpinnerKey(5);
		submit(edit);
		// The edit updates the machine in place: there are still two rows, and row 1's standard
		// name is now 背负式, set through key 5.
		assertEquals(2, StubServer.start().data.table("machines").length());
		assertEquals("背负式", StubServer.start().data.table("machines").getJSONObject(1).getString("standardName"));

		// delete the tractor
		final MyMachineListActivity again = Robolectric.buildActivity(MyMachineListActivity.class).setup().get();
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return rows(again).getCount() == 2;
			}
		});
		// A newly built list shows the edited harvester's new standard.
		assertEquals("东方红背负式收获机械1台", text(rows(again), 1, R.id.item1));
		// img1 on row 0 is the tractor's delete control, and the confirm dialog is accepted
		// through its positive button.
		rows(again).getView(0, null, null).findViewById(R.id.img1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The adapter is taken once and polled until only one row is left.
		final BaseAdapter left = rows(again);
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return left.getCount() == 1;
			}
		});
		// The server and the list agree that only the harvester remains, now at position 0.
		assertEquals(1, StubServer.start().data.table("machines").length());
		assertEquals("东方红背负式收获机械1台", text(left, 0, R.id.item1));

		// publishing again after the edit starts a new machine
		again.findViewById(R.id.btnAdd).performClick();
		// A form opened from the add button after an edit starts blank: its machine type text is
		// empty.
		MachineSubmitActivity fresh = Robolectric.buildActivity(MachineSubmitActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("", ((TextView) fresh.findViewById(R.mach.machType)).getText().toString());

		// the harvester's form left unchanged: back closes it without asking
		lv = ((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView();
		// The harvester is now the only row, at position 0.
		lv.performItemClick(left.getView(0, null, lv), 0, 0);
		view = Robolectric.buildActivity(MachineViewActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		view.findViewById(R.id.tv_btn).performClick();
		final MachineSubmitActivity unchanged = Robolectric.buildActivity(MachineSubmitActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		// Waits until the form has loaded 背负式, so the form holds exactly the saved values when
		// back is pressed.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return "背负式".equals(((JEREHSpinner) unchanged.findViewById(R.mach.standard)).getText().toString());
			}
		});
		// No field changed after loading, so back finishes the form without a confirm dialog.
		unchanged.onBackPressed();
		assertTrue(unchanged.isFinishing());
	}

	/** Type and brand from the pickers and the standard; the rest comes from the member and the location fix. */
	private static MachineSubmitActivity fill(final MachineSubmitActivity form, int mtid, String mtname, int standard)
			throws Exception {
		// Each pick clicks the field and hands back the picker result: 10002 carries the type id
		// and name, and 10004 always carries brand 1, 东方红.
		pick(form, R.mach.machType, 10002, new Intent().putExtra("mtid", mtid).putExtra("mtname", mtname));
		pick(form, R.mach.brand, 10004, new Intent().putExtra("brandId", 1).putExtra("brandName", "东方红"));
		// Waits until the standard spinner shows some text for the chosen type, then sets the
		// wanted key over it.
		waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return ((JEREHSpinner) form.findViewById(R.mach.standard)).getText().length() > 0;
			}
		});
		((JEREHSpinner) form.findViewById(R.mach.standard)).setSpinnerKey(standard);
		return form;
	}
}
