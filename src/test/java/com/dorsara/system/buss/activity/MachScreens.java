package com.dorsara.system.buss.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHDBCopyTools;
import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the machine and co-op screen tests share: a fresh app and server, members, waiting, reading screens. */
class MachScreens {

	static CustomApplication start() throws Exception {
		StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.CommParams.PAGEFLOW.clear();
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		new JEREHDBCopyTools(app).initDB();
		return app;
	}

	/** A registered member, as the server keeps it and as the login hands it to the app. */
	static PhoneCommVipInfo member(int vipId, String name, String mobile) throws Exception {
		StubServer.start().data.table("vips").put(new JSONObject().put("vipId", vipId).put("vipAccount", "m" + vipId)
				.put("password", "123456").put("name", name).put("mobile", mobile).put("levelName", "普通会员"));
		PhoneCommVipInfo vip = new PhoneCommVipInfo();
		vip.setVipId(vipId);
		vip.setName(name);
		vip.setMobile(mobile);
		return vip;
	}

	/** Runs the main looper (and its clock) while background work goes on, until done (at most 5 s). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	/** The form's input bound to the entity field name. */
	static JEREHEditText field(View view, String name) {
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

	/** The rows of a list page (the pull list under R.id.listview). */
	static BaseAdapter rows(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A row's text at id. */
	static String text(BaseAdapter rows, int row, int id) {
		return ((TextView) rows.getView(row, null, null).findViewById(id)).getText().toString();
	}

	/** The text of the last toast, plain or of the app's own toast view. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	/** Clicks the view that opens a picker and hands the picker's result back. */
	static void pick(Activity form, int id, int resultCode, Intent result) {
		form.findViewById(id).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), resultCode, result);
	}

	/** The submit button, then the confirm pop-up; saved when the form closes. */
	static void submit(final Activity form) throws Exception {
		form.findViewById(R.id.sub_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}
}
