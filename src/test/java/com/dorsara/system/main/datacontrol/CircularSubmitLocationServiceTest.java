/*
 * Starts CircularSubmitLocationService for a member with vipId 1 and follows the stub server's
 * locations table. One period of main-looper time must yield exactly one posted position with its
 * type and member. After destroy, two more periods must add nothing.
 */
package com.dorsara.system.main.datacontrol;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommVipInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CircularSubmitLocationServiceTest {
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
	public void reportsTheFreshPositionEachPeriodUntilStopped() throws Exception {
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		// The service reads the member from app.vip; the vipId shows up in the posted row.
		app.vip = new PhoneCommVipInfo();
		app.vip.setVipId(1);
		final JSONArray locations = server.data.table("locations");
		ServiceController<CircularSubmitLocationService> service = Robolectric
				.buildService(CircularSubmitLocationService.class).create().startCommand(0, 1);

		// Advancing the looper clock by one PERIOD makes the first scheduled report due; waitFor
		// then moves the clock 100 ms per round while the worker posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircularSubmitLocationService.PERIOD));
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return locations.length() == 1;
			}
		});
		// The position, type and member are joined into one string, so a single assert shows all
		// three on failure.
		assertEquals("117.12,36.651 32768022 1", locations.getJSONObject(0).getString("longLatVal") + " "
				+ locations.getJSONObject(0).get("locationTypeId") + " " + locations.getJSONObject(0).get("vipId"));

		service.destroy();
		// After destroy, two more periods and a 300 ms sleep give any timer or worker left running
		// a chance to post; the count must still be 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * CircularSubmitLocationService.PERIOD));
		Thread.sleep(300);
		assertEquals(1, locations.length());
	}
}
