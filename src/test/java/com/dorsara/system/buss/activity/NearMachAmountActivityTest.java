/*
 * Checks that the nearby-machine count screen reports how many published machines of one chosen
 * type lie in one chosen area. Machines are saved through FindRepairControlService before the
 * screen is built. The machine type is fed back as an activity result with code 10002, and each
 * area is fed back with code 10003 by the count helper. After each area, the helper pumps the main
 * looper until the result text fills in. A StubServer is started before each test and stopped
 * after it.
 */
package com.dorsara.system.buss.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearMachAmountActivityTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void theCountOfATypeInAnAreaMatchesThePublishedMachines() throws Exception {
		// Type 1 has two rows in the Jinan district and one in Qingdao. The type-2 row in the same
		// Jinan district must not be counted, so the expected counts are 2, 1 and 0.
		publish(1, "济南市", "历下区");
		publish(1, "济南市", "历下区");
		publish(2, "济南市", "历下区");
		publish(1, "青岛市", "市南区");
		NearMachAmountActivity screen = Robolectric.buildActivity(NearMachAmountActivity.class).setup().get();
		screen.findViewById(R.id.machType).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 10002,
				new Intent().putExtra("mtid", 1).putExtra("mtname", "拖拉机"));
		// The type is chosen before any area, so the screen answers with a toast asking for a
		// query area instead of a count.
		assertEquals("请选择查询区域", ShadowToast.getTextOfLatestToast());

		assertEquals("2", count(screen, "山东省/济南市/历下区"));
		// The heading joins the chosen area path and the type name with two spaces.
		assertEquals("山东省/济南市/历下区  拖拉机", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());
		// A path that stops at the city still counts the Qingdao row of type 1, giving 1.
		assertEquals("1", count(screen, "山东省/青岛市"));
		assertEquals("0", count(screen, "河北省/石家庄市"));
	}

	/**
	 * Every machine belongs to member 1 in the same province. Its address is the province, city
	 * and district run together, with no separators.
	 */
	private static void publish(int machineTypeId, String city, String district) {
		PhoneMembMach mach = new PhoneMembMach();
		mach.setVipId(1);
		mach.setMachineTypeId(machineTypeId);
		mach.setProvince("山东省");
		mach.setCity(city);
		mach.setDisTinct(district);
		mach.setAddress("山东省" + city + district);
		FindRepairControlService.saveOrUpdateMembMach(RuntimeEnvironment.getApplication(), mach);
	}

	/** Picks the area through the screen's area link and waits for the count it shows. */
	private static String count(NearMachAmountActivity screen, String areaName) throws Exception {
		// The text is cleared first so the wait loop below can tell a new count from the previous
		// area's count.
		TextView result = (TextView) screen.findViewById(R.id.resultText);
		result.setText("");
		// The tap starts the area picker, whose intent is taken from the shadow and answered with
		// the area path.
		screen.findViewById(R.id.changeLocView).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 10003,
				new Intent().putExtra("areaName", areaName));
		// Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so
		// results posted from the query get applied. On timeout the empty text is returned and the
		// caller's assertEquals fails.
		for (int i = 0; i < 200 && result.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return result.getText().toString();
	}
}
