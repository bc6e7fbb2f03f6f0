package com.elvinix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.system.model.PhoneCommVipInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: members in the app, waiting for the screens' worker threads, filling named form
 * fields, reading toasts, pop-ups and texts.
 */
public class Screens {
	/**
	 * How often waitFor runs the main looper, and how long it then leaves the workers before it checks (600 × 50 ms =
	 * 30 s). Checking only after the pause matters: a worker may make the condition true (the server got the data)
	 * just before it does the rest the test then asserts (starting a service, say).
	 */
	private static final int ROUNDS = 600;
	private static final long PAUSE_MS = 50;

	/**
	 * Runs the main looper until the condition holds (the screens' workers post back to it). Its clock stands: posts
	 * delayed for later stay pending.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(0, condition);
	}

	/**
	 * Runs the main looper until the condition holds, moving its clock on by clockMs each round so that delayed posts
	 * (tip animations, timers) come due; 0 leaves the clock standing.
	 */
	public static void waitFor(long clockMs, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < ROUNDS; i++) {
			if (clockMs > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(PAUSE_MS);
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the spinner got its options (the screens load code lists in the background). */
	public static void waitForOptions(final JEREHSpinner spinner) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getSpinnerKey() != null;
			}
		});
	}

	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A member as the login hands him to the app. */
	public static PhoneCommVipInfo member(int vipId, String name, String mobile) {
		PhoneCommVipInfo vip = new PhoneCommVipInfo();
		vip.setVipId(vipId);
		vip.setName(name);
		vip.setMobile(mobile);
		return vip;
	}

	/** Puts the member into the app as the login does. */
	public static PhoneCommVipInfo login(int vipId, String name, String mobile) {
		PhoneCommVipInfo vip = member(vipId, name, mobile);
		((CustomApplication) RuntimeEnvironment.getApplication()).vip = vip;
		return vip;
	}

	/** The input under view bound to the entity field name. */
	public static JEREHEditText field(View view, String name) {
		if (view instanceof JEREHEditText && name.equals(((JEREHEditText) view).name)) {
			return (JEREHEditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			JEREHEditText found = field(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The form's (R.id.theForm) input bound to the entity field name. */
	public static JEREHEditText field(Activity form, String name) {
		return field(form.findViewById(R.id.theForm), name);
	}

	/** Fills the form's named fields: name, value, name, value... */
	public static void fill(Activity form, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			field(form, pairs[i]).setText(pairs[i + 1]);
		}
	}

	/** A picked photo, as the picture picker hands it to a form. */
	public static ImageItem photo(String path) {
		ImageItem item = new ImageItem();
		item.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		item.setImagePath(path);
		return item;
	}

	/** The text of the latest toast, plain or of the app's own toast view. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The message of the latest pop-up. */
	public static String popMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmMsg)).getText().toString();
	}

	/** Answers the latest pop-up with its confirm button. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
	}
}
