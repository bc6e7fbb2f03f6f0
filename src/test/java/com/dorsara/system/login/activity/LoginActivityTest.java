/*
 * Walks the login screen through an empty account, a wrong password, a successful login, a failed
 * login with another account, and an offline login with no network. Each outcome is read from a
 * toast, the message pop-up through popMessage, the application's vip field, or the intent the
 * screen started. logIn types an account and a password and taps the login button. A StubServer is
 * started in the test and stopped after it.
 */
package com.dorsara.system.login.activity;

import static com.elvinix.mobile.Screens.popMessage;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void refusesEmptyAccountAndWrongPasswordAndLogsInOfflineWithTheRememberedAccount() throws Exception {
		StubServer.start();
		// As from the guide on a first start: no screen asked for the login.
		PlatformConstans.CommParams.loginToClass = null;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.user.loginBtn).performClick();
		// The toast uses a custom view, so its text is read from that view's R.id.message
		// TextView.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
		assertEquals(login.getString(R.string.login_username_enptyMsg), toast.getText().toString());

		logIn(login, "demo", "654321");
		// The refusal arrives after a server round trip, so the test waits for a dialog that has a
		// confirmMsg view.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.confirmMsg) != null;
			}
		});
		assertEquals("用户名或密码错误", popMessage());
		// A refused login leaves app.vip null.
		assertNull(app.vip);
		logIn(login, "demo", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.vip != null;
			}
		});
		assertEquals(SystemMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A failed try with another account leaves the remembered one as it was in the drop-down.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The dialog current before the failed attempt is kept, so the wait ends only once a newer
		// dialog appears.
		final Dialog refused = ShadowDialog.getLatestDialog();
		logIn(again, "nobody", "123456");
		waitFor(() -> ShadowDialog.getLatestDialog() != refused);
		// iv_more opens the remembered-account pop-up window, and item 0 of its list is the
		// account remembered from the successful login.
		again.findViewById(R.id.iv_more).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		assertEquals("demo", ((TextView) again.findViewById(R.cust.vipAccount)).getText().toString());

		// No network: the prompt's offline choice checks the password against the account this phone remembers.
		app.vip = null;
		// setActiveNetworkInfo(null) makes the connectivity manager report no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The new screen pre-fills the remembered account.
		assertEquals("demo", ((TextView) offline.findViewById(R.cust.vipAccount)).getText().toString());
		logIn(offline, "demo", "000000");
		// With no network, logging in shows the tip_no_net prompt; its cancel button takes the
		// offline path, which refuses the wrong password with login_offline_error and leaves
		// app.vip null.
		assertEquals(offline.getString(R.string.tip_no_net), popMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertEquals(offline.getString(R.string.login_offline_error), popMessage());
		assertNull(app.vip);
		logIn(offline, "demo", "123456");
		// With the remembered password, the same offline choice sets app.vip and starts the main
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertEquals("demo", app.vip.getVipAccount());
		assertEquals(SystemMainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}

	private static void logIn(LoginActivity login, String account, String password) {
		((TextView) login.findViewById(R.cust.vipAccount)).setText(account);
		((TextView) login.findViewById(R.cust.password)).setText(password);
		login.findViewById(R.user.loginBtn).performClick();
	}
}
