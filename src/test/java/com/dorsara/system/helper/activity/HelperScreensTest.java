/*
 * Exercises three helper flows: the news list and news page, the weather screen, and the points
 * exchange. Each test runs against a fresh StubServer, and the kept server field lets a test read
 * the server's data afterwards to check its side effects. setUp also clears the static
 * PlatformConstans.OBJECT_MAP and PAGEFLOW, so values one test leaves cannot steer the next. The
 * helpers text and rows build waitFor conditions that read the screen's views, and pick answers
 * the weather screen's city picker with a chosen name. assertRefused opens an exchange item by
 * putting its id under "KEYID" before the screen is built.
 */
package com.dorsara.system.helper.activity;

import static com.elvinix.mobile.Screens.login;
import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest {
	/**
	 * Kept so that assertions can read the records the server holds after a screen has acted.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// Both maps are static and outlive a single test, so they are emptied before every test.
		PlatformConstans.OBJECT_MAP.clear();
		PlatformConstans.CommParams.PAGEFLOW.clear();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void newsOfATypeAndCategoryListAndOpen() throws Exception {
		// The list is filtered by the CPTID and CNTID extras; with 1 and 2 the list holds exactly
		// one item.
		Activity list = Robolectric.buildActivity(IndustryInfoListActivity.class,
				new Intent().putExtra("CPTID", 1).putExtra("CNTID", 2)).setup().get();
		waitFor(rows(list, "[农机购置补贴政策解读]"));
		((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 0, 0);
		// Clicking position 0 starts the news page with an intent that still carries CPTID,
		// checked on the next line as the boxed Integer 1.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(1, intent.getSerializableExtra("CPTID"));
		Activity news = Robolectric.buildActivity(IndustryNewsViewActivity.class, intent).setup().get();
		waitFor(text(news, R.id.title, "农机购置补贴政策解读"));
		// The page shows the view count as it was when loaded (30), while the server's stored
		// count has already risen by one to 31.
		assertEquals("已被浏览 30 次", ((TextView) news.findViewById(R.id.viewed)).getText().toString());
		assertEquals(31, server.data.find("news", "newId", 2).getInt("viewCount"));

		// A member who follows 拖拉机 and picks 已关注 (product type 0) gets the news of the types he follows.
		login(1, "张农机", "13800000001");
		// concernProtype records product type 1 as followed for the member logged in just above,
		// before the list is opened with CPTID 0.
		OtherControlService.concernProtype(RuntimeEnvironment.getApplication(), 1, 1);
		list = Robolectric.buildActivity(IndustryInfoListActivity.class,
				new Intent().putExtra("CPTID", 0).putExtra("CNTID", 1)).setup().get();
		waitFor(rows(list, "[拖拉机春耕检修指南]"));
	}

	@Test
	public void weatherOfTheLocatedCityThenAPickedOneAndAnUnknownOne() throws Exception {
		WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// The screen starts on the city the device is located in, shown without the 市 suffix.
		waitFor(text(screen, R.id.city, "济南"));
		assertEquals("28℃/17℃", ((TextView) screen.findViewById(R.id.wtView)).getText().toString());
		// icon returns the resource id the weather ImageView's drawable was created from, so the
		// shown weather is checked through its icon.
		assertEquals(R.drawable.icon_w_day01, icon(screen));

		// pick taps the city label and answers the picker it started with result code 10003 and a
		// nodeName extra.
		pick(screen, "北京市");
		waitFor(text(screen, R.id.city, "北京"));
		assertEquals("29℃/15℃", ((TextView) screen.findViewById(R.id.wtView)).getText().toString());
		assertEquals(R.drawable.icon_w_day00, icon(screen));

		// For a city the server does not know, the city label is left as it was and only the
		// failure toast appears.
		pick(screen, "无名市");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "天气数据获取失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void anExchangeTakesThePointsOnePastThePointsOrTheEndDateIsRefused() throws Exception {
		// Logs in through the service directly and stores the member on the application, so the
		// exchange screens run with a member who has points.
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		app.vip = (PhoneCommVipInfo) new CustUserControlService(app).userLogin("demo", "123456").getResultObject();
		Activity list = Robolectric.buildActivity(IntegralExchangeListActivity.class).setup().get();
		waitFor(rows(list, "[50积分兑换农机保养套装, 10积分兑换春耕手套, 500积分兑换拖拉机座椅垫]"));
		((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 0, 0);
		IntegralExchangeViewActivity view = Robolectric.buildActivity(IntegralExchangeViewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// tv_amount shows the item's remaining count over its total, here 20/20 before any
		// exchange.
		waitFor(text(view, R.id.tv_amount, "20/20"));
		view.findViewById(R.id.tv_exchange).performClick();
		// This intent is kept so it can be passed back later as the request the result answers.
		Intent submitIntent = shadowOf(view).getNextStartedActivity();
		IntegralExchangeSubmitActivity submit = Robolectric.buildActivity(IntegralExchangeSubmitActivity.class,
				submitIntent).setup().get();
		submit.findViewById(R.id.subBtn).performClick();
		// The confirm dialog's button sends the exchange; the loop then idles the main looper and
		// sleeps until the submit screen finishes, for at most 200 × 50 ms = 10 s.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		for (int i = 0; i < 200 && !submit.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The submit screen ends with result code 10008, and the server has taken the points from
		// the member's stored balance, leaving 70.
		assertEquals(10008, shadowOf(submit).getResultCode());
		assertEquals(70, server.data.find("vips", "vipId", 1).getInt("remainScore"));
		// Separately built activities are not linked by Robolectric, so the submit screen's result
		// is handed to the view screen by hand.
		shadowOf(view).receiveResult(submitIntent, 10008, shadowOf(submit).getResultIntent());
		waitFor(text(view, R.id.tv_exchange, "已申请"));
		// The view screen applies the result to the shared app.vip balance and lowers the
		// remaining count by one, to 19/20.
		assertEquals(70, app.vip.getRemainScore());
		assertEquals("19/20", ((TextView) view.findViewById(R.id.tv_amount)).getText().toString());

		// Item 3 is refused for lack of points and item 2 because it has expired.
		assertRefused(3, "积分不足");
		assertRefused(2, "已过期");
	}

	/** The item's page shows the text and its button opens nothing. */
	private static void assertRefused(int exchId, String shown) throws Exception {
		// The screen is built without an intent, so the item id reaches it only through OBJECT_MAP
		// under "KEYID".
		PlatformConstans.OBJECT_MAP.put("KEYID", exchId);
		Activity view = Robolectric.buildActivity(IntegralExchangeViewActivity.class).setup().get();
		waitFor(text(view, R.id.tv_exchange, shown));
		view.findViewById(R.id.tv_exchange).performClick();
		// A null intent means the tap on the refusal text started no screen.
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	private static void pick(WeatherActivity screen, String city) {
		screen.findViewById(R.id.city).performClick();
		// The result mimics the area picker's answer: result code 10003 and the picked name in the
		// nodeName extra.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 10003,
				new Intent().putExtra("nodeName", city));
	}

	private static int icon(WeatherActivity screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.wImg)).getDrawable()).getCreatedFromResId();
	}

	private static Callable<Boolean> text(final Activity screen, final int id, final String expected) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		};
	}

	/** The first lines of the rows the screen's list shows, e.g. "[a, b]". */
	private static Callable<Boolean> rows(final Activity screen, final String expected) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The condition returns false while the list view is not yet in the layout, so
				// waitFor keeps trying instead of failing on a null view.
				if (screen.findViewById(R.id.listview) == null) {
					return false;
				}
				ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
				ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
				List<String> shown = new ArrayList<String>();
				for (int i = 0; i < adapter.getCount(); i++) {
					// Only the item1 text of each row is collected.
					shown.add(((TextView) adapter.getView(i, null, lv).findViewById(R.id.item1)).getText().toString());
				}
				// Comparing List.toString output lets the expected value be written as one string,
				// for example "[a, b]", and checks order and count together.
				return shown.toString().equals(expected);
			}
		};
	}
}
