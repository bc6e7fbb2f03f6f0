// Stand-in for the Baidu Navigation SDK: a route point (longitude, latitude, name).
package com.baidu.navisdk;

public class BNaviPoint {
	public enum CoordinateType {
		GCJ02, BD09_MC
	}

	final double longitude;
	final double latitude;
	final String name;

	public BNaviPoint(double longitude, double latitude, String name) {
		this(longitude, latitude, name, CoordinateType.GCJ02);
	}

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}
}
