/*
 * Starts the application's location client under Robolectric and checks that the first fix is
 * written to the locInfo shared preferences and to locAddr. Idling the main looper lets the
 * delivered fix reach the listener before anything is asserted.
 */
package com.dorsara.platform.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

	@Test
	public void firstFixIsSavedToLocInfo() {
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		// The image loader must already be available once the application has been created.
		assertNotNull(CustomApplication.getImageLoader());

		app.mLocationClient.start();
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences prefs = app.getSharedPreferences("locInfo", Context.MODE_PRIVATE);
		// Longitude and latitude are stored as strings, so they are parsed back and compared
		// within 1e-9.
		assertEquals(117.12, Double.parseDouble(prefs.getString("LOC_LON", null)), 1e-9);
		assertEquals(36.651, Double.parseDouble(prefs.getString("LOC_LAT", null)), 1e-9);
		assertEquals("济南市", prefs.getString("LOC_CITY", null));
		assertEquals("288", prefs.getString("LOC_CITYCODE", null));
		assertEquals("山东省济南市历下区泉城路", app.locAddr);
		// The listener stops the client after an accepted fix.
		assertFalse(app.mLocationClient.isStarted());
	}
}
