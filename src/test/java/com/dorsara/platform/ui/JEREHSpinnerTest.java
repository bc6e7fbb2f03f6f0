/*
 * Drives a JEREHSpinner inside a bare activity. Codes parsed from a JSON "rows" array become the
 * spinner's choices, and the first one is shown at once. Picking another choice through the
 * spinner's dialog calls the screen method named with setOnclick. That method reads the key back,
 * so the test sees both the callback and the new label.
 */
package com.dorsara.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.http.JSONUtil;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JEREHSpinnerTest {

	public static class Screen extends Activity {
		JEREHSpinner spinner;
		Object chosen;

		/**
		 * Public, with an Integer parameter, because the spinner is given only the method's name;
		 * it reads the key from the spinner and ignores its argument.
		 */
		public void onSpinnerSelectedListener(Integer param) {
			chosen = spinner.getSpinnerKey();
		}
	}

	@Test
	public void choosingACodeReportsItsValueToTheScreen() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		List<PhoneCommBaseCodeDetail> codes = new JSONUtil().parseArray(PhoneCommBaseCodeDetail.class,
				"{\"rows\":[{\"value\":\"1\",\"text\":\"挖掘机\"},{\"value\":\"2\",\"text\":\"装载机\"}]}", "rows");
		screen.spinner = new JEREHSpinner(screen, Robolectric.buildAttributeSet().build());
		screen.spinner.setOnclick("onSpinnerSelectedListener");
		screen.spinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(codes));
		assertEquals("挖掘机", screen.spinner.getSpinnerKeyValue());

		screen.spinner.performClick();
		// Index 1 is the second code, the one with value "2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// The key comes back as Integer 2, not the JSON string "2": assertEquals compares boxed
		// objects here, so a string key would fail.
		assertEquals(2, screen.chosen);
		assertEquals("装载机", screen.spinner.getSpinnerKeyValue());
	}
}
