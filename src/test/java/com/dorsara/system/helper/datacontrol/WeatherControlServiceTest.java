/*
 * Calls WeatherControlService.getWeatherInfo directly, with no screen, against a StubServer
 * started before and stopped after the test. It checks how a reply is parsed into
 * WeatherForecastCityInfo: the city name, the forecast-time field and a three-entry forecast list.
 */
package com.dorsara.system.helper.datacontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorsara.stub.server.StubServer;
import com.dorsara.system.model.WeatherForecastCityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherControlServiceTest {
	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void cityForecastAndErrorReply() {
		// The city is asked for with its 市 suffix, while getC3 returns the name without it.
		WeatherForecastCityInfo info = WeatherControlService.getWeatherInfo(RuntimeEnvironment.getApplication(), "济南市");
		assertEquals("济南", info.getC3());
		assertEquals("201405141100", info.getF0());
		assertEquals(3, info.getWlist().size());
		assertEquals("小雨", info.getWlist().get(2).getFaName());
		// The server answers an unknown city with an error: the caller gives null.
		assertNull(WeatherControlService.getWeatherInfo(RuntimeEnvironment.getApplication(), "无名市"));
	}
}
