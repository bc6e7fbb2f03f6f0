/*
 * Checks that SynchronousBaseDataService, created while PlatformConstans.db.DB_CHANGED is set,
 * replaces the cached member rows with the app's current member. It clears the flag when it is
 * done.
 */
package com.dorsara.system.service;

import static com.elvinix.mobile.Screens.member;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.system.model.PhoneCommVipInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SynchronousBaseDataServiceTest {

	@Test
	public void replacesTheCachedMemberWithTheAppsOne() throws Exception {
		final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		// An older member with vipId 7 is cached first, so one row afterwards shows the old one
		// was removed, not just added to.
		JEREHDBService.saveOrUpdate(app, member(7, "旧会员", null), true);
		app.vip = member(1, "张农机", null);
		// The test waits for the service to clear this flag as its sign of completion.
		PlatformConstans.db.DB_CHANGED = true;

		Robolectric.buildService(SynchronousBaseDataService.class).create();
		// Moves the looper clock 100 ms per round so delayed work posted by the service comes due.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return !PlatformConstans.db.DB_CHANGED;
			}
		});
		List<PhoneCommVipInfo> cached = JEREHDBService.list(app, PhoneCommVipInfo.class, "select * from Phone_Comm_Vip_Info");
		assertEquals(1, cached.size());
		assertEquals("张农机", cached.get(0).getName());
	}
}
