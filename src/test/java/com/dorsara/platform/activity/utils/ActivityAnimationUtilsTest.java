/*
 * Checks forward and back navigation through ActivityAnimationUtils, using two empty activities on
 * a plain Application. A forward commonTransition must start the target with the given extra. The
 * one-argument back transition must start the screen recorded in PAGEFLOW, restore that screen's
 * tab number and finish the current activity.
 */
package com.dorsara.platform.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.system.base.PageFlowEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityAnimationUtilsTest {

	/**
	 * Bare activities let the transitions run without the app's real screens or layouts.
	 */
	public static class Home extends Activity {
	}

	public static class Detail extends Activity {
	}

	@Test
	public void backReturnsToTheScreenBeforeOnItsTab() {
		// PAGEFLOW is static and outlives single tests, so it is emptied and then seeded with Home
		// on tab 2 as the screen to return to.
		PlatformConstans.CommParams.PAGEFLOW.clear();
		PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(Home.class, 2));
		Home home = Robolectric.buildActivity(Home.class).setup().get();

		// The JEREHProperty with key KEYID and value 7 must arrive on the started intent as a
		// serializable extra.
		ActivityAnimationUtils.commonTransition(home, Detail.class, 4, 0, 0, 0, new JEREHProperty("KEYID", 7));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Detail.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getSerializableExtra("KEYID"));

		Detail detail = Robolectric.buildActivity(Detail.class, next).setup().get();
		ActivityAnimationUtils.commonTransition(detail, 4);
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(Home.class.getName(), back.getComponent().getClassName());
		// Going back restores Home's recorded tab 2 into TabNum and leaves PAGEFLOW with one
		// entry.
		assertEquals(2, PlatformConstans.CommParams.TabNum);
		assertEquals(1, PlatformConstans.CommParams.PAGEFLOW.size());
		assertTrue(detail.isFinishing());
	}
}
