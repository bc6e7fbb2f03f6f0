/*
 * Walks the forum flow against a stub server. It covers the thread list, a thread's detail with
 * its picture and reply, a guest being sent to log in, and a member replying to the thread and
 * then to a reply. setUp seeds the server tables and clears static maps the screens share, so each
 * run starts from the same data. The user is switched by writing CustomApplication.vip. Screen
 * loads are awaited through Callables passed to waitFor, and sending a reply idles the main looper
 * so its posted work runs.
 */
package com.dorsara.system.buss.activity;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BbsThreadListActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// OBJECT_MAP and PAGEFLOW are static and outlive a test, so leftovers from earlier tests
		// would change what the screens read.
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.CommParams.PAGEFLOW.clear();
		// vipId 2 is the member that login("李师傅") plays, matching the id set in login.
		server.data.table("vips").put(new JSONObject().put("vipId", 2).put("vipAccount", "li").put("name", "李师傅"));
		server.data.table("attachments").put(new JSONObject().put("attachmentId", 50).put("attachmentDetailId", 50)
				.put("pathName", "news/").put("fileName", "1.png").put("fileType", "png"));
		// Thread 2 gets attachment 50, the one picture the detail page must show.
		server.data.find("bbsThreads", "threadId", 2).put("attachmentId", 50);
		// One existing reply on thread 2 from member 1, with no parent reply, so the detail list
		// starts with this single row.
		server.data.table("bbsReplies").put(new JSONObject().put("replyId", 1).put("threadId", 2).put("vipId", 1)
				.put("content", "有人遇到过吗").put("parentReplyId", 0).put("createDate", "2015-05-30 20:00:00"));
		// Starts as a guest, so the first add-reply press is refused.
		login(null);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aMemberRepliesToAThreadAndToAReplyAGuestIsSentToLogIn() throws Exception {
		Activity list = Robolectric.buildActivity(BbsThreadListActivity.class).setup().get();
		waitFor(titles(list, "[玉米播种机漏播怎么办, 小麦收割机割台怎么调, 拖拉机冬季保养经验]"));
		((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		final BbsThreadDetailActivity detail = Robolectric.buildActivity(BbsThreadDetailActivity.class, intent).setup()
				.get();
		// One row, the reply seeded in setUp.
		waitFor(rows(detail, 1));
		assertEquals("排种盘转得正常，但是隔几米就漏一穴。", ((TextView) detail.findViewById(R.id.item5)).getText().toString());
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.picLay)).getChildCount());

		detail.findViewById(R.id.btnAdd).performClick();
		// A guest pressing add-reply only starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("李师傅");
		detail.findViewById(R.id.btnAdd).performClick();
		send("清理一下排种盘");
		waitFor(rows(detail, 2));
		// img1 on the seeded reply opens the panel addressed to that reply's author, as the hint
		// shows.
		row(detail, 0).findViewById(R.id.img1).performClick();
		assertEquals("回复@张农机", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.replyContent)).getHint());
		send("我换了排种盘就好了");
		waitFor(rows(detail, 3));
		// Row 1 is the first new reply; its item3 label is hidden because it answers the thread,
		// not a reply.
		assertEquals("清理一下排种盘", text(row(detail, 1), R.id.item4));
		assertEquals(View.GONE, row(detail, 1).findViewById(R.id.item3).getVisibility());
		assertEquals("李师傅", text(row(detail, 2), R.id.item1));
		// Row 2 answers the seeded reply, so it shows its writer and the reply-to label.
		assertEquals("回复@张农机", text(row(detail, 2), R.id.item3));

		// With MBBST set to 2, BbsThreadMineListActivity must show only the thread opened above.
		PlatformConstans.OBJECT_MAP.put("MBBST", 2);
		waitFor(titles(Robolectric.buildActivity(BbsThreadMineListActivity.class).setup().get(), "[玉米播种机漏播怎么办]"));
	}

	/**
	 * null means a guest; any name gives a member with vipId 2, stored where the screens read the
	 * current user.
	 */
	private static void login(String name) {
		PhoneCommVipInfo vip = null;
		if (name != null) {
			vip = new PhoneCommVipInfo();
			vip.setVipId(2);
			vip.setName(name);
		}
		((CustomApplication) RuntimeEnvironment.getApplication()).vip = vip;
	}

	/** Writes the reply into the open reply panel and sends it. */
	private static void send(String content) {
		Dialog panel = ShadowDialog.getLatestDialog();
		((EditText) panel.findViewById(R.id.replyContent)).setText(content);
		panel.findViewById(R.id.replySend).performClick();
		// Runs the main looper's pending tasks so the send's posted work goes through before the
		// next wait.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The thread titles the screen's list shows, e.g. "[a, b]". */
	private static Callable<Boolean> titles(final Activity screen, final String expected) {
		// Compares the list's toString form, so order, commas and spaces must match expected
		// exactly.
		return new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
				// Unwraps the pull list's header adapter so only thread rows are read, not header
				// views.
				ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
				List<String> shown = new ArrayList<String>();
				for (int i = 0; i < adapter.getCount(); i++) {
					// Builds each row afresh with a null convertView and reads its item1 title.
					shown.add(text(adapter.getView(i, null, lv), R.id.item1));
				}
				return shown.toString().equals(expected);
			}
		};
	}

	private static Callable<Boolean> rows(final BbsThreadDetailActivity detail, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount() == n;
			}
		};
	}

	private static View row(BbsThreadDetailActivity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.list);
		// A fresh row view for the position, built without reuse, so its texts reflect the
		// adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
