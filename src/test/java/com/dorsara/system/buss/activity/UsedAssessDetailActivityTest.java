/*
 * Drives the used-machine assessment detail screen through a reply, a refused empty reply, and an
 * answer to that reply. An assessment saved through TradeInfoControlService is opened from
 * UsedAssessListActivity by capturing the intent its row tap started. login switches the acting
 * member between steps while the detail screen stays open. send fills the reply dialog and taps
 * send, rows waits on the reply list's count, and row and text render a row through the adapter to
 * read its fields. The server's usedReplies and usedAssesses tables confirm what was stored.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.TradeScreens.shows;
import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.elvinix.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UsedAssessDetailActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// The server gets a record for member 2 with the name that the reply rows later show.
		server.data.table("vips").put(new JSONObject().put("vipId", 2).put("vipAccount", "li").put("name", "李师傅"));
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aReplyAndAnAnswerToItShowInOrderAndAnEmptyReplyIsRefused() throws Exception {
		login(1, "张农机", "13800000001");
		PhoneUsedAssess used = new PhoneUsedAssess();
		used.setMachineTypeId(1);
		used.setVipId(1);
		used.setRemark("拖拉机估价");
		TradeInfoControlService.saveOrUpdateUsed(RuntimeEnvironment.getApplication(), used);
		Activity list = Robolectric.buildActivity(UsedAssessListActivity.class).setup().get();
		waitFor(shows(list, "getRemark", "[拖拉机估价]"));
		((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		final UsedAssessDetailActivity detail = Robolectric.buildActivity(UsedAssessDetailActivity.class, intent).setup()
				.get();
		// The detail screen shows the assessment's remark in item11.
		assertEquals("拖拉机估价", ((TextView) detail.findViewById(R.id.item11)).getText().toString());

		// The switch to member 2 makes the reply come from someone other than the owner.
		login(2, "李师傅", "13800000001");
		detail.findViewById(R.id.btnAdd).performClick();
		// Two sends follow, an empty one and a filled one, yet the replies table ends with one
		// row, so the empty reply was not stored.
		send("");
		detail.findViewById(R.id.btnAdd).performClick();
		send("八成新，估价三万");
		final JSONArray replies = server.data.table("usedReplies");
		waitFor(rows(detail, 1));
		assertEquals(1, replies.length());
		// Opening the detail once counts exactly one view on the server.
		assertEquals(1, server.data.table("usedAssesses").getJSONObject(0).getInt("viewCount"));

		// Back as member 1, tapping img1 on the first row opens the reply panel aimed at that
		// reply, whose hint names the member being answered.
		login(1, "张农机", "13800000001");
		row(detail, 0).findViewById(R.id.img1).performClick();
		assertEquals("回复@李师傅", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.replyContent)).getHint());
		send("谢谢");
		waitFor(rows(detail, 2));
		// The first reply stays at position 0 and the answer is appended at 1. A plain reply hides
		// item3, while an answer shows "回复@" plus the name there.
		assertEquals("李师傅", text(row(detail, 0), R.id.item1));
		assertEquals("八成新，估价三万", text(row(detail, 0), R.id.item4));
		assertEquals(View.GONE, row(detail, 0).findViewById(R.id.item3).getVisibility());
		assertEquals("张农机", text(row(detail, 1), R.id.item1));
		assertEquals("回复@李师傅", text(row(detail, 1), R.id.item3));
		assertEquals("谢谢", text(row(detail, 1), R.id.item4));
	}

	/** Writes the reply into the open reply panel and sends it. */
	private static void send(String content) {
		// The latest dialog is used, so a btnAdd or img1 tap must have opened the reply panel just
		// before. The idle runs the work the send tap posted.
		Dialog panel = ShadowDialog.getLatestDialog();
		((EditText) panel.findViewById(R.id.replyContent)).setText(content);
		panel.findViewById(R.id.replySend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Callable<Boolean> rows(final UsedAssessDetailActivity detail, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// This list is a plain ListView with no header wrapper, so its adapter's count is
				// the number of reply rows.
				return ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount() == n;
			}
		};
	}

	/** The reply row the screen's list draws at that position. */
	private static View row(UsedAssessDetailActivity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		// A null convert view makes the adapter build a new row from its current data.
		return adapter.getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
