/*
 * Fills rows of a gas-station list from LocalPointInfo entries with the name, the address plus
 * district and a distance label. It also wires two row icons: one starts navigation from the app's
 * stored current position to the station, and the other dials the station's first listed phone
 * number. getCount records whether the list is empty in isEmpty, and getView reads that flag, so
 * rows are bound against the most recent count. The Context passed in must be an Activity, because
 * both icon actions cast it.
 */
package com.dorsara.system.helper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.model.LocalPointInfo;
import com.elvinix.mobile.R;

import java.util.List;

import org.json.JSONObject;

public class GasStationListAdapter extends BaseAdapter {
	private List<LocalPointInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Set by every getCount call and read by getView; true when the list is null or has no items.
	 */
	private boolean isEmpty = false;

	public GasStationListAdapter(Context context, List<LocalPointInfo> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.setContext(context);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list and the list size otherwise, updating isEmpty either
		// way.
		int i = 0;
		if (list != null && !list.isEmpty()) {
			this.isEmpty = false;
			i = list.size();
		} else {
			this.isEmpty = true;
		}
		return i;
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		// A final copy lets the click listener look the item up only when tapped, so it reads
		// whatever list the adapter holds at that moment.
		final int loc = location;
		try {
			ViewHolder viewHolder;
			// The five child views are looked up only for a newly inflated row; a recycled row
			// reuses the holder stored as its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.common_list_item_style12, null);
				viewHolder.item1 = (TextView) convertView
						.findViewById(R.id.item1);
				viewHolder.item2 = (TextView) convertView
						.findViewById(R.id.item2);
				viewHolder.item3 = (TextView) convertView
						.findViewById(R.id.item3);
				viewHolder.img1 = (ImageView) convertView
						.findViewById(R.id.img1);
				viewHolder.img2 = (ImageView) convertView
						.findViewById(R.id.img2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!this.isEmpty) {
				if (this.list.get(location) != null) {
					viewHolder.item1.setText(this.list.get(location).getName());
					viewHolder.item2.setText(this.list.get(location)
							.getAddress()
							+ "【"
							+ this.list.get(location).getDistrict() + "】");
					// Up to 1000 the formatted number is shown as is; above that it is divided by
					// 1000, passed to getBigDecimal with scale 1 and given a "km" suffix, e.g.
					// 2500 becomes 2.5 and then "2.5km". Exactly 1000 keeps the unscaled form
					// because the test is strictly greater.
					String distance = JEREHCommNumTools.getFormatDouble(this.list
							.get(location).getDistance()) + "";
					if(JEREHCommNumTools.getFormatInt(this.list
							.get(location).getDistance())>1000){
						distance = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(this.list
								.get(location).getDistance())/1000, 1) + "km";
					}
					viewHolder.item3.setText(distance);

					String addInfo = this.list.get(location)
							.getAdditionalInformation();
					// Listeners are cleared before the JSON is parsed, so if parsing throws, a
					// recycled row does not keep the previous station's actions.
					viewHolder.img1.setOnClickListener(null);
					viewHolder.img2.setOnClickListener(null);
					// The additional-information JSON must hold a "telephone" string of
					// comma-separated numbers, and only the first number is dialled. A missing key
					// or bad JSON jumps to the catch below, which leaves the row's text filled but
					// both icons without listeners.
					final String tels[] = new JSONObject(addInfo).getString(
							"telephone").split(",");
					viewHolder.img1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							launchNavigator(list.get(loc));
						}
					});
					viewHolder.img2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL dials directly rather than opening the dialer, and the
							// context is cast to JEREHBaseActivity to start the call for a result.
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel://" + tels[0]));
							((JEREHBaseActivity) context)
									.startActivityForResult(intent, 20);
						}
					});
				}
			}

		} catch (Exception e) {
			// Any binding failure is logged, and the partly filled row is still returned.
			JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
		}
		return convertView;
	}

	/**
	 * 发起导航
	 */
	private void launchNavigator(LocalPointInfo gi) {
		// The start point is built from the application's stored address and coordinates, read
		// through the adapter's context, which must be an Activity. It uses the same BD09_MC
		// coordinate type as the end point.
		String startName = ((CustomApplication) ((Activity) this
				.getContext()).getApplication()).locAddr;
		double slo = ((CustomApplication) ((Activity) this
				.getContext()).getApplication()).lontitude;
		double sla = ((CustomApplication) ((Activity) this
				.getContext()).getApplication()).latitude;
		BNaviPoint startPoint = new BNaviPoint(slo, sla, startName,
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = null;
		String jsonStr = gi.getLocation();
		JSONObject locationJson;
		try {
			locationJson = new JSONObject(jsonStr);
			// The lng and lat values are rounded to six decimal places. If parsing fails, navigation
			// is not started.
			double elng = JEREHCommNumTools
					.getBigDecimal(JEREHCommNumTools
							.getFormatDouble(locationJson.getString("lng")), 6);
			double elat = JEREHCommNumTools
					.getBigDecimal(JEREHCommNumTools
							.getFormatDouble(locationJson.getString("lat")), 6);
			endPoint = new BNaviPoint(elng, elat, gi.getName(),
					BNaviPoint.CoordinateType.BD09_MC);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Once navigation is ready, the callback opens BNavigatorActivity with the configuration
		// bundle it receives.
		BaiduNaviManager.getInstance().launchNavigator((Activity) this
				.getContext(), startPoint, endPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

					/**
					 * 跳转到导航界面
					 */
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(context,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						((Activity) context).startActivity(intent);

					}

					/**
					 * 跳转到下载模块
					 */
					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * Caches a row's views so that findViewById runs only once for each inflated row.
	 */
	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public ImageView img1;
		public ImageView img2;
	}

	public List<LocalPointInfo> getList() {
		return list;
	}

	/**
	 * Replacing the list does not refresh the view; the caller has to notify the list to redraw.
	 */
	public void setList(List<LocalPointInfo> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
