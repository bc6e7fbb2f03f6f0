/*
 * Shows a Baidu map centred on a search point and marks the nearby worker locations that
 * HelpRepairControlService.getNearWorkLocList returns. onCreate reads the machine type, brand,
 * coordinates and address from the shared PlatformConstans.OBJECT_MAP, centres the view and starts
 * the first query. mapChangedCallback requeries for a new centre. getLats fetches on a background
 * thread, posts the list back through a Handler and applies it only if no newer call has started,
 * tracked by requestSeq. jumpToActivity moves to FindWorkGuideActivity and, unlike the other map
 * screens shown, leaves BRANDID in the shared map.
 */
package com.dorsara.system.buss.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.view.BaiduMapView;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.model.PhoneLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找零工
 * 
 */
public class BaiduMapView4NearWorkActivity extends JEREHBaseActivity{
	
	private int mtid;
	private int brandid;

	private double lat;
	private double lng;
	
	private String address;

	/**
	 * The view is built with the activity passed twice, and it is handed the current location list
	 * through makerLatLngs.
	 */
	private BaiduMapView mview;

	private List<PhoneLatLng> latlngs;

	/**
	 * Numbers getLats calls so a finished query can tell whether it is still the latest. For
	 * example, if calls 1 and 2 are both running and call 1 finishes last, the field holds 2 and
	 * call 1's list is ignored.
	 */
	private int requestSeq;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mview = new BaiduMapView(this, this);
		
		this.mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP
				.get("MTID"));
		this.brandid = JEREHCommNumTools
				.getFormatInt(PlatformConstans.OBJECT_MAP.get("BRANDID"));
		this.lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLAT")),
				6);
		this.lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
				.getFormatDouble(PlatformConstans.OBJECT_MAP.get("SEARCHLNG")),
				6);
		
		this.address = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("SEARCHADDR"));
		
		LatLng cenpt = new LatLng(lat, lng);
		mview.setCenter(cenpt);
		
		setContentView(mview.getView());
		
		// 准备点位信息
		latlngs = new ArrayList<PhoneLatLng>();
		// Each applied result replaces this list instead of filling it, so the empty list only holds
		// until the first result arrives.
		getLats(this, this.mtid, this.brandid, this.lat, this.lng, this.address);
	}

	public void getLats(final Context ctx, final int mtid, final int brandid,
			final double lat, final double lng, final String address) {

		// The Handler is created on the calling thread and tied to its Looper, so the posted check
		// runs on the thread where requestSeq is incremented.
		final Handler handler = new Handler();
		final int seq = ++requestSeq;

		final Runnable callBack = new Runnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				try {
					// Reads latlngs at run time, so it draws the list assigned just before it. An
					// exception while drawing is caught and does not leave the posted task.
					mview.makerLatLngs(latlngs);
				} catch (Exception ex) {
					ex.getStackTrace();
				}
			}

		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				// Each call starts its own thread. Only the newest request's list is
				// stored and drawn.
				final List<PhoneLatLng> result = HelpRepairControlService.getNearWorkLocList(
						ctx, mtid, brandid, lat, lng, address);
				handler.post(new Runnable() {
					public void run() {
						// Stale result: a later getLats call has already taken a higher number.
						if (seq != requestSeq) {
							return;
						}
						latlngs = result;
						callBack.run();
					}
				});
			}
		};
		thread.start();
	}

	public void mapChangedCallback(LatLng latLng) {
		// Null address, so the query after a map move relies on the new coordinates and the mtid
		// and brandid from onCreate.
		this.getLats(this, mtid, brandid, latLng.latitude, latLng.longitude,
				null);
	}

	@Override
	public void jumpToActivity() {
		// No shared-map entries are cleared before this transition.
		ActivityAnimationUtils.commonTransition(this,
				FindWorkGuideActivity.class, 4, 1, 0, 1);
	}
}
