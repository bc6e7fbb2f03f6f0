/*
 * Wraps a Baidu MapView for an activity page. setCenter moves the camera and makerLatLngs redraws
 * the markers. When a camera move ends, the new centre is compared with the last known one and, if
 * it differs, passed to the activity's public mapChangedCallback(LatLng) by reflection. setCenter
 * and mapChanged share center, so a finish event at the stored point does not trigger the
 * callback.
 */
package com.dorsara.platform.ui.view;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.model.PhoneLatLng;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 百度地图视图：标出点位；地图移动后以新的中心回调页面的 mapChangedCallback(LatLng)
 */
public class BaiduMapView {

	private JEREHBaseActivity activity;
	private MapView mapView;
	private BaiduMap baiduMap;
	private LatLng center;

	public BaiduMapView(Context ctx, JEREHBaseActivity activity) {
		this.activity = activity;
		mapView = new MapView(ctx);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			public void onMapStatusChangeStart(MapStatus status) {
			}

			public void onMapStatusChange(MapStatus status) {
			}

			public void onMapStatusChangeFinish(MapStatus status) {
				mapChanged(status.target);
			}
		});
	}

	public View getView() {
		return mapView;
	}

	/** 移到中心点，不重新查询 */
	public void setCenter(LatLng latLng) {
		// Stored before the move, so a finish event from this move matches center and is ignored.
		center = latLng;
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build()));
	}

	/** 清除旧标记，标出点位 */
	public void makerLatLngs(List<PhoneLatLng> latlngs) {
		// clear removes every overlay on the map, not only markers from earlier calls.
		baiduMap.clear();
		for (PhoneLatLng p : latlngs) {
			baiduMap.addOverlay(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));
		}
	}

	private void mapChanged(LatLng target) {
		// && binds tighter than ||, so it returns when target is null, or when a centre is known
		// and both coordinates are exactly equal. Any difference, however small, counts as a
		// change.
		if (target == null || center != null && target.latitude == center.latitude
				&& target.longitude == center.longitude) {
			return;
		}
		// Updated before the callback, so a repeated finish event at the same point is dropped
		// even if the callback fails.
		center = target;
		try {
			// Needs a public method on the activity's runtime class whose parameter type is
			// exactly LatLng; any failure is only logged.
			activity.getClass().getMethod("mapChangedCallback", LatLng.class).invoke(activity, target);
		} catch (Exception e) {
			JEREHDebugTools.Sysout(getClass(), "mapChanged", 6, e);
		}
	}
}
