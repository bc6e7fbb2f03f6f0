/*
 * Checks that the navigation button on the station, work and trade detail screens opens
 * BNavigatorActivity, with the member's current place as start and the target with its coordinates
 * as end. Each detail screen is built without an intent and reads its object from
 * PlatformConstans.OBJECT_MAP under its own key. setUp starts the application's location client
 * and waits until locAddr is set before any screen is built.
 */
package com.dorsara.system.helper.activity;

import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.activity.MaintStationViewActivity;
import com.dorsara.system.buss.activity.TradeInfoDetailActivity;
import com.dorsara.system.buss.activity.WorkInfoDetailActivity;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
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
public class BNavigatorActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		// The start label on the navigator depends on locAddr, so the location client is started
		// and waited on first.
		app.mLocationClient.start();
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return app.locAddr != null;
			}
		});
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aStationAWorkAndATradeOpenTheNavigatorFromTheMember() throws Exception {
		PhoneMaintStation station = new PhoneMaintStation();
		station.setStationName("历城维修站");
		station.setLongitude(117.2);
		station.setLatitude(36.68);
		// The end label is the station name followed by longitude then latitude in parentheses:
		// "历城维修站 (117.2,36.68)".
		PlatformConstans.OBJECT_MAP.put("MAINT_STATION", station);
		assertEnds(MaintStationViewActivity.class, "历城维修站 (117.2,36.68)");

		PhoneWorkInfo work = new PhoneWorkInfo();
		work.setWorkName("小麦收割");
		work.setLongitude(117.3);
		work.setLatitude(36.7);
		PlatformConstans.OBJECT_MAP.put("WORK_INFO", work);
		assertEnds(WorkInfoDetailActivity.class, "小麦收割 (117.3,36.7)");

		// A trade's end label uses its address, where the station and the work use their names.
		PhoneMachTrade trade = new PhoneMachTrade();
		trade.setTradeType(1);
		trade.setAddress("章丘区明水");
		trade.setLongitude(117.52);
		trade.setLatitude(36.71);
		PlatformConstans.OBJECT_MAP.put("TRADE_INFO", trade);
		assertEnds(TradeInfoDetailActivity.class, "章丘区明水 (117.52,36.71)");
	}

	/** Taps the screen's navigation button; the navigator shows the member's place and the target. */
	private static void assertEnds(Class<? extends Activity> screen, String end) throws Exception {
		Activity detail = Robolectric.buildActivity(screen).setup().get();
		detail.findViewById(R.id.naviBtn).performClick();
		// The idle runs the work the tap posted, so the navigator's intent is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		Activity navi = Robolectric.buildActivity(BNavigatorActivity.class, intent).setup().get();
		// The start is the same for all three screens: the located address and (117.12,36.651),
		// again longitude first.
		assertEquals("起点：山东省济南市历下区泉城路 (117.12,36.651)", text(navi, R.id.item1));
		assertEquals("终点：" + end, text(navi, R.id.item2));
	}
}
