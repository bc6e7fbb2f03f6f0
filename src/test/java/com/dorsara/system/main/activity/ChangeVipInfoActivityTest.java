/*
 * Changes a member's name, area, password and security question through three settings screens. It
 * then logs in again through CustUserControlService and checks that each change reached the
 * server. A second test checks that a name-only save leaves the stored coordinates as they were.
 * Each test logs in through the service, stores the member on app.vip and sets loginToClass. pick
 * taps an area in CommAreaSelectActivity once it shows; submit taps sub_btn, answers the confirm
 * pop-up, waits for a toast ending in 成功 and then resets the recorded toasts.
 */
package com.dorsara.system.main.activity;

import static com.elvinix.mobile.Screens.confirm;
import static com.elvinix.mobile.Screens.field;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.toast;
import static com.elvinix.mobile.Screens.waitFor;
import static com.elvinix.mobile.Screens.waitForOptions;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.model.PhoneCommArea;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChangeVipInfoActivityTest {
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void nameAreaPasswordAndQuestionChangesHoldAtTheNextLogin() throws Exception {
		StubServer.start();
		CustUserControlService users = new CustUserControlService(app);
		app.vip = (PhoneCommVipInfo) users.userLogin("demo", "123456").getResultObject();
		PlatformConstans.CommParams.loginToClass = SystemMainActivity.class;
		// LIMIT_ISLEAF is reset along with LIMIT_LEVEL, since both are static picker settings.
		PlatformConstans.AreaSelectParams.LIMIT_LEVEL = 0; // no level limit left by an earlier screen (the weather's)
		PlatformConstans.AreaSelectParams.LIMIT_ISLEAF = false;

		ChangeVipInfoActivity info = Robolectric.buildActivity(ChangeVipInfoActivity.class).setup().get();
		assertEquals("张农机", field(info, "name").getText().toString());
		fill(info, "name", "李农机");
		info.findViewById(R.id.changeLocView).performClick();
		// getNextStartedActivityForResult returns the intent together with its request; the intent
		// is kept to pass back with the result.
		Intent toPicker = shadowOf(info).getNextStartedActivityForResult().intent;
		CommAreaSelectActivity picker = Robolectric.buildActivity(CommAreaSelectActivity.class, toPicker).setup().get();
		// Three picks go from province to city to district; after the district, the picker
		// finishes with result code 10003 and the district in nodeName.
		for (String name : new String[] { "山东省", "济南市", "市中区" }) {
			pick(picker, name);
		}
		assertEquals(10003, shadowOf(picker).getResultCode());
		Intent area = shadowOf(picker).getResultIntent();
		assertEquals("市中区", area.getStringExtra("nodeName"));
		// The picker's result is handed to the info screen by hand, since the two activities were
		// built separately.
		shadowOf(info).receiveResult(toPicker, 10003, area);
		// The screen joins the picked levels with "/".
		assertEquals("山东省/济南市/市中区", ((TextView) info.findViewById(R.id.address)).getText().toString());
		submit(info);

		ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		pwd.findViewById(R.id.sub_btn).performClick(); // the old password left empty: refused with the form's message
		assertEquals("请输入原密码", toast());
		fill(pwd, "oldPwd", "123456", "password", "abcdef", "pwd2", "abcdef");
		submit(pwd);

		ChangeSecurityActivity security = Robolectric.buildActivity(ChangeSecurityActivity.class).setup().get();
		JEREHSpinner question = (JEREHSpinner) security.findViewById(R.id.safeQuestionId);
		waitForOptions(question);
		// Question key 3 with a new answer replaces the member's security question.
		question.setSpinnerKey(3);
		fill(security, "safeQuestionAnswer", "实验小学");
		submit(security);

		// The old password now fails, and the new one returns the changed name and area.
		assertEquals(PlatformConstans.CodeFactroy.CODE_FAILURE, users.userLogin("demo", "123456").getResultCode());
		DataControlResult login = users.userLogin("demo", "abcdef");
		assertEquals("李农机", ((PhoneCommVipInfo) login.getResultObject()).getName());
		assertEquals("山东省/济南市/市中区", ((PhoneCommVipInfo) login.getResultObject()).getAddress());
		// checkSafeInfo succeeds with key 3 and the new answer, so the security change was stored.
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS,
				CustUserControlService.checkSafeInfo(app, "demo", "13800000001", 3, "实验小学").getResultCode());
	}

	@Test
	public void nameChangeKeepsTheStoredCoordinates() throws Exception {
		// find returns the stored record and put returns that same JSONObject, so stored is a live
		// reference that reflects whatever the save writes.
		JSONObject stored = StubServer.start().data.find("vips", "vipAccount", "demo").put("longitude", 117.02)
				.put("latitude", 36.67);
		app.vip = (PhoneCommVipInfo) new CustUserControlService(app).userLogin("demo", "123456").getResultObject();
		PlatformConstans.CommParams.loginToClass = SystemMainActivity.class;
		ChangeVipInfoActivity info = Robolectric.buildActivity(ChangeVipInfoActivity.class).setup().get();
		fill(info, "name", "李农机");
		submit(info);
		// A delta of 0 requires the coordinates to be unchanged exactly.
		assertEquals(117.02, stored.getDouble("longitude"), 0);
		assertEquals(36.67, stored.getDouble("latitude"), 0);
	}

	/** Taps the area of that name once the list shows it. */
	private static void pick(CommAreaSelectActivity picker, final String name) throws Exception {
		final ListView list = (ListView) picker.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The tap happens inside the condition, so it fires as soon as the name appears;
				// returning true ends the wait.
				for (int i = 0; i < list.getCount(); i++) {
					if (((PhoneCommArea) list.getItemAtPosition(i)).getAreaName().equals(name)) {
						list.performItemClick(null, i, i);
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Submits through the top-right button and its confirm pop-up; waits for the saved message. */
	private static void submit(Activity form) throws Exception {
		form.findViewById(R.id.sub_btn).performClick();
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String toast = ShadowToast.getTextOfLatestToast();
				return toast != null && toast.endsWith("成功");
			}
		});
		// Clearing the recorded toasts keeps the next submit's wait from matching this one's
		// success message.
		ShadowToast.reset();
	}
}
