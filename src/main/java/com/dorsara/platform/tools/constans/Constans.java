/*
 * Groups the app's shared settings into nested holder classes that other code reads statically.
 * Most holders contain only static final constants. Cache, CodeFactory and User instead expose
 * non-final static fields that act as process-wide state, so every reader sees whatever value was
 * last assigned.
 */
package com.dorsara.platform.tools.constans;

import com.dorsara.platform.entity.PhoneLocalFile;
import com.dorsara.system.base.PageFlowEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders such as Animation are non-static inner classes; they may still declare these fields
 * because each is a compile-time constant, reached as Constans.Animation.FADE without any
 * instance.
 */
public class Constans {
	
	//数据刷新有效期
	public static final int TIME_PERIOD_DATA_FOR_UPDATE = 30 ;
	
	//数据刷新延时期
	public static final int TIME_DELAY_DATA_FOR_UPDATE = 3 ;
	
	/** 文件归属单据id*/
	public static final int DOCUMENT_ID = 1 ;
	
	/** 动画类型*/
	public class Animation {
		/**
		 * Compile-time constants are copied into the classes that use them, so a changed value
		 * here only reaches callers that are recompiled.
		 */
		public static final int PUSH_DOWN = 1 ;
		public static final int PUSH_UP = 2 ;
		public static final int ROTATION = 3 ;
		public static final int FADE = 4 ;
		public static final int SLIDE_IN = 5 ;
		public static final int SLIDE_LEFT = 6 ;
		public static final int SLIDE_RIGHT = 7 ;
	}
	
	/** 通知广播*/
	public class Broadcast {
		/** 下载apk广播*/
		public static final String BROADCAST_ACTION_DOWNLOAD_APK = "com.dorsara.lg.action.download.apk" ;
		/** 下载论坛文件广播*/
		public static final String BROADCAST_ACTION_DOWNLOAD_BBS = "com.dorsara.lg.action.download.bbs" ;
		/** 下载通知附件广播*/
		public static final String BROADCAST_ACTION_DOWNLOAD_NOTICE_ATT = "com.dorsara.lg.action.download.notice.att" ;
		/** 下载进度广播*/
		public static final String BROADCAST_ACTION_DOWNLOAD_PROCESS = "com.dorsara.lg.action.download.process" ;
		/** 同步数据广播*/
		public static final String BROADCAST_ACTION_UPDATE_DATABASE = "com.dorsara.lg.action.update_database" ;
	}
	
	/** 缓存数据*/
	public static class Cache {
		//本期是否显示版本对话框
		public static boolean SHOW_VERSION_DIALOG_THIS_PERIOD = true ;
		
		/**
		 * These collections are created once when Cache is loaded and shared by every caller, so
		 * clearing or replacing one affects all users at once.
		 */
		public static List<PageFlowEntity> PAGE_FLOW = new ArrayList<PageFlowEntity>() ;
		
		public static Map<String, Object> CACHE_DATA = new HashMap<String, Object>() ;
		
		/**
		 * As with any HashMap, putting a second file under an existing key replaces the first.
		 */
		public static Map<String, PhoneLocalFile> downFileMap = new HashMap<String, PhoneLocalFile>() ;
		
		/**
		 * IS_NEED_UPDATE starts true and IS_RESC_UPDATING starts false; both are plain fields that
		 * any code can flip.
		 */
		public static boolean IS_NEED_UPDATE = true ;
		
		public static boolean IS_RESC_UPDATING = false ;
	}

	/** 提交结果与返回值编码*/
	public static class CodeFactory {
		/**
		 * These codes are not final, so unlike the constant groups they are not inlined into
		 * callers and can be reassigned at run time; since they are Strings, compare them with
		 * equals.
		 */
		public static String CODE_SUCCESS = "0001" ;
		public static String CODE_FAILURE = "0002" ;
		public static String CODE_SERVER_ERROR = "0003" ;
	}
	
	/** 数据库配置*/
	public class DB {
		
		public static final String DATABASE_NAME = "MSA_SALE_DB";
		public static final int DATABASE_VERSION = 4;
	}

	/** 文件配置*/
	public class FilePath {
		/**
		 * Every directory name ends in a slash so names join by plain concatenation, e.g. DIR_ROOT
		 * + DIR_IMG gives "zfb_app/img/".
		 */
		public static final String DIR_ROOT = "zfb_app/" ;
		public static final String DIR_LOG = "jerei_phone_logs/" ;
		public static final String DIR_RES = "res/" ;
		public static final String DIR_IMG = "img/" ;
		public static final String DIR_IMG_PART = "partimg/" ;
		public static final String DIR_NOTICE = "notice/" ;
		public static final String DIR_BBS_FILE = "bbs/" ;
		public static final String DIR_BOOK_FILE = "book/" ;
		public static final String DIR_XML = "xml/" ;
		public static final String TEMP_RES = "temp/" ;
		public static final String DIR_PIC_PICKER = "picpicker/";
		public static final String DIR_OTHER_FILE = "other/" ;
	}
	
	/** 文件类型*/
	public class FileType {
		public static final String APK = "APK" ;
		public static final String RES = "RES" ;
		public static final String DIR = "DIR" ;
		public static final String NOTICE = "NOTICE" ;
		public static final String TRAIN_BOOK = "TRAIN_BOOK" ;
	}
	
	/** 文件下载方式*/
	public class DownloadType {
		public static final int DT_NORMAL = 0 ;
		public static final int DT_PROTOCAL = 1 ;
		public static final int DT_PROCESS = 2 ;
	}
	
	/** 下载文件状态*/
	public class FileState {
		/** 未定义*/
		public static final int NONE = 0;
		/** 需要更新*/
		public static final int NEED_UPDATE = 1;
		/** 更新中*/
		public static final int UPDATING = 2;
		/** 下载完成*/
		public static final int FINISHED = 3;
		/** 暂停*/
		public static final int PAUSED = 4;
	}
	
	/** APP偏好设置键*/
	public class Preference {
		public static final String PREFERENCE_ROOT = "root" ;
		public static final String PREFERENCE_DIR = "dir" ;
		public static final String PREFERENCE_LOCATION = "app_location" ;
		public static final String PREFERENCE_VERSION = "app_version" ;
		public static final String PREFERENCE_RES = "res" ;
	}
	
	/** 网络配置*/
	public class Network {
		/** 网络类型：无网络*/
		public static final int NETTYPE_NONE = 0 ;
		/** 网络类型：wifi*/
		public static final int NETTYPE_WIFI = 1 ;
		/** 网络类型：2G网络*/
		public static final int NETTYPE_2G = 2 ;
		/** 网络类型：3G网络*/
		public static final int NETTYPE_3G = 3 ;
		/** 网络类型：4G网络*/
		public static final int NETTYPE_4G = 4 ;
	}
	
	/** 用户配置*/
	public static class User {
		/** 是否已登录*/
		public static boolean isLogin = false;
	}
}
