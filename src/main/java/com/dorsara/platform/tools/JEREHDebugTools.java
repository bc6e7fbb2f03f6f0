/*
 * Writes one log line of the form ClassName>>>>>funName>>>>>object under a tag picked by Android
 * log level. ERROR, INFO and DEBUG each have their own tag, and any other level, such as VERBOSE,
 * is logged as a warning.
 */
package com.dorsara.platform.tools;

import android.util.Log;

public class JEREHDebugTools {

	public static void Sysout(Class theObj, String funName, int debugLevel, Object object) {
		if(debugLevel == Log.ERROR) {
			Log.e("jrerror", theObj.getSimpleName() + ">>>>>" + funName + ">>>>>" + object.toString());
		} else if(debugLevel == Log.INFO) {
			Log.i("jrinfo", theObj.getSimpleName() + ">>>>>" + funName + ">>>>>" + object.toString());
		} else if(debugLevel == Log.DEBUG) {
			Log.d("jrdebug", theObj.getSimpleName() + ">>>>>" + funName + ">>>>>" + object.toString());
		} else {
			Log.w("jrwarn", theObj.getSimpleName() + ">>>>>" + funName + ">>>>>" + object.toString());
		}
	}

}
