/*
 * Submits two assessment requests from the form, one with two photos, and checks what the server
 * stores and that the list files each request under its product type tab. open builds a form and
 * feeds the machine type and brand back as activity results. Photos are added to
 * Bimp.tempSelectBitmap and reported with result 10005, which is followed by two rows in the
 * attachments table. fill sets form fields and execRightBtnListener(3) submits. Each step waits on
 * a server table's row count and then on the progress dialog closing, so the next step starts on a
 * settled screen.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.TradeScreens.count;
import static com.dorsara.system.buss.activity.TradeScreens.idle;
import static com.dorsara.system.buss.activity.TradeScreens.shows;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.photo;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
public class UsedAssessSubmitActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		PlatformConstans.OBJECT_MAP.clear();
		// The stored linkman and telNo match this login, not anything typed into the form.
		login(1, "张农机", "13800000001");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void twoRequestsOneWithPhotosAreListedUnderTheirProductType() throws Exception {
		JSONArray useds = server.data.table("usedAssesses");
		JSONArray attachments = server.data.table("attachments");
		UsedAssessSubmitActivity tractor = open(1, "拖拉机");
		// tempSelectBitmap is a static list, and its two entries lead to two attachment rows.
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/1.JPEG"));
		Bimp.tempSelectBitmap.add(photo("/sdcard/zfb_app/picpicker/2.JPEG"));
		tractor.onActivityResult(5, 10005, new Intent());
		waitFor(count(attachments, 2));
		waitFor(idle());
		fill(tractor, "remark", "拖拉机估价", "oldLevel", "八成新", "buyYear", "2012-05-01");
		// The form's fields were set by fill just before the submit reads them.
		tractor.execRightBtnListener(3);
		waitFor(count(useds, 1));
		waitFor(idle());
		UsedAssessSubmitActivity harvester = open(2, "收获机械");
		fill(harvester, "remark", "收割机估价");
		harvester.execRightBtnListener(3);
		waitFor(count(useds, 2));
		waitFor(idle());

		JSONObject first = useds.getJSONObject(0);
		// The first request carries the attachment id of the uploaded photos. The second, sent
		// without photos, has no attachmentId key at all.
		assertEquals(attachments.getJSONObject(0).getLong("attachmentId"), first.getLong("attachmentId"));
		assertEquals("张农机", first.getString("linkman"));
		assertEquals("13800000001", first.getString("telNo"));
		assertEquals("八成新", first.getString("oldLevel"));
		// fill set only the remark, old level and purchase date, so the stored address was filled
		// in without being typed.
		assertEquals("山东省济南市历下区泉城路", first.getString("address"));
		assertFalse(useds.getJSONObject(1).has("attachmentId"));

		Activity list = Robolectric.buildActivity(UsedAssessListActivity.class).setup().get();
		waitFor(shows(list, "getRemark", "[拖拉机估价]"));
		((ViewGroup) list.findViewById(R.id.list_tab_strip)).getChildAt(1).performClick();
		waitFor(shows(list, "getRemark", "[收割机估价]"));
	}

	private static UsedAssessSubmitActivity open(int mtid, String mtname) {
		UsedAssessSubmitActivity form = Robolectric.buildActivity(UsedAssessSubmitActivity.class).setup().get();
		// The idle lets the form's startup work posted to the main looper run before the results
		// arrive.
		shadowOf(Looper.getMainLooper()).idle();
		// Result code 10002 gives the machine type and 10004 the brand. The request code 0 is
		// passed for both.
		form.onActivityResult(0, 10002, new Intent().putExtra("mtid", mtid).putExtra("mtname", mtname));
		form.onActivityResult(0, 10004, new Intent().putExtra("brandId", 2).putExtra("brandName", "福田雷沃"));
		return form;
	}
}
