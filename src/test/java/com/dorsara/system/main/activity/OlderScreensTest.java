/*
 * Drives older activities against the stub server, which is started before and stopped after each
 * test. The first test opens HomePageActivity and waits for its news titles. It then feeds two
 * location callbacks and follows them through the server's locations table and the location
 * service's start and stop. Last, it checks that confirming the clear removes cached area and code
 * rows. The second test opens several screens in turn and checks their texts, a grid toast, the
 * logged weather answer and the route extras each navigation click hands to BNavigatorActivity.
 */
package com.dorsara.system.main.activity;

import static com.elvinix.mobile.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorsara.platform.activity.TestActivity;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.helper.activity.RouteGuideDemo;
import com.dorsara.system.helper.activity.WeatherWebviewActivity;
import com.dorsara.system.main.datacontrol.CircularSubmitLocationService;
import com.dorsara.system.model.PhoneCommArea;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.elvinix.mobile.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The older screens the first commit left without a caller, each opened from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	/**
	 * The server for this test; its data tables are read to see what the screens posted.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Started before each test so the screens' worker threads have a back end to answer them.
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void olderHomeShowsTheNewsReportsThePositionAndClearsTheCache() throws Exception {
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Four titles means the background news load has finished and filled the list the
				// pager and title asserts read.
				return home.titleList.size() == 4;
			}
		});
		assertEquals("夏收机具跨区作业服务启动", home.titleList.get(0));
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		assertEquals(1, pager.getAdapter().getCount());

		Application app = RuntimeEnvironment.getApplication();
		// The first callback posts the position and starts CircularSubmitLocationService; waiting
		// for one row before checking the service lets the worker finish the start it does after
		// posting.
		home.pageViewControler.locCallBack(32768020, "117.12,36.651", "济南市历下区", true);
		waitFor(located(1));
		JSONObject at = server.data.table("locations").getJSONObject(0);
		assertEquals("117.12,36.651", at.getString("longLatVal"));
		assertEquals(CircularSubmitLocationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A second callback with another type code posts a second row and stops the service, so
		// the stopped-service intent is checked only after the second row arrives.
		home.pageViewControler.locCallBack(32768021, "117.12,36.651", "济南市历下区", true);
		waitFor(located(2));
		assertEquals(CircularSubmitLocationService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		PhoneCommBaseCodeDetail code = new PhoneCommBaseCodeDetail();
		code.setId("CD040002_1");
		code.setTypeNo("CD040002");
		// The count check before the clear shows there are area rows, so the zero afterwards
		// proves deletion rather than an empty table; the saved code row does the same for the
		// code table.
		JEREHDBService.saveOrUpdate(app, code);
		assertTrue(JEREHDBService.count(app, PhoneCommArea.class) > 0);
		// The counts are read straight after this call with no wait, so the test relies on the
		// clear finishing within it.
		home.pageViewControler.confrimClear(1);
		assertEquals(0, JEREHDBService.count(app, PhoneCommArea.class));
		assertEquals(0, JEREHDBService.count(app, PhoneCommBaseCodeDetail.class));
	}

	@Test
	public void theOtherOlderScreensShowTheirLayouts() throws Exception {
		SystemMoreGridActivity more = Robolectric.buildActivity(SystemMoreGridActivity.class).setup().get();
		assertEquals("我的", ((TextView) more.findViewById(R.id.top_title)).getText().toString());
		GridView grid = (GridView) more.findViewById(R.id.ico_grid);
		assertEquals(7, grid.getAdapter().getCount());
		// Position 2 is the third cell; the toast numbers cells from 1, giving "3".
		grid.performItemClick(null, 2, 2);
		assertEquals("你选择了3 号图片", ShadowToast.getTextOfLatestToast());

		Activity vip = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
		assertEquals("个人资料", ((TextView) vip.findViewById(R.id.title)).getText().toString());
		Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Only the fixed prefix is compared, since the rest of the text is the model of whatever
		// device runs the test.
		assertTrue(((TextView) test.findViewById(R.id.txview)).getText().toString().startsWith("Product Model: "));
		Robolectric.buildActivity(WeatherWebviewActivity.class).setup();
		// It logs the forecasts the weather service answers, from its worker thread.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the newest entry under the tag is checked for the city field, so the wait
				// ends once the forecast answer has been logged, not at earlier output under that
				// tag.
				return ShadowLog.getLogsForTag("jrdebug").size() > 0 && ShadowLog.getLogsForTag("jrdebug")
						.get(ShadowLog.getLogsForTag("jrdebug").size() - 1).msg.contains("\"c3\":\"济南\"");
			}
		});

		RouteGuideDemo demo = Robolectric.buildActivity(RouteGuideDemo.class).setup().get();
		// The default route has only start and end.
		demo.findViewById(R.id.button_navigation).performClick();
		assertRoute(demo, "百度大厦", "北京天安门");
		((EditText) demo.findViewById(R.id.et_via_x)).setText("3998000");
		((EditText) demo.findViewById(R.id.et_via_y)).setText("11635000");
		// Adding the typed via point puts it between start and end, named by its position.
		demo.findViewById(R.id.add_via_btn).performClick();
		demo.findViewById(R.id.start_nav2_btn).performClick();
		assertRoute(demo, "百度大厦", "途经点1", "北京天安门");
	}

	/**
	 * Runs the main looper so posted starts happen, then takes the next started intent; each call
	 * consumes one, so the second call sees only the start from start_nav2_btn.
	 */
	private static void assertRoute(Activity demo, String... names) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(demo).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList(names), Arrays.asList(intent.getStringArrayExtra("route_names")));
	}

	/**
	 * Condition for waitFor: true when the locations table has exactly count rows, so an extra
	 * post makes the wait time out rather than pass.
	 */
	private Callable<Boolean> located(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.data.table("locations").length() == count;
			}
		};
	}
}
