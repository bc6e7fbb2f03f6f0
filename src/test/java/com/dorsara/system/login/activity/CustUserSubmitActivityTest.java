/*
 * Registers two new members in a row through the registration form and checks that each one is
 * handed to the login screen, logged in and remembered. register fills and submits the form, then
 * follows the started intents from the form to the login screen and on to the main screen, and
 * returns the login screen. The login screen returned for the second member is then used to check
 * its account list. The StubServer is started inside the test and stopped after it; app is the
 * shared CustomApplication whose vip field holds the logged-in member.
 */
package com.dorsara.system.login.activity;

import static com.elvinix.mobile.Screens.confirm;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.waitFor;
import static com.elvinix.mobile.Screens.waitForOptions;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CustUserSubmitActivityTest {
	/**
	 * The application is shared by every screen, so its vip field shows which member the login
	 * screen logged in.
	 */
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void eachNewMemberIsLoggedInAndBothAreRemembered() throws Exception {
		StubServer server = StubServer.start();
		register("farmer1", "13900000001");
		// The member is registered at the place the phone is located.
		assertEquals("山东省济南市历下区泉城路", server.data.find("vips", "vipAccount", "farmer1").getString("address"));
		LoginActivity login = register("farmer2", "13900000002");
		// The account list, newest login first: picking the second entry fills the first member and his password.
		login.popMenuItemClick(1);
		assertEquals("farmer1", ((TextView) login.findViewById(R.cust.vipAccount)).getText().toString());
		assertEquals("pw123456", ((TextView) login.findViewById(R.cust.password)).getText().toString());
	}

	/** Registers through the form; the form hands on to the login screen, which logs the new member in. */
	private LoginActivity register(final String account, String mobile) throws Exception {
		final CustUserSubmitActivity form = Robolectric.buildActivity(CustUserSubmitActivity.class).setup().get();
		JEREHSpinner question = (JEREHSpinner) form.findViewById(R.id.safeQuestionId);
		// setSpinnerKey(2) below needs the question options loaded, so the wait for them comes
		// first.
		waitForOptions(question);
		// fill takes field-name and value pairs; both password fields are given the same value so
		// the form's match check passes.
		fill(form, "vipAccount", account, "password", "pw123456", "pwd2", "pw123456", "mobile", mobile, "name", "王" + account,
				"safeQuestionAnswer", "济南");
		question.setSpinnerKey(2);
		form.findViewById(R.sub.subBtn).performClick();
		// Submitting shows a confirmation pop-up, which confirm answers.
		confirm();
		Intent toLogin = next(form);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// The login screen built from the form's intent logs in on its own; no button is tapped
		// before the main screen is started.
		Intent toMain = next(login);
		assertEquals(SystemMainActivity.class.getName(), toMain.getComponent().getClassName());
		// app.vip now holds the new member, showing the login used the account just registered.
		assertEquals(account, app.vip.getVipAccount());
		return login;
	}

	private static Intent next(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so polling does not consume
				// it; getNextStartedActivity then takes it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}
}
