// Stand-in for the Baidu Map SDK: the map controller; keeps the markers, location and status set on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mMapStatus = new MapStatus.Builder().build();
	private MyLocationData mLocationData;
	private boolean mMyLocationEnabled;
	private OnMapStatusChangeListener mStatusListener;

	BaiduMap() {
	}

	/** No taps reach a stand-in map, so the listener is not kept. */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	/**
	 * Fires all three status callbacks at once, on the caller's thread; the Baidu SDK reports them
	 * as the map moves.
	 */
	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.status;
		if (mStatusListener != null) {
			mStatusListener.onMapStatusChangeStart(mMapStatus);
			mStatusListener.onMapStatusChange(mMapStatus);
			mStatusListener.onMapStatusChangeFinish(mMapStatus);
		}
	}

	/**
	 * Jumps straight to the new status, with none of the Baidu SDK's animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		mOverlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void clear() {
		mOverlays.clear();
	}
}
