/*
 * Checks the two ways the guide screen can start. On the first start it shows the bottom bar with
 * a login button and opens nothing by itself. On a later start it hides the bar and moves on to
 * the main tabs, whose home tab loads the top news. The second test raises the version the server
 * reports and checks that an apk is downloaded and an install view is started while the guide
 * stays open. next and run advance the paused main looper's clock and sleep briefly, so both
 * posted delays and background threads make progress; started intents are read from the
 * application.
 */
package com.dorsara.system.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.main.activity.SystemHomeActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideViewActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void firstStartOffersLoginLaterStartOpensTheHomeTabWithTheNews() throws Exception {
		StubServer.start();
		// The first setupActivity in a test counts as the first start; a second one in the same
		// test takes the later-start path.
		GuideViewActivity first = Robolectric.setupActivity(GuideViewActivity.class);
		assertEquals(View.VISIBLE, first.findViewById(R.id.bottomLay).getVisibility());
		// Nothing may be started within 30 × 100 ms = 3 s of the first start.
		assertNull(next(30));
		first.findViewById(R.id.loginBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		GuideViewActivity later = Robolectric.setupActivity(GuideViewActivity.class);
		assertEquals(View.GONE, later.findViewById(R.id.bottomLay).getVisibility());
		// A later start must open the main screen within 50 × 100 ms = 5 s.
		Intent main = next(50);
		assertEquals(SystemMainActivity.class.getName(), main.getComponent().getClassName());
		// PlatformConstans.CommParams.TabNum is 1 by the time the main screen is started.
		assertEquals(1, PlatformConstans.CommParams.TabNum);

		SystemMainActivity tabs = Robolectric.buildActivity(SystemMainActivity.class, main).setup().get();
		// The main screen hosts its tabs through a LocalActivityManager, and its current activity
		// is the home screen.
		SystemHomeActivity home = (SystemHomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
		TextView title = (TextView) home.findViewById(R.id.titleView);
		// Waits for at most 100 rounds of a 1 ms clock step plus a 20 ms sleep while the carousel
		// title is still empty.
		for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
			run(1);
		}
		// The carousel holds the stand-in's top news, newest first.
		assertEquals("夏收机具跨区作业服务启动", title.getText().toString());
	}

	@Test
	public void aNewerVersionIsDownloadedAndTheGuideStays() throws Exception {
		StubServer server = StubServer.start();
		// The first start is run and finished so that the next setupActivity is a later start.
		Robolectric.setupActivity(GuideViewActivity.class).finish();
		// Raising versionName in the server's data makes the app see a newer version on the later
		// start.
		server.data.root.getJSONObject("appVersion").put("versionName", "1.1");
		GuideViewActivity later = Robolectric.setupActivity(GuideViewActivity.class);

		Intent install = next(50);
		File apk = new File(Environment.getExternalStorageDirectory(), "zfb_app/zfb.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded apk must be exactly as long as the apk resource on the test classpath.
		assertEquals(new File(getClass().getResource("/upload/app/zfb.apk").toURI()).length(), apk.length());
		// After the install view, nothing else is started for 3 s and the guide is not finishing.
		assertNull(next(30));
		assertFalse(later.isFinishing());
	}

	/** The next screen the app opens within tenths × 100 ms (threads and the main looper's clock run meanwhile). */
	private Intent next(int tenths) throws Exception {
		Intent intent = null;
		// Each pass advances the clock by 100 ms and stops at the first intent found, so at most
		// tenths passes run.
		for (int i = 0; i < tenths && intent == null; i++) {
			run(100);
			intent = shadowOf(app).getNextStartedActivity();
		}
		return intent;
	}

	private static void run(int ms) throws Exception {
		// idleFor runs the tasks due within ms on the paused main looper; the sleep then gives
		// background threads time to post their results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(20);
	}
}
