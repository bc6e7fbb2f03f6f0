/*
 * Loads config.properties from the class path once, as UTF-8, on the first get, and answers
 * lookups from that cached copy.
 */
package com.dorsara.platform.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 系统配置：读取类路径上的 config.properties
 */
public class SystemConfig {

	private static Properties props;

	/**
	 * synchronized keeps the lazy load to one run across threads.
	 */
	public static synchronized String get(String key) {
		if (props == null) {
			props = new Properties();
			try {
				InputStream in = SystemConfig.class.getClassLoader().getResourceAsStream("config.properties");
				props.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return props.getProperty(key);
	}
}
