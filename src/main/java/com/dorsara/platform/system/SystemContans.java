package com.dorsara.platform.system;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统常量
 */
public class SystemContans {

	/** 最近一次定位：longitude、latitude */
	public static Map<String, Object> locationMap = new HashMap<String, Object>();
}
