// Stand-in for the Baidu Navigation SDK: the engine manager; the app only uses its init callback.
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
