package com.dorsara.platform.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JEREHCommonDateToolsTest {

	/** The home teaser and the exchange screens read 3 as "first date is later" (expired). */
	@Test
	public void compareDateCodesAtTheFormatsPrecision() {
		assertEquals(1, JEREHCommonDateTools.compareDate("2024-01-05", "2024-01-06", "yyyy-MM-dd"));
		assertEquals(2, JEREHCommonDateTools.compareDate("2024-01-05", "2024-01-05 23:30:00", "yyyy-MM-dd"));
		assertEquals(3, JEREHCommonDateTools.compareDate("2024-01-06", "2024-01-05 23:30:00", "yyyy-MM-dd"));
	}
}
