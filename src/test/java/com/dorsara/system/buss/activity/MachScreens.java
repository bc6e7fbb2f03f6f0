package com.dorsara.system.buss.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHDBCopyTools;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;
import com.elvinix.mobile.Screens;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the machine and co-op screen tests share besides Screens: a fresh app and server, registered members, lists, pickers. */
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
	static PhoneCommVipInfo register(int vipId, String name, String mobile) throws Exception {
		StubServer.start().data.table("vips").put(new JSONObject().put("vipId", vipId).put("vipAccount", "m" + vipId)
				.put("password", "123456").put("name", name).put("mobile", mobile).put("levelName", "普通会员"));
		return Screens.member(vipId, name, mobile);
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

	/** Clicks the view that opens a picker and hands the picker's result back. */
	static void pick(Activity form, int id, int resultCode, Intent result) {
		form.findViewById(id).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), resultCode, result);
	}

	/** The submit button, then the confirm pop-up; saved when the form closes. */
	static void submit(final Activity form) throws Exception {
		form.findViewById(R.id.sub_btn).performClick();
		Screens.confirm();
		Screens.waitFor(25, new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}
}
