package com.dorsara.system.login.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.JEREHSpinner;
import com.elvinix.mobile.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the account tests do on the screens: wait for their worker threads, fill named fields, answer pop-ups. */
public class AcctScreens {

	/** Runs the main looper until the condition holds (the screens' workers post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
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

	/** The form field bound to the bean property name. */
	public static JEREHEditText field(Activity activity, String name) {
		return find(activity.findViewById(R.id.theForm), name);
	}

	private static JEREHEditText find(View view, String name) {
		if (view instanceof JEREHEditText && name.equals(((JEREHEditText) view).name)) {
			return (JEREHEditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			JEREHEditText found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Fills fields: name, value, name, value... */
	public static void fill(Activity activity, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			field(activity, pairs[i]).setText(pairs[i + 1]);
		}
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
