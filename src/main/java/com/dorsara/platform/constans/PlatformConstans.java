/*
 * Holds mutable static state shared across the app, grouped in nested classes. The server and API
 * addresses are read from SystemConfig when their class is first initialized, so a missing key
 * leaves them null. Some fields are written at run time, e.g. TabNum and PAGEFLOW by
 * ActivityAnimationUtils, and the AreaSelectParams limits are reset by CommAreaSelectActivity when
 * it is destroyed.
 */
package com.dorsara.platform.constans;

import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.system.base.PageFlowEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 平台常量
 */
public class PlatformConstans {

	/** 界面之间传递的共享对象 */
	public static HashMap<String, Object> OBJECT_MAP = new HashMap<String, Object>();

	/** 服务器根地址 */
	public static String rootUrl = SystemConfig.get("sys.url.root");

	/** 公共参数 */
	public static class CommParams {
		public static Class<?> loginToClass;
		public static Class<?> backToClass;
		public static int tabHostIndex = 0;
		public static int backTabHostIndex = 0;
		/**
		 * Written by ActivityAnimationUtils before each start so the target screen can choose its
		 * tab.
		 */
		public static int TabNum = 0;
		/**
		 * The same list object as Constans.Cache.PAGE_FLOW, so a push or pop through either name
		 * is seen by both.
		 */
		public static List<PageFlowEntity> PAGEFLOW = Constans.Cache.PAGE_FLOW;
	}

	/** 提交结果编码 */
	public static class CodeFactroy {
		public static String CODE_SUCCESS = Constans.CodeFactory.CODE_SUCCESS;
		public static String CODE_FAILURE = Constans.CodeFactory.CODE_FAILURE;
		public static String CODE_SERVER_ERROR = Constans.CodeFactory.CODE_SERVER_ERROR;
	}

	/** 用户数据 */
	public static class UserInfo {
		/** 基础数据缓存天数：getAfterDate 的偏移，负数即今天之前 */
		public static int DATA_CACHE_DAY = -7;
	}

	/** 本地库 */
	public static class db {
		public static boolean DB_CHANGED = false;
	}

	/** 主界面 */
	public static class main {
		public static String openTabTag = "";
	}

	/** 地点与天气接口 */
	public static class GeocodingApi {
		public static String LOCAL_URL = SystemConfig.get("sys.url.poi");
		public static String WEATHER_URL = SystemConfig.get("sys.url.weather");
	}

	/** 界面样式 */
	public static class UIConstant {
		public static int DEEP_ALPHA = 200;
	}

	/** 地区选择限制：层级 0 不限 */
	public static class AreaSelectParams {
		/**
		 * Read by CommAreaSelectActivity: a tap ends the selection when LIMIT_ISLEAF is true and
		 * the nodePath has at least LIMIT_LEVEL parts.
		 */
		public static int LIMIT_LEVEL = 0;
		public static boolean LIMIT_ISLEAF = false;
	}
}
