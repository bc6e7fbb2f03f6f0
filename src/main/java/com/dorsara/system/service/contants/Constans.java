/*
 * Gathers app-wide constants as static fields: a shared map from string keys to soft references to
 * bitmaps, local file and database paths, and server URL prefixes. Soft references let the garbage
 * collector drop bitmaps when memory is low, so an entry may still be present while its get()
 * returns null, and callers must handle that. Each server URL is ADDRESS followed by a path, so
 * changing ADDRESS moves all of them together.
 */
package com.dorsara.system.service.contants;

import android.graphics.Bitmap;
import android.os.Environment;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 常量保存类
 * 
 */
public class Constans {

	/**
	 * 图片SoftReference引用
	 */
	public static Map<String, SoftReference<Bitmap>> IMAGE_OBJECT_MAP = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 本地路径
	 */
	public final static class FileLocation {
		/**
		 * The main directory is a fixed absolute path and is not derived from ESD below.
		 */
		public static final String Flie_Route = "/mnt/sdcard/21sun"; // 主目录
		/**
		 * Full path to the database file; DB_TEMP_PATH below is the directory that contains it.
		 */
		public static final String DB_PATH = "/data/data/com.dorsara.base.main/databases/tbbbsdb";
		public static final String DB_TEMP_PATH = "/data/data/com.dorsara.base.main/databases";
		/**
		 * The voice, chat and image save paths all sit under the app's private data directory, not
		 * on external storage.
		 */
		public static final String VOICE_SAVE_PATH = "/data/data/com.dorsara.base.main/filedr/voice";
		
		public static final String CHAT_SAVE_PATH = "/data/data/com.dorsara.base.main/filedr/chat";
		public static final String FILE_SAVE_PATH = "/data/data/com.dorsara.base.main/filedr/image"; // 文件下载、保存
		/**
		 * These are relative server paths rather than full URLs; each starts with a slash so it
		 * can follow a host address.
		 */
		public static final String FILE_TOUP = "/tbbbs_upload/image"; // 服务器文件地址
		public static final String X_FILE_TOUP = "/m_tbbbs_upload/image"; // 服务器文件地址
		/**
		 * This is evaluated once, when FileLocation is first initialized, so it keeps the external
		 * storage path from that moment and does not track later changes.
		 */
		public static final String ESD = Environment
				.getExternalStorageDirectory().toString();// 存储卡
	}

	/**
	 * 服务器地址信息
	 */
	public final static class SiteInfo {
		// 地址
		public final static String ADDRESS = "http://192.168.50.102:2015";
		// 社区
		public final static String ADDRESS_TOPIC = ADDRESS + "/service/detail_for_";
		// 图片
		public final static String ADDRESS_PIC = ADDRESS + "/photo/detail_for_";
		// 微吧
		public final static String ADDRESS_WEIBO = ADDRESS + "/member/weibo_for_";
		// 表情
		public final static String ADDRESS_FACE_IMG = ADDRESS + "/plugin/emotions/baobao/";
		//qq表情
		public final static String ADDRESS_FACE_IMG_FROM_QQ = ADDRESS + "/plugin/emotions/emotions/";
		
		// 图片
		public final static String ADDRESS_HORZIN = ADDRESS + "/views/detail_for_";
		
		
		
		// 礼品
		public final static String ADDRESS_GIFT  =  ADDRESS + "/gift/detail_for_";
		// 应用详情
		public final static String ADDRESS_APP  =  ADDRESS + "/app/detail_for_";
		//百步和活动
		public final static String ADDRESS_ACTIVITY = ADDRESS + "/activity/index.htm";
		
		
		//我附近的代理商url
		public final static String ADDRESS_NEARBY_DEALER = ADDRESS + "/around/detail/dealer_for_";
		//我附近的工地url
		public final static String ADDRESS_NEARBY_PROJECT = ADDRESS + "/around/detail/project_for_"; 
		//我附近的促销信息url
		public final static String ADDRESS_NEARBY_SALE = ADDRESS + "/around/detail/cuxiao_for_"; 
		//我附近的机械url
		public final static String ADDRESS_NEARBY_MACHINE = ADDRESS + "/around/detail/machine_for_"; 
		//我附近的订单url
		public final static String ADDRESS_NEARBY_ORDER = ADDRESS + "/around/detail/order_for_"; 
		//我附近的招聘url
		public final static String ADDRESS_NEARBY_JOB = ADDRESS + "/around/detail/jobs_for_"; 
	}
}
