// Stand-in for the Baidu Map SDK: a marker image, named by its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public int getResourceId() {
		return mResourceId;
	}
}
