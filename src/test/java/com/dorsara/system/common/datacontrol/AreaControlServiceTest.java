/*
 * Checks that area lookups come from the server the first time and from the Phone_Comm_Area table
 * after that. The table is emptied first, then the provinces and the cities under 370000 are
 * fetched. A rename on the server afterwards does not change what the second city lookup returns.
 */
package com.dorsara.system.common.datacontrol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommArea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaControlServiceTest {
	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void provincesThenCitiesThenCitiesFromTheTable() throws Exception {
		StubServer server = StubServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		// An empty cache, so the areas come from the server.
		JEREHDBService.delete(ctx, "delete from Phone_Comm_Area");
		List<PhoneCommArea> provinces = AreaControlService.getAreaProvince(ctx);
		// Four provinces come back, with the province 山东省 second.
		assertEquals(4, provinces.size());
		assertEquals("山东省", provinces.get(1).getAreaName());
		// The cities are those whose parent is 370000: three, with 烟台市 third.
		List<PhoneCommArea> cities = AreaControlService.getAreaList(ctx, 370000);
		assertEquals(3, cities.size());
		assertEquals("烟台市", cities.get(2).getAreaName());

		// The server renames a city; the second call still reads the rows cached in Phone_Comm_Area.
		server.data.find("areas", "areaId", 370100).put("areaName", "改名市");
		cities = AreaControlService.getAreaList(ctx, 370000);
		assertEquals(3, cities.size());
		assertEquals("济南市", cities.get(0).getAreaName());
		// The node path joins the parent id and the city's own id with a slash.
		assertEquals("370000/370100", cities.get(0).getNodePath());
	}
}
