// Stand-in for the Baidu Location SDK: the callback that receives a position.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
