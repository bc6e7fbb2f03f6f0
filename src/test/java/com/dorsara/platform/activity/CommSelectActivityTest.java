/*
 * Exercises four pickers under Robolectric (machine type, brand, price range and product type)
 * against a StubServer that is started before each test and stopped after it. Each pick goes
 * through the same path: await polls until the list adapter holds the expected row count, the row
 * is tapped, and pick checks that the activity finishes with that picker's result code before it
 * returns the extras. The product type test also puts a member on the application so that
 * following a type works. It then reads the follow back from the stub's protypeConcerns table.
 */
package com.dorsara.platform.activity;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.adapter.ProductTypeListAdapter;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommSelectActivityTest {
	/**
	 * Kept so the product type test can read what the follow request stored on the server.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void machineTypePickerHandsBackTheChoiceAndNothingOnCancel() throws Exception {
		CommMachTypeSelectActivity cancelled = Robolectric.buildActivity(CommMachTypeSelectActivity.class).setup().get();
		// Backing out without a choice must leave result code 10000 and no intent, so a caller can
		// tell a cancel from a pick.
		cancelled.onBackPressed();
		assertEquals(10000, shadowOf(cancelled).getResultCode());
		assertNull(shadowOf(cancelled).getResultIntent());

		// Six machine types load; row 1 answers under code 10002 with type id 2 and its name.
		Bundle choice = pick(Robolectric.buildActivity(CommMachTypeSelectActivity.class).setup().get(), 6, 1, 10002);
		assertEquals(2, choice.getInt("mtid"));
		assertEquals("收获机械", choice.getString("mtname"));
	}

	@Test
	public void brandPickerSearchesByKeyword() throws Exception {
		CommBrandSelectActivity activity = Robolectric.buildActivity(CommBrandSelectActivity.class).setup().get();
		// Waiting for the six unfiltered brands first means the two-row count awaited next can
		// only come from the keyword search.
		await(list(activity), 6);
		((EditText) activity.findViewById(R.id.search_text)).setText("东");
		activity.findViewById(R.id.searchBtn).performClick();
		// The keyword 东 leaves two brands; row 1 is 东风 with id 6, returned under code 10004.
		Bundle choice = pick(activity, 2, 1, 10004);
		assertEquals(6, choice.getInt("brandId"));
		assertEquals("东风", choice.getString("brandName"));
	}

	@Test
	public void priceRangePickerGivesZeroForAnOpenBound() throws Exception {
		// Row 5 of six ranges has a lower bound of 500000 and no upper bound, and the open upper
		// bound comes back as highPrice 0.
		Bundle choice = pick(Robolectric.buildActivity(CommPriceRangeSelectActivity.class).setup().get(), 6, 5, 10007);
		assertEquals(500000L, choice.getLong("lowPrice"));
		assertEquals(0L, choice.getLong("highPrice"));
	}

	@Test
	public void productTypePickerFollowsATypeAndHandsBackTheChoice() throws Exception {
		// A guest sees every type's name, also for a type without a follow status bound to a recycled row.
		CommProtypeSelectActivity guest = Robolectric.buildActivity(CommProtypeSelectActivity.class).setup().get();
		await(list(guest), 4);
		((ProductTypeListAdapter) list(guest).getAdapter()).getList().get(2).setConcernStatus(null);
		View recycled = list(guest).getAdapter().getView(0, null, list(guest));
		assertEquals("植保机械", ((TextView) list(guest).getAdapter().getView(2, recycled, list(guest)).findViewById(R.id.item1))
				.getText().toString());

		// A member with id 1 on the application lets the follow button act, and the follow is sent
		// to the server.
		PhoneCommVipInfo vip = new PhoneCommVipInfo();
		vip.setVipId(1);
		((CustomApplication) RuntimeEnvironment.getApplication()).vip = vip;
		CommProtypeSelectActivity activity = Robolectric.buildActivity(CommProtypeSelectActivity.class).setup().get();
		ListView list = list(activity);
		await(list, 4);
		View row = list.getAdapter().getView(2, null, list);
		// Tapping item2 on row 2 sends the follow; the name updates asynchronously, so waitFor
		// polls until the 【已关注】 marker appears.
		row.findViewById(R.id.item2).performClick();
		final TextView name = (TextView) row.findViewById(R.id.item1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().toString().equals("植保机械【已关注】");
			}
		});
		// The server recorded a follow for product type 3, the id behind row 2.
		assertEquals("3", server.data.table("protypeConcerns").getJSONObject(0).getString("productTypeId"));
		// The row bound again, as after a scroll, still shows the follow.
		assertEquals("植保机械【已关注】", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item1))
				.getText().toString());

		// A freshly built picker must still show the follow after it reloads its four rows.
		activity = Robolectric.buildActivity(CommProtypeSelectActivity.class).setup().get();
		await(list(activity), 4);
		row = list(activity).getAdapter().getView(2, null, list(activity));
		assertEquals("植保机械【已关注】", ((TextView) row.findViewById(R.id.item1)).getText().toString());
		// Picking row 2 returns id 3 under code 10006 and the plain name, without the marker shown
		// in the list.
		Bundle choice = pick(activity, 4, 2, 10006);
		assertEquals(3, choice.getInt("ptid"));
		assertEquals("植保机械", choice.getString("ptname"));
	}

	/**
	 * Every picker uses the same listview id, so one lookup serves all four.
	 */
	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** Waits for the list's rows, taps one and returns the extras the picker hands back under resultCode. */
	private static Bundle pick(Activity activity, int rows, int position, int resultCode) throws Exception {
		ListView list = list(activity);
		await(list, rows);
		// With a null view and id 0, performItemClick still reaches the item-click listener by
		// position.
		list.performItemClick(null, position, 0);
		// The result is read only after the pick has finished the activity.
		assertTrue(activity.isFinishing());
		assertEquals(resultCode, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getExtras();
	}

	private static void await(final ListView list, final int rows) throws Exception {
		// The count must match exactly, not at least, so a list that is still loading or is
		// differently filtered keeps the wait going.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}
}
