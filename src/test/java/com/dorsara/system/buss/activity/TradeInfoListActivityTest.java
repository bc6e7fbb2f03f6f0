/*
 * Checks that the trade list shows only trades of the kind set in TRADETYPE, and that a price
 * range and a machine type narrow it. setUp publishes five trades of member 1: two sells that
 * differ in machine type and price, and one each of kinds 2 to 4. Each step builds the list for
 * one kind and waits, through TradeScreens.shows, for the sorted set of trade descriptions. The
 * publish helpers are also used by TradeInfoDetailActivityTest.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.TradeScreens.shows;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneMachTrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeInfoListActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// sellA is machine type 1 at 80000, while sellB is machine type 5 at 150000.
		publish(1, 1, "80000", "sellA");
		publish(1, 5, "150000", "sellB");
		publish(2, 1, "3000", "buyC");
		// The rent and want trades carry an empty price string.
		publish(3, 1, "", "rentD");
		publish(4, 1, "", "wantE");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void eachKindListsItsOwnAndPriceAndMachineTypeNarrowThem() throws Exception {
		open(2, "[buyC]");
		open(3, "[rentD]");
		open(4, "[wantE]");
		TradeInfoListActivity sells = open(1, "[sellA, sellB]");
		// The range 50000 to 100000 keeps sellA (80000) and drops sellB (150000). The screen's
		// result handler is called directly with result code 10007.
		sells.onActivityResult(7, 10007, new Intent().putExtra("lowPrice", 50000L).putExtra("highPrice", 100000L));
		waitFor(shows(sells, "getTradeDesc", "[sellA]"));
		// Both bounds at 0 bring back both sells, so zero bounds work as no price limit.
		sells.onActivityResult(7, 10007, new Intent().putExtra("lowPrice", 0L).putExtra("highPrice", 0L));
		waitFor(shows(sells, "getTradeDesc", "[sellA, sellB]"));
		// With the price limit lifted, machine type 5 leaves only sellB.
		sells.onActivityResult(2, 10002, new Intent().putExtra("mtid", 5).putExtra("mtname", "播种机"));
		waitFor(shows(sells, "getTradeDesc", "[sellB]"));
	}

	/** A tractor-line trade (machine types 1 and 5) of member 1 near the app's position. */
	static void publish(int type, int mtid, String price, String desc) {
		publish(type, mtid, price, desc, null);
	}

	/**
	 * attachmentId is null for a trade without photos. Asserting CODE_SUCCESS makes a failed save
	 * stop the test here rather than at a later wait.
	 */
	static void publish(int type, int mtid, String price, String desc, Long attachmentId) {
		PhoneMachTrade trade = new PhoneMachTrade();
		trade.setAttachmentId(attachmentId);
		trade.setTradeType(type);
		trade.setMachineTypeId(mtid);
		trade.setBrandId(1);
		trade.setDescPrice(price);
		trade.setTradeDesc(desc);
		trade.setVipId(1);
		trade.setLinkman("张农机");
		trade.setAddress("山东省济南市历下区泉城路");
		trade.setLatitude(36.65);
		trade.setLongitude(117.02);
		DataControlResult result = TradeInfoControlService.saveOrUpdateTrade(RuntimeEnvironment.getApplication(), trade);
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS, result.getResultCode());
	}

	private static TradeInfoListActivity open(int tradeType, String descs) throws Exception {
		// The kind is set in the static map before the screen is built, and any value from an
		// earlier call is overwritten.
		PlatformConstans.OBJECT_MAP.put("TRADETYPE", tradeType);
		TradeInfoListActivity list = Robolectric.buildActivity(TradeInfoListActivity.class).setup().get();
		waitFor(shows(list, "getTradeDesc", descs));
		return list;
	}
}
