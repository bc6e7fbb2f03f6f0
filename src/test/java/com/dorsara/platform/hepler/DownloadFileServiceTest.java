/*
 * Tests fault-photo download end to end against a StubServer. A PNG is uploaded through
 * CustCallsControlService, then FaultMachineDetailActivity is opened through
 * PlatformConstans.OBJECT_MAP, the way the fault list opens it. The first test checks that the
 * photo shows in the detail screen and is stored in the local attachment table. It must also show
 * the downloaded icon, be listed by FileLocalListActivity and open as an image view. The second
 * test removes the server's uploads and expects the failure toast.
 */
package com.dorsara.platform.hepler;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.adapter.AttachmentListAdapter;
import com.dorsara.system.buss.activity.FaultMachineDetailActivity;
import com.dorsara.system.buss.datacontrol.CustCallsControlService;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.helper.activity.FileLocalListActivity;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {
	/**
	 * Kept so a test can empty the server's stored uploads.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// OBJECT_MAP and downFileMap are static, so entries left by an earlier test would
		// otherwise carry into this one.
		PlatformConstans.OBJECT_MAP.clear();
		Constans.Cache.downFileMap.clear();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aFaultPhotoDownloadsIsListedAsDownloadedAndOpens() throws Exception {
		final FaultMachineDetailActivity detail = open(photo());
		// The wait needs both one picture view in picLay and an empty downFileMap, so it ends only
		// after the download bookkeeping is cleared as well.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) detail.findViewById(R.id.picLay)).getChildCount() == 1
						&& Constans.Cache.downFileMap.isEmpty();
			}
		});
		// The downloaded attachment's row is read back from the local table to get its detail id
		// and file size.
		PhoneCommAttachmentDetail photo = JEREHDBService.singleLoadBySQL(detail, PhoneCommAttachmentDetail.class,
				"select * from Phone_Comm_Attachment_Detail");
		AttachmentListAdapter attachments = new AttachmentListAdapter(detail, Arrays.asList(photo));
		// getCount runs before getView, in the same order a ListView uses.
		attachments.getCount();
		TextView row = (TextView) attachments.getView(0, null, null).findViewById(R.id.textView);
		// The row's left compound drawable must be the downloaded icon, compared by resource id.
		assertEquals(R.drawable.icon_fw_downloaded, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());

		final FileLocalListActivity files = Robolectric.buildActivity(FileLocalListActivity.class).setup().get();
		// The local file list must hold exactly one entry, and its name must end in fault.png, the
		// original name given at upload.
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) files.findViewById(R.id.list)).getAdapter().getCount() == 1
						&& ((TextView) ((ListView) files.findViewById(R.id.list)).getAdapter().getView(0, null, null)
								.findViewById(R.id.fileName)).getText().toString().endsWith("fault.png");
			}
		});

		// The picture's click target has an id built by letterToNum from "b" followed by the
		// attachment detail id.
		detail.findViewById(JEREHCommNumTools.letterToNum("b" + photo.getAttachmentDetailId())).performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		// Action and MIME type are compared as one string, so a failure shows both.
		assertEquals(Intent.ACTION_VIEW + " image/*", view.getAction() + " " + view.getType());
		// The opened file's size on disk must equal the stored size, proving the whole PNG was
		// written.
		assertEquals((long) photo.getFileSize(), new File(view.getData().getPath()).length());
	}

	@Test
	public void aPhotoMissingOnTheServerEndsInTheFailureMessage() throws Exception {
		long attachmentId = photo();
		// With the stored upload gone the download fails, and the screen must report it with the
		// generic failure toast.
		server.uploads.clear();
		open(attachmentId);
		waitFor(100, new Callable<Boolean>() {
			public Boolean call() {
				return "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A repair call's photo on the server; its attachment id. */
	private static long photo() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 PNG is small but a real image, so it decodes like a real photo.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		PhoneUploadFileInfo info = new PhoneUploadFileInfo();
		info.setOriginalName("fault.png");
		info.setFileType("png");
		// The upload's result object is the new attachment id, boxed as a Long.
		return (Long) CustCallsControlService.custCallPicUpload(RuntimeEnvironment.getApplication(),
				Arrays.asList(new ByteArrayInputStream(png.toByteArray())), 0, Arrays.asList(info)).getResultObject();
	}

	/** Opens the fault's detail screen as the fault list does. */
	private static FaultMachineDetailActivity open(long attachmentId) {
		PhoneMachRepair repair = new PhoneMachRepair();
		// The repair carries only the attachment id; together with MTID 1 it is all the detail
		// screen is given before it is built.
		repair.setAttachmentId(attachmentId);
		PlatformConstans.OBJECT_MAP.put("FAULT_MACHINE", repair);
		PlatformConstans.OBJECT_MAP.put("MTID", 1);
		return Robolectric.buildActivity(FaultMachineDetailActivity.class).setup().get();
	}
}
