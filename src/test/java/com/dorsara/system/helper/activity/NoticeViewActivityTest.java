/*
 * Follows one notice attachment from the notice list, through its download and opening on the
 * notice page, to the local-files screen, where it is opened again and then deleted. A StubServer
 * is started and stopped around each test. Views on the notice page are found by ids computed with
 * JEREHCommNumTools.letterToNum plus one. The final checks cover each place the file shows up: the
 * files list, the disk, and the LocalFileInfo rows counted through JEREHDBService.
 */
package com.dorsara.system.helper.activity;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.LocalFileInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NoticeViewActivityTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aNoticeAttachmentDownloadsThenIsListedOpenedAndDeleted() throws Exception {
		NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.listview)).getRefreshableView();
		// list.getAdapter() is the wrapped adapter, so the count of four includes the footer row
		// as well as the three notices.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		assertEquals("夏收跨区作业安排通知", text(list.getAdapter().getView(0, null, null), R.id.item1));
		// The footer row below the three notices opens nothing.
		list.performItemClick(null, 3, 0);
		assertNull(shadowOf(notices).getNextStartedActivity());
		// Position 0 is the first notice; the page is built from the intent its click started.
		list.performItemClick(null, 0, 0);
		final NoticeViewActivity notice = Robolectric
				.buildActivity(NoticeViewActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		// The annex layout gets one child view per attachment once the page's data has arrived.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) notice.findViewById(R.id.annex)).getChildCount() == 1;
			}
		});
		// The label shows the size in KB with one decimal: 451 bytes / 1024 ≈ 0.44, shown as
		// 0.4KB.
		assertEquals("跨区作业安排.pdf(0.4KB)", text(notice.findViewById(R.id.annex), JEREHCommNumTools.letterToNum("t") + 1));

		// The first tap starts the download; the wait ends once Constans.Cache.downFileMap is
		// empty again.
		notice.findViewById(JEREHCommNumTools.letterToNum("v") + 1).performClick();
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return Constans.Cache.downFileMap.isEmpty();
			}
		});
		// Once the file is on disk, the icon shows the PDF drawable.
		ImageView icon = (ImageView) notice.findViewById(JEREHCommNumTools.letterToNum("i") + 1);
		assertEquals(R.drawable.image_icon_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A second tap on the same view opens the downloaded file with ACTION_VIEW and the
		// application/pdf type instead of downloading it again.
		notice.findViewById(JEREHCommNumTools.letterToNum("v") + 1).performClick();
		Intent view = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " application/pdf", view.getAction() + " " + view.getType());
		File file = new File(view.getData().getPath());
		// The saved file is 451 bytes, the size the annex label rounds to 0.4KB.
		assertEquals(451, file.length());

		final FileLocalListActivity files = Robolectric.buildActivity(FileLocalListActivity.class).setup().get();
		final ListAdapter rows = ((ListView) files.findViewById(R.id.list)).getAdapter();
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				// The files screen fills its list after it is built, so the test waits for the
				// single downloaded file to appear.
				return rows.getCount() == 1 && !rows.isEmpty();
			}
		});
		// Tapping a row opens a choice dialog: item 0 opens the file, and item 1 deletes it once
		// the positive button confirms.
		rows.getView(0, null, null).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(file.getPath(), shadowOf(files).getNextStartedActivity().getData().getPath());

		rows.getView(0, null, null).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the deletion work posted to the main looper before the list, the disk and
		// the table are checked.
		shadowOf(Looper.getMainLooper()).idle();
		rows.getCount();
		assertTrue(rows.isEmpty());
		assertFalse(file.exists());
		// The deletion also removes the file's LocalFileInfo record, leaving none in the table.
		assertEquals(0, JEREHDBService.count(files, LocalFileInfo.class));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
