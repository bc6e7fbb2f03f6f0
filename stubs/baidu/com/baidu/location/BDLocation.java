// Stand-in for the Baidu Location SDK: a network fix read from the loc.* keys of config.properties.
package com.baidu.location;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Properties mProps;

	private BDLocation(Properties props) {
		mProps = props;
	}

	static BDLocation fromSettings() {
		Properties props = new Properties();
		try {
			InputStream in = BDLocation.class.getClassLoader().getResourceAsStream("config.properties");
			try {
				props.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("config.properties not readable", e);
		}
		return new BDLocation(props);
	}

	/**
	 * Always a network fix here, whereas the Baidu SDK reports the type of each real fix.
	 */
	public int getLocType() {
		return TypeNetWorkLocation;
	}

	/**
	 * Always 0 here, unlike the Baidu SDK's accuracy radius.
	 */
	public float getRadius() {
		return 0f;
	}

	public double getLongitude() {
		return Double.parseDouble(mProps.getProperty("loc.lon"));
	}

	public double getLatitude() {
		return Double.parseDouble(mProps.getProperty("loc.lat"));
	}

	public String getAddrStr() {
		return mProps.getProperty("loc.addr");
	}

	public String getProvince() {
		return mProps.getProperty("loc.province");
	}

	public String getCity() {
		return mProps.getProperty("loc.city");
	}

	public String getCityCode() {
		return mProps.getProperty("loc.citycode");
	}

	public String getDistrict() {
		return mProps.getProperty("loc.district");
	}
}
