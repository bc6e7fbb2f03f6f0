/*
 * Exercises the trade detail screen opened from the trade lists: its photos, its view count,
 * favouriting by another member, and closing by the owner. Trades are published with
 * TradeInfoListActivityTest.publish, the acting member is set with login, and the public list's
 * kind is chosen by putting TRADETYPE into PlatformConstans.OBJECT_MAP. openFirst taps the top row
 * and builds the detail screen from the intent that tap started. Assertions read both the screens
 * and the server's tables through server.data, which reflect the requests as they arrive.
 */
package com.dorsara.system.buss.activity;

import static com.dorsara.system.buss.activity.TradeInfoListActivityTest.publish;
import static com.dorsara.system.buss.activity.TradeScreens.idle;
import static com.dorsara.system.buss.activity.TradeScreens.shows;
import static com.dorsara.system.buss.activity.WorkScreens.waitText;
import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.text;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TradeInfoDetailActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// OBJECT_MAP is static and outlives a test, so clearing it keeps an earlier TRADETYPE or
		// trade entry from steering these screens.
		PlatformConstans.OBJECT_MAP.clear();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void showsItsPhotosAndAnotherMemberFavouritesIt() throws Exception {
		// The trade (sell kind 1, machine type 1, price 80000) is published by member 1 with two
		// uploaded photos. Member 2 then logs in, so the viewer is not the owner and sees the
		// favourite control.
		publish(1, 1, "80000", "sellA", upload(2));
		login(2, "李师傅", "13800000001");
		PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
		Activity list = Robolectric.buildActivity(TradeInfoListActivity.class).setup().get();
		final TradeInfoDetailActivity detail = openFirst(list, "[sellA]");
		// The list row shows both photos' thumbnails.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// A fresh row view is built from the adapter wrapped inside the pull list's header
		// adapter, so the check covers what a row draws, not a recycled view.
		final LinearLayout thumbnails = (LinearLayout) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()
				.getView(0, null, rows).findViewById(R.id.picLay);
		// Thumbnails fill in asynchronously, so both children and both of their drawables are
		// waited for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return thumbnails.getChildCount() == 2 && ((ImageView) thumbnails.getChildAt(0)).getDrawable() != null
						&& ((ImageView) thumbnails.getChildAt(1)).getDrawable() != null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) detail.findViewById(R.id.picLay)).getChildCount() == 2;
			}
		});
		// A tap on a photo not stored here downloads it, and the finished download is handled.
		int photo = server.data.table("attachments").getJSONObject(0).getInt("attachmentDetailId");
		detail.findViewById(JEREHCommNumTools.letterToNum("b" + photo)).performClick();
		// The download counts as handled once the progress dialog is closed and the key "-1_" plus
		// the photo id has left downFileMap.
		waitFor(100, () -> !ShadowDialog.getLatestDialog().isShowing()
				&& !Constans.Cache.downFileMap.containsKey("-1_" + photo));
		assertEquals("点击收藏", text(detail, R.id.collText));
		assertEquals("出售东方红拖拉机", text(detail, R.id.item1));
		assertEquals("出售信息", text(detail, R.id.top_title));
		// Opening the detail once raised the server's view count from none to exactly 1.
		assertEquals(1, server.data.table("trades").getJSONObject(0).getInt("viewCount"));

		detail.findViewById(R.id.collImg).performClick();
		final JSONArray favourites = server.data.table("collections");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourites.length() == 1;
			}
		});
		// A second of main-looper time lets delayed UI work run before the favourite label is read
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("已收藏", text(detail, R.id.collText));
		// The favourites list for the logged-in member 2 now shows the trade.
		Activity col = Robolectric.buildActivity(ColTradeInfoListActivity.class).setup().get();
		waitFor(shows(col, "getTradeDesc", "[sellA]"));
	}

	@Test
	public void ownerClosesOneFromHisTradesAndItLeavesTheList() throws Exception {
		// With the server out of reach the product types come back empty: the screen stays, without tabs.
		StubServer.stop();
		Activity offline = Robolectric.buildActivity(MyTradeInfoListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowLog.getLogsForTag("json").isEmpty();
			}
		});
		// The sleep and idle let anything posted after the failed request run before checking that
		// the screen did not finish.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offline.isFinishing());
		StubServer.start();
		publish(1, 1, "80000", "sellA");
		publish(1, 1, "90000", "sellB");
		// Member 1 owns both trades, so his own list shows both. openFirst opens the newest row,
		// sellB.
		login(1, "张农机", "13800000001");
		TradeInfoDetailActivity detail = openFirst(Robolectric.buildActivity(MyTradeInfoListActivity.class).setup().get(),
				"[sellA, sellB]");
		// On the owner's own trade the operLay panel is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.operLay).getVisibility());
		detail.findViewById(R.id.tv_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitText(detail, R.id.tv_btn, "已关闭");

		// The map is reset and the sell kind chosen again. Only sellA remains, which shows the
		// closed sellB has left the public list.
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
		waitFor(shows(Robolectric.buildActivity(TradeInfoListActivity.class).setup().get(), "getTradeDesc", "[sellA]"));
	}

	/** Taps the list's first row (the newest trade) and opens the detail screen it asks for. */
	private static TradeInfoDetailActivity openFirst(Activity list, String descs) throws Exception {
		// Waiting for the expected rows first makes the tap land on loaded data rather than an
		// empty list.
		waitFor(shows(list, "getTradeDesc", descs));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		rows.performItemClick(null, 0, 0);
		// The tap only records the started intent, so the detail screen is built by hand from that
		// same intent after its target class is checked.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(TradeInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		TradeInfoDetailActivity detail = Robolectric.buildActivity(TradeInfoDetailActivity.class, intent).setup().get();
		// The detail screen counts as loaded once its progress dialog is gone.
		waitFor(idle());
		return detail;
	}

	/** Uploads that many pictures as a new trade's photos; the attachment id. */
	private static long upload(int n) {
		// Each picture is an 8 by 8 ARGB bitmap compressed to PNG in memory and named by its
		// index, for example 0.png and 1.png when n is 2.
		List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
		List<PhoneUploadFileInfo> infos = new ArrayList<PhoneUploadFileInfo>();
		for (int i = 0; i < n; i++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			files.add(new ByteArrayInputStream(png.toByteArray()));
			PhoneUploadFileInfo info = new PhoneUploadFileInfo();
			info.setOriginalName(i + ".png");
			info.setFileType("png");
			infos.add(info);
		}
		// All files go up in one call. If the result object were null, unboxing it to long would
		// throw NullPointerException.
		return (Long) TradeInfoControlService.tradePicUpload(RuntimeEnvironment.getApplication(), files, 0, infos)
				.getResultObject();
	}
}
