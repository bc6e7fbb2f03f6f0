/*
 * Checks pop windows that answer through activity methods named as strings. JEREHConfirmPopWindow
 * is opened twice on one screen, closed once by confirm and once by cancel, and the screen records
 * each call with the index it received. JEREHSubmitCallBackPopWindow is shown for a failed result,
 * and its resubmit button answers through the confirm method.
 */
package com.dorsara.platform.ui.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;
import com.elvinix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JEREHConfirmPopWindowTest {

	/**
	 * Public methods with an Integer parameter, because the windows know them only by the names
	 * passed in; calls keeps them in the order they arrive.
	 */
	public static class Screen extends Activity {
		final List<String> calls = new ArrayList<String>();

		public void callBackConfirm(Integer index) {
			calls.add("confirm" + index);
		}

		public void callBackCancel(Integer index) {
			calls.add("cancel" + index);
		}
	}

	/**
	 * Clicks in whichever dialog was shown last, so each click reaches the window opened just
	 * before it.
	 */
	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void confirmAndCancelCallTheScreenMethodsByName() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		JEREHConfirmPopWindow window = new JEREHConfirmPopWindow();
		// The same screen fills both activity arguments of init.
		window.init(screen, "确认提交当前数据?", screen, "callBackConfirm", "callBackCancel");
		assertTrue(window.isShow());
		click(R.id.btnConfirm);
		// Confirm closes the window, so it must be opened again before cancel can be tried.
		assertFalse(window.isShow());
		window.init(screen, "确认提交当前数据?", screen, "callBackConfirm", "callBackCancel");
		click(R.id.btnCancel);
		// Confirm passes 1 and cancel passes 0, recorded in call order.
		assertEquals(Arrays.asList("confirm1", "cancel0"), screen.calls);
	}

	@Test
	public void failedSubmitOffersResubmitWithCodeZero() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		new JEREHSubmitCallBackPopWindow().createConfirmPanelPop(screen,
				new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, "网络错误"), screen,
				"callBackConfirm", "callBackCancel", "重新提交");
		click(R.id.btnConfirm);
		// On a failure result, the resubmit button reuses the confirm name but passes 0.
		assertEquals(Arrays.asList("confirm0"), screen.calls);
	}
}
