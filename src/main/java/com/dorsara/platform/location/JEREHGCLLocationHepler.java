/*
 * Locates the phone from its serving cell. getGCL reads the cell id, area code and the operator's
 * country and network codes. getGPS posts these as JSON to a remote geolocation endpoint to get
 * latitude and longitude, then calls callGearWithGeo to reverse-geocode that point and eight
 * neighbouring points into readable addresses. Each request uses its own DefaultHttpClient, which
 * is shut down in finally, and failures are swallowed, so results come back partly filled instead
 * of as exceptions.
 */
package com.dorsara.platform.location;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.dorsara.platform.tools.JEREHCommNumTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class JEREHGCLLocationHepler {

	public JEREHGCL getGCL(Context context) {
		// 通过TelephonyManager获取当前手机所接入的基站信息
		JEREHGCL jEREHGCL = new JEREHGCL();
		TelephonyManager mTManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Cid and lac keep JEREHGCL's defaults when no cell location is available.
		GsmCellLocation gcl = (GsmCellLocation) mTManager.getCellLocation();

		if (gcl != null) {
			jEREHGCL.setCid(gcl.getCid());
			jEREHGCL.setLac(gcl.getLac());
		}
		String operator = mTManager.getNetworkOperator();
		// The operator string starts with the 3-digit country code followed by the network code;
		// for example "46000" gives "460" and "00" for getFormatInt, while a shorter string leaves
		// mcc and mnc unset.
		if (operator != null && operator.length() >= 5) {
			jEREHGCL.setMcc(JEREHCommNumTools.getFormatInt(operator.substring(0, 3)));
			jEREHGCL.setMnc(JEREHCommNumTools.getFormatInt(operator.substring(3, 5)));
		}
		return jEREHGCL;
	}

	/**
	 * <li>通过google位置类的几个方法，获取经纬度
	 * <li>jEREHGPS.getLatitude(),jEREHGPS.getLongitude()这两个方法主要是回去位置的经纬度，通过此jsonArray可以获取
	 */
	public JEREHGPS getGPS(JEREHGCL jEREHGCL) {
		JEREHGPS jEREHGPS = new JEREHGPS();
		// 获取httpClient对象
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("version", "1.1.0");
			jObject.put("host", "maps.google.com.hk");
			jObject.put("request_address", true);
			// Country code 460 selects Chinese address text; any other value, including an unset
			// one, selects English.
			if (jEREHGCL.getMcc() == 460) {
				jObject.put("address_language", "zh_CN");
			} else {
				jObject.put("address_language", "en_US");
			}
			JSONArray jArray = new JSONArray();
			JSONObject jData = new JSONObject();
			jData.put("cell_id", jEREHGCL.getCid());
			jData.put("location_area_code", jEREHGCL.getLac());
			jData.put("mobile_country_code", jEREHGCL.getMcc());
			jData.put("mobile_network_code", jEREHGCL.getMnc());

			jArray.put(jData);
			jObject.put("cell_towers", jArray);
			HttpPost post = new HttpPost("http://www.google.com.hk/loc/json");
			// 将json字符串传入request
			StringEntity se = new StringEntity(jObject.toString());
			post.setEntity(se);
			HttpResponse resp = client.execute(post);

			// Any status other than 200 returns the object with no coordinates or addresses set.
			if (resp.getStatusLine().getStatusCode() == 200) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						resp.getEntity().getContent()));
				// 通过reader读写json字符串
				StringBuffer sb = new StringBuffer();
				String result = br.readLine();
				while (result != null) {
					sb.append(result);
					result = br.readLine();
				}
				br.close();
				JSONObject data = new JSONObject(sb.toString());
				// A reply with no location object throws here and falls to the catch.
				JSONObject data1 = (JSONObject) data.get("location");
				jEREHGPS.setLatitude(data1.getDouble("latitude"));
				jEREHGPS.setLongitude(data1.getDouble("longitude"));
				List<JEREHAddress> addressList = new ArrayList<JEREHAddress>();

				// Offsets are in millionths of a degree, so 10000 shifts a coordinate by 0.01
				// degree: longitude 120.5 becomes (120500000 + 10000) / 1000000 = 120.51.
				int offset = 10000;
				int doubleOffset = 10000;

				// Nine lookups run in a fixed order: the point itself, east, west, south, north,
				// then north-east, north-west, south-east and south-west. Each one is a separate
				// blocking request, and a failed lookup still adds an entry that has coordinates
				// but no address text.
				addressList.add(callGearWithGeo(jEREHGPS.getLatitude(),
						jEREHGPS.getLongitude(), "zh_cn"));

				addressList.add(callGearWithGeo(jEREHGPS.getLatitude(),
						((jEREHGPS.getLongitude() * 1000000) + offset)
								/ 1000000, "zh_cn"));
				addressList.add(callGearWithGeo(jEREHGPS.getLatitude(),
						((jEREHGPS.getLongitude() * 1000000) - offset)
								/ 1000000, "zh_cn"));
				addressList.add(callGearWithGeo(((jEREHGPS.getLatitude() * 1000000) - offset)
						/ 1000000, jEREHGPS.getLongitude(), "zh_cn"));
				addressList.add(callGearWithGeo(((jEREHGPS.getLatitude() * 1000000) + offset)
						/ 1000000, jEREHGPS.getLongitude(), "zh_cn"));

				addressList.add(callGearWithGeo(
						((jEREHGPS.getLatitude() * 1000000) + doubleOffset)
								/ 1000000,
						((jEREHGPS.getLongitude() * 1000000) + doubleOffset)
								/ 1000000, "zh_cn"));
				addressList.add(callGearWithGeo(
						((jEREHGPS.getLatitude() * 1000000) + doubleOffset)
								/ 1000000,
						((jEREHGPS.getLongitude() * 1000000) - doubleOffset)
								/ 1000000, "zh_cn"));

				addressList.add(callGearWithGeo(
						((jEREHGPS.getLatitude() * 1000000) - doubleOffset)
								/ 1000000,
						((jEREHGPS.getLongitude() * 1000000) + doubleOffset)
								/ 1000000, "zh_cn"));
				addressList.add(callGearWithGeo(
						((jEREHGPS.getLatitude() * 1000000) - doubleOffset)
								/ 1000000,
						((jEREHGPS.getLongitude() * 1000000) - doubleOffset)
								/ 1000000, "zh_cn"));

				jEREHGPS.setAddress(addressList);
				return jEREHGPS;
			} else {
				return jEREHGPS;
			}
		} catch (Exception e) {
			// On any exception the coordinates may already be set while the address list is not.
			return jEREHGPS;
		} finally {
			// Releases the client's connections on every path, including both early returns.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * @category 通过经纬度获取具体位置类，通过改类可以获取
	 */
	public static JEREHAddress callGearWithGeo(double latitude,
			double longitude, String lanVersion) {
		// Coordinates are stored first, so the returned object always carries them even when the
		// lookup fails.
		JEREHAddress jEREHAddress = new JEREHAddress();
		jEREHAddress.setLatitude(latitude);
		jEREHAddress.setLongitude(longitude);
		String address = "";
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://www.google.com.hk/loc/json");
		JSONObject holder = new JSONObject();
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com.hk");
			holder.put("request_address", true);
			holder.put("address_language", lanVersion);
			JSONObject locationjObject = new JSONObject();

			locationjObject.put("longitude", longitude);
			locationjObject.put("latitude", latitude);
			holder.put("location", locationjObject);

			StringEntity se;
			se = new StringEntity(holder.toString());
			post.setEntity(se);
			// The reply is parsed whatever its status code, and it must contain location.address
			// for any text to be built.
			HttpResponse resp = client.execute(post);
			HttpEntity entity = resp.getEntity();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			StringBuffer sb = new StringBuffer();
			String result = br.readLine();
			while (result != null) {
				sb.append(result);
				result = br.readLine();
			}
			br.close();
			JSONObject data = new JSONObject(sb.toString());
			data = (JSONObject) data.get("location");
			data = (JSONObject) data.get("address");

			// Parts are joined with no separator, in country, region, city order; org.json's
			// getString throws on a missing key, so if any of these three is missing the whole
			// address is dropped.
			if (data.getString("country") != null) {
				address += (data.getString("country"));
			}
			if (data.getString("region") != null) {
				address += (data.getString("region"));
			}
			if (data.getString("city") != null) {
				address += (data.getString("city"));
			}

			// Street and street number sit in their own try, so the country, region and city text
			// is kept when either is missing; a missing street also skips street_number.
			try {
				if (data.getString("street") != null) {
					address += (data.getString("street"));
				}
				if (data.getString("street_number") != null) {
					address += (data.getString("street_number"));
				}
			} catch (Exception e) {
			}
			jEREHAddress.setLongLatAddress(address);

		} catch (Exception e) {
		} finally {
			client.getConnectionManager().shutdown();
		}

		return jEREHAddress;
	}

	/**
	 * @category 拼接基站信息字符串(cid,lac,mcc,mnc)
	 * @param jEREHGCL
	 * @return
	 */
	public static String getLacByGCL(JEREHGCL jEREHGCL) {
		// Returns "" if building the string fails, for example when the argument is null.
		String address = "";
		try {
			// Cid 12345, lac 678, mcc 460 and mnc 0 give "12345,678,460,0".
			address = jEREHGCL.getCid() + "," + jEREHGCL.getLac() + ","
					+ jEREHGCL.getMcc() + "," + jEREHGCL.getMnc();
		} catch (Exception e) {
			e.getStackTrace();
		}
		return address;
	}
}
