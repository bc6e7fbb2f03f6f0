// Stand-in for the Baidu LBS key check: the callback with its result (0 is success; the stand-in always refuses).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
