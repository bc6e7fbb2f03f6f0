// Stand-in for the Baidu Map SDK: the map view, a plain view whose BaiduMap keeps what is set on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xFFE8E4D8);
	}

	public BaiduMap getMap() {
		return mMap;
	}
}
