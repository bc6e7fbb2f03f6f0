/*
 * Checks that initDB leaves a readable area database and that running initDB again keeps the
 * database already there. After the first run, area lookups must return data and the guide table
 * must be empty. A guide row is then saved before the second run, so a count of one afterwards
 * shows the existing database was kept.
 */
package com.dorsara.platform.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.system.common.datacontrol.AreaControlService;
import com.dorsara.system.model.CommGuideViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JEREHDBCopyToolsTest {

	@Test
	public void initDBInstallsThePreparedDatabaseAndASecondStartKeepsIt() {
		Context ctx = RuntimeEnvironment.getApplication();
		new JEREHDBCopyTools(ctx).initDB();
		assertEquals("济南市", AreaControlService.getAreaList(ctx, 370000).get(0).getAreaName());
		assertEquals(370102, AreaControlService.getAreaList(ctx, 370100).get(0).getAreaId());
		// Zero guide rows is the starting point for the keep check that follows.
		assertEquals(0, JEREHDBService.count(ctx, CommGuideViewInfo.class));

		CommGuideViewInfo guide = new CommGuideViewInfo();
		guide.setId("1");
		guide.setViewed(true);
		JEREHDBService.saveOrUpdate(ctx, guide);
		new JEREHDBCopyTools(ctx).initDB();
		assertEquals(1, JEREHDBService.count(ctx, CommGuideViewInfo.class));
	}
}
