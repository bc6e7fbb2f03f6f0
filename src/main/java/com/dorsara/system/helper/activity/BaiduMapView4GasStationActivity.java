package com.dorsara.system.helper.activity;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.view.BaiduMapView;
import com.dorsara.system.helper.datacontrol.LocalPoiControlService;
import com.dorsara.system.model.LocalPointInfo;
import com.dorsara.system.model.PhoneLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 附近加油站地图：以 SEARCHLAT/SEARCHLNG 为中心标出加油站；地图移动后按新的中心重新查询
 */
public class BaiduMapView4GasStationActivity extends JEREHBaseActivity {

	private BaiduMapView mview;

	private List<PhoneLatLng> latlngs = new ArrayList<PhoneLatLng>();

	private int requestSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mview = new BaiduMapView(this, this);
		double lat = JEREHCommNumTools.getFormatDouble(getIntent().getSerializableExtra("SEARCHLAT"));
		double lng = JEREHCommNumTools.getFormatDouble(getIntent().getSerializableExtra("SEARCHLNG"));
		mview.setCenter(new LatLng(lat, lng));
		setContentView(mview.getView());
		getLats(lat, lng);
	}

	public void getLats(final double lat, final double lng) {
		final Handler handler = new Handler();
		final int seq = ++requestSeq;
		final List<PhoneLatLng> points = new ArrayList<PhoneLatLng>();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (seq != requestSeq) {
					return;
				}
				latlngs = points;
				mview.makerLatLngs(latlngs);
			}
		};
		new Thread() {
			@Override
			public void run() {
				JEREHPageUtils page = LocalPoiControlService.getPoiList(BaiduMapView4GasStationActivity.this,
						PlatformConstans.GeocodingApi.LOCAL_URL + lng + "," + lat + "&", 1, 10, "加油站");
				if (page.getItem() != null) {
					for (Object o : page.getItem()) {
						try {
							JSONObject loc = new JSONObject(((LocalPointInfo) o).getLocation());
							PhoneLatLng p = new PhoneLatLng();
							p.setLatitude(loc.getDouble("lat"));
							p.setLongitude(loc.getDouble("lng"));
							points.add(p);
						} catch (Exception e) {
						}
					}
				}
				handler.post(callBack);
			}
		}.start();
	}

	public void mapChangedCallback(LatLng latLng) {
		getLats(latLng.latitude, latLng.longitude);
	}
}
