/*
 * Drives the trade form through all four trade types against StubServer while logged in as member
 * 1. It then checks what the server's trades and attachments tables hold. Each form comes from
 * open(), which puts TRADETYPE into the static OBJECT_MAP before building the activity and then
 * feeds the machine type and brand results straight to onActivityResult. Only the first form, type
 * 1, gets photos, and it must refuse a non-numeric price before anything is sent. Every submit
 * waits on count() for a new trade row and then on idle() before the next form opens, so the rows
 * land in submit order.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.TradeScreens.count;
import static com.dorsara.system.buss.activity.TradeScreens.idle;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.photo;
import static com.elvinix.mobile.Screens.toast;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.stub.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachTradeSubmitActivityTest {
	/**
	 * Kept from setUp so the test reads the tables of the server it started.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// OBJECT_MAP is static and is cleared so keys left by an earlier test cannot steer the
		// form.
		PlatformConstans.OBJECT_MAP.clear();
		login(1, "张农机", "13800000001");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void submitsTradesOfAllFourKindsOneWithPhotos() throws Exception {
		JSONArray trades = server.data.table("trades");
		JSONArray attachments = server.data.table("attachments");
		MachTradeSubmitActivity sell = open(1);
		// The picker leaves its choice in Bimp and answers 10005: the photos are uploaded at once.
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/1.JPEG"));
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/2.JPEG"));
		sell.onActivityResult(5, 10005, new Intent());
		// Both uploads must be in the attachments table before the form is filled; the trade is
		// later checked against the second row.
		waitFor(count(attachments, 2));
		waitFor(idle());
		// A price that is not a number is refused before anything is sent.
		fill(sell, "descPrice", "八万", "buyYear", "2012-05-01", "tradeDesc", "九成新");
		sell.execRightBtnListener(3);
		assertEquals("价格须为数字", toast());
		fill(sell, "descPrice", "80000");
		sell.execRightBtnListener(3);
		waitFor(count(trades, 1));
		waitFor(idle());
		// Each pass adds one trade, so after type t the table holds t rows: one from the form with
		// photos plus t-1 from this loop, for example 3 rows after type 3.
		for (int type = 2; type <= 4; type++) {
			MachTradeSubmitActivity form = open(type);
			// The prices 2000, 3000 and 4000 are numeric, so they pass the check that refused 八万.
			fill(form, "descPrice", String.valueOf(type * 1000));
			form.execRightBtnListener(3);
			waitFor(count(trades, type));
			waitFor(idle());
		}

		JSONObject first = trades.getJSONObject(0);
		// The first trade points at attachments row 1, the second row written, not at row 0.
		assertEquals(attachments.getJSONObject(1).getLong("attachmentId"), first.getLong("attachmentId"));
		assertEquals("80000", first.getString("descPrice"));
		assertEquals("九成新", first.getString("tradeDesc"));
		// The test never filled linkman or address, so the form supplies both: linkman matches the
		// logged-in member's name.
		assertEquals("张农机", first.getString("linkman"));
		assertEquals("拖拉机", first.getString("machineTypeName"));
		assertEquals("山东省济南市历下区泉城路", first.getString("address"));
		for (int i = 0; i < 4; i++) {
			// Trades were submitted as types 1 to 4 in order, so row i has tradeType i+1, and each
			// one starts with status 0.
			assertEquals(i + 1, trades.getJSONObject(i).getInt("tradeType"));
			assertEquals(0, trades.getJSONObject(i).getInt("status"));
		}
		// The type-2 form had no photos, so its trade has no attachmentId key at all.
		assertFalse(trades.getJSONObject(1).has("attachmentId"));
	}

	/** The form of the kind, located, with a tractor of the first brand chosen. */
	private static MachTradeSubmitActivity open(int tradeType) {
		// OBJECT_MAP is static and is written before the activity is built, so the new form sees
		// this trade type; every call overwrites the value.
		PlatformConstans.OBJECT_MAP.put("TRADETYPE", tradeType);
		MachTradeSubmitActivity form = Robolectric.buildActivity(MachTradeSubmitActivity.class).setup().get();
		// Runs the main-looper work queued during setup before the picker results are delivered.
		shadowOf(Looper.getMainLooper()).idle();
		// The picker answers are delivered directly instead of by clicking: 10002 carries machine
		// type 1 with its name, and 10004 carries brand 1.
		form.onActivityResult(0, 10002, new Intent().putExtra("mtid", 1).putExtra("mtname", "拖拉机"));
		form.onActivityResult(0, 10004, new Intent().putExtra("brandId", 1).putExtra("brandName", "东方红"));
		return form;
	}
}
