package com.dorsara.platform.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvinix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemServiceReceiverTest {

	@Test
	public void bootStartsThePushServiceWithTheLocalServer() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast to its receiver before the started service
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		NotificationService service = Robolectric.buildService(NotificationService.class, started).create()
				.startCommand(0, 1).get();
		// Host and port are joined so one assertion covers both.
		assertEquals("127.0.0.1:5222", service.xmppHost + ":" + service.xmppPort);
		assertEquals(R.drawable.notification, service.notificationIcon);
	}
}
