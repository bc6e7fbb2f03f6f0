/*
 * Submits two repair reports through MachRepairSubmitActivity against the stub server and checks
 * the stored rows. The first report gets two photos: Bimp's static selection is filled and 10005
 * is answered, which uploads the photos before the report is sent. An empty description is refused
 * by toast before anything is submitted. The second report has no photos and a different brand.
 * setUp resets the static Bimp and OBJECT_MAP and logs in member 1, whose name and phone the
 * reports must carry.
 */
package com.dorsara.system.buss.activity;

import static com.elvinix.mobile.Screens.field;
import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.stub.server.StubServer;
import com.elvinix.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MachRepairSubmitActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// Bimp's selection and max are static, so leftovers from another test would add photos
		// here.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		login(1, "张农机", "13800000001");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void reportsTwoFaultsOneWithTwoPhotos() throws Exception {
		// Type 1 and brand 1; the helper also checks the located address.
		MachRepairSubmitActivity form = open(1, 1);
		// The picker leaves its choice in Bimp and answers 10005: the photos are uploaded at once.
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/1.JPEG"));
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/2.JPEG"));
		// The Intent is empty, so the photos come from Bimp, not from the intent.
		form.onActivityResult(5, 10005, new Intent());
		JSONArray attachments = server.data.table("attachments");
		await(attachments, 2);

		// An empty description is refused before anything is sent.
		form.execRightBtnListener(3);
		assertEquals("请填写故障描述",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
		field(form, "faultDesc").setText("发动机无法启动");
		form.execRightBtnListener(3);
		JSONArray repairs = server.data.table("repairs");
		await(repairs, 1);

		// Type 2, brand 3 and no photo answer, so this report should carry no attachment.
		MachRepairSubmitActivity second = open(2, 3);
		field(second, "faultDesc").setText("割台异响");
		second.execRightBtnListener(3);
		await(repairs, 2);

		JSONObject first = repairs.getJSONObject(0);
		assertEquals("发动机无法启动", first.getString("faultDesc"));
		assertEquals("张农机", first.getString("linkman"));
		assertEquals("13800000001", first.getString("telNo"));
		assertEquals("山东省济南市历下区泉城路", first.getString("address"));
		assertEquals(36.651, first.getDouble("latitude"), 1e-6);
		// Both photos' attachmentIds equal the report's, so one id links the report to both.
		assertEquals(attachments.getJSONObject(0).getLong("attachmentId"), first.getLong("attachmentId"));
		assertEquals(attachments.getJSONObject(1).getLong("attachmentId"), first.getLong("attachmentId"));
		// The uploaded file is stored under repair/ with the attachment's file name.
		assertTrue(server.uploads.containsKey("repair/" + attachments.getJSONObject(0).getString("fileName")));
		// vipId is stored as the string "1", and status starts at 0.
		assertEquals("1", first.getString("vipId"));
		assertEquals(0, first.getInt("status"));
		// The second report, sent without a photo answer, has no attachmentId field at all.
		assertFalse(repairs.getJSONObject(1).has("attachmentId"));
		// brandId "3" comes from open(2, 3).
		assertEquals("3", repairs.getJSONObject(1).getString("brandId"));
	}

	/** The form of a logged-in member, located, with a machine type and a brand chosen. */
	private static MachRepairSubmitActivity open(int mtid, int brandId) {
		MachRepairSubmitActivity form = Robolectric.buildActivity(MachRepairSubmitActivity.class).setup().get();
		// Runs tasks posted during start-up so the address asserted below can be filled.
		shadowOf(Looper.getMainLooper()).idle();
		// Request codes 2 and 4 carry the type and brand answers with result codes 10002 and
		// 10004.
		form.onActivityResult(2, 10002, new Intent().putExtra("mtid", mtid).putExtra("mtname", "拖拉机"));
		form.onActivityResult(4, 10004, new Intent().putExtra("brandId", brandId).putExtra("brandName", "东方红"));
		assertEquals("山东省济南市历下区泉城路", ((TextView) form.findViewById(R.id.address)).getText().toString());
		return form;
	}

	static void await(JSONArray rows, int count) throws InterruptedException {
		// Up to 300 rounds of 20 ms, about 6 seconds; each round idles the main looper so
		// callbacks from background work can run on the main thread.
		for (int i = 0; i < 300 && rows.length() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the rows never reached count in time, or if more rows arrived.
		assertEquals(count, rows.length());
		// Then until the screen's work is done (its progress dialog closed).
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
