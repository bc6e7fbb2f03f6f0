package com.dorsara.system.buss.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/** What the trade and assessment tests do on the screens: log in, wait, fill named fields, read lists. */
public class TradeScreens {

	/** Puts the member into the app as the login does. */
	static void login(int vipId, String name) {
		PhoneCommVipInfo vip = new PhoneCommVipInfo();
		vip.setVipId(vipId);
		vip.setName(name);
		vip.setMobile("13800000001");
		((CustomApplication) RuntimeEnvironment.getApplication()).vip = vip;
	}

	/** Runs the main looper until the condition holds (the screens' workers post back to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** True once the screen's progress dialog is closed. */
	static Callable<Boolean> idle() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	static Callable<Boolean> count(final JSONArray rows, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows.length() == n;
			}
		};
	}

	/**
	 * True once the screen's pull list shows the rows whose getter gives those texts (sorted, as "[a, b]").
	 */
	static Callable<Boolean> shows(final Activity screen, final String getter, final String texts) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview);
				if (pull == null) {
					return false;
				}
				Object adapter = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
				Set<String> shown = new TreeSet<String>();
				for (Object row : (List<?>) adapter.getClass().getMethod("getList").invoke(adapter)) {
					Method get = row.getClass().getMethod(getter);
					shown.add(String.valueOf(get.invoke(row)));
				}
				return shown.toString().equals(texts);
			}
		};
	}

	/** Fills the form's named fields: name, value, name, value... */
	static void fill(Activity form, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			find(form.findViewById(R.id.theForm), pairs[i]).setText(pairs[i + 1]);
		}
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

	static ImageItem photo(String path) {
		ImageItem item = new ImageItem();
		item.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		item.setImagePath(path);
		return item;
	}

	/** The text of the latest toast (the screens' own toast view). */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
