/*
 * Checks that getCodeMap fetches two code lists from the server in one call and keys each list by
 * its type number.
 */
package com.dorsara.system.common.datacontrol;

import static org.junit.Assert.assertEquals;

import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DropDownDataServiceTest {
	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void codeMapGivesTwoCodeListsInOneCall() {
		// The type numbers are passed as trailing arguments, and each one becomes a key of the
		// map.
		Map<String, List<PhoneCommBaseCodeDetail>> map = DropDownDataService.getCodeMap(
				RuntimeEnvironment.getApplication(), "CD040009", "CD040002");
		assertEquals(2, map.size());
		// CD040009 has three entries, the first with its question text.
		assertEquals(3, map.get("CD040009").size());
		assertEquals("您母亲的名字是？", map.get("CD040009").get(0).getText());
		// The third entry of CD040002 carries the value "3".
		assertEquals("3", map.get("CD040002").get(2).getValue());
		assertEquals("农机技术", map.get("CD040002").get(2).getText());
	}
}
