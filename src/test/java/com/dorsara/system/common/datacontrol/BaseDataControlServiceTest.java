/*
 * Checks that getBaseDataListCache returns a cached code row dated today and leaves out one dated
 * DATA_CACHE_DAY days ahead. The database is put in place by initDB, and two rows of type CD040003
 * are written straight into it. No server is started, so the result rests on those rows alone. The
 * plain Application config keeps the app's own application class out of the test.
 */
package com.dorsara.system.common.datacontrol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHDBCopyTools;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDataControlServiceTest {

	@Test
	public void cacheGivesFreshRowsAndNotStaleOnes() {
		Context ctx = RuntimeEnvironment.getApplication();
		// openDatabase without a create flag throws when the file is missing, so initDB must put
		// DB_ZFB in place first.
		new JEREHDBCopyTools(ctx).initDB();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("DB_ZFB").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		String sql = "insert into Phone_Comm_Base_Code_Detail (id, type_no, value, text, cache_date) values (?, ?, ?, ?, ?)";
		// cache_date is written in yyyy-MM-dd form, as today's date for the first row.
		db.execSQL(sql, new Object[] { "CD040003_1", "CD040003", "1", "收割",
				JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd") });
		db.execSQL(sql, new Object[] { "CD040003_2", "CD040003", "2", "播种",
				JEREHCommonDateTools.getAfterDate("yyyy-MM-dd", PlatformConstans.UserInfo.DATA_CACHE_DAY) });
		// The direct connection is closed before the service reads the table.
		db.close();

		List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(ctx, "CD040003");
		// Of the row dated today (收割) and the one dated DATA_CACHE_DAY days ahead (播种), only the
		// first comes back.
		assertEquals(1, list.size());
		assertEquals("收割", list.get(0).getText());
	}
}
