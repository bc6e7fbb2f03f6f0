/*
 * Logs a member in through CustUserControlService against the stub server and drives
 * SystemVipInfoActivity through points and counts, avatar upload, daily sign-in, a failed upload
 * and logout. The single test depends on its order: the sign-in raises the points the reopened
 * screen shows, the server is stopped before the second upload, and logout clears app.vip so a
 * freshly built screen sends the user to login.
 */
package com.dorsara.system.main.activity;

import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static com.elvinix.mobile.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SystemVipInfoActivityTest {
	/**
	 * The member set in this field is what the screens read as the logged-in user; logout is
	 * expected to null it.
	 */
	private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		// Stops the server also when an assertion failed before the test's own stop.
		StubServer.stop();
	}

	@Test
	public void showsPointsAndCountsKeepsTheAvatarChecksInOnceADayAndLogsOut() throws Exception {
		StubServer server = StubServer.start();
		// The machine and collection rows carry vipId 1, so the logged-in member is expected to
		// see one of each, the counts open() waits for.
		server.data.table("machines").put(new JSONObject().put("machineId", 1).put("vipId", 1));
		server.data.table("collections").put(new JSONObject().put("collectionId", 1).put("vipId", 1)
				.put("bussinessNo", "10002").put("keyId", 7));
		// The login's result object is put into the app as the login screen would put it.
		app.vip = (PhoneCommVipInfo) new CustUserControlService(app).userLogin("demo", "123456").getResultObject();
		final SystemVipInfoActivity centre = open();
		assertEquals("普通会员", text(centre, R.id.levelName));
		assertEquals("120", text(centre, R.vip.remainscore));
		assertEquals("1", text(centre, R.id.ccount2));

		// Avatar: gallery, crop, upload; the screen shows the picture the stand-in keeps.
		centre.findViewById(R.id.headText).performClick();
		// Item 0 of the avatar dialog starts the gallery; answering it with a content Uri makes
		// the screen start the crop activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(centre).getNextStartedActivityForResult();
		shadowOf(centre).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// imgLay turns visible only after the upload has finished and the picture is shown, so the
		// server's uploads are checked after it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return centre.findViewById(R.id.imgLay).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(server.uploads.containsKey(app.vip.getHeadPicUrl()));

		// The click handler is called directly, without a view.
		centre.signIn(null);
		waitForToast("签到成功");
		assertEquals("1", text(centre, R.vip.contin));
		// A second sign-in on the same day is refused, and the shown day count stays at 1.
		centre.signIn(null);
		waitForToast("今天已经签到过了");
		SystemVipInfoActivity reopened = open();
		// 125 against the earlier 120 means the sign-in added five points; a freshly opened screen
		// shows it, so the value comes from reloaded member data.
		assertEquals("125", text(reopened, R.vip.remainscore));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.imgLay).getVisibility());

		// A failed upload (stand-in stopped) is told and keeps the member logged in.
		StubServer.stop();
		// With the server stopped, the same gallery and crop steps make the upload fail.
		reopened.findViewById(R.id.item0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		gallery = shadowOf(reopened).getNextStartedActivityForResult();
		shadowOf(reopened).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		crop = shadowOf(reopened).getNextStartedActivityForResult();
		shadowOf(reopened).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// Waits for the progress dialog to close, which marks the end of the failed upload.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(app.vip);
		assertEquals("上传失败请稍后再试", ShadowToast.getTextOfLatestToast());

		reopened.findViewById(R.id.logout).performClick();
		// Confirming the logout dialog; idling the main looper then runs the work it posts before
		// app.vip and the started intent are checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.vip);
		assertEquals(LoginActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
		// With no member set, the screen starts LoginActivity as soon as it is created.
		SystemVipInfoActivity guarded = Robolectric.buildActivity(SystemVipInfoActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(guarded).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the centre and waits for its member data (own machines) and favourite counts. */
	private static SystemVipInfoActivity open() throws Exception {
		// Waits for the background loads of both the machine count and the collection count before
		// returning the screen.
		final SystemVipInfoActivity centre = Robolectric.buildActivity(SystemVipInfoActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(centre, R.lay1.machCount).equals("1") && text(centre, R.id.ccount2).equals("1");
			}
		});
		return centre;
	}
}
