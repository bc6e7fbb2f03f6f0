/*
 * Shared constants and a little global state: most members are final string keys whose values
 * mostly equal their own names, while TYPETAG, SEARCHTYPE, MENU_INDEX, CURRENTPAGETITLE and
 * NEXTPAGETITLE are mutable statics that any code in the process can read and overwrite. Those
 * five are plain static fields, not volatile and not guarded, so they hold one value per loaded
 * class and the last write wins for every reader.
 */
package com.dorsara.system.contans;

public class BusinessModelContans {
	/**
	 * Not final and starts empty; whatever was last assigned is what every reader sees.
	 */
	public static String TYPETAG = "";
	/**
	 * 传递主键POJO对象
	 */
	public static final String KEYID="KEYID";

	// 查询条件传递方式
	public static int SEARCHTYPE = 1;

	/**
	 * Unlike most keys here, FROM_ACTIVITY, LEVEL_NAME, LEVEL_NO, PROSORT_NO and PROSORT_NAME use
	 * short codes (FA, LNA, LNO, PNO, PNA) instead of their own names, so search by value, not by
	 * name, when tracing them.
	 */
	public static final String FROM_ACTIVITY = "FA";

	public static final String ISCROSS = "ISCROSS";

	public static final String LEVEL_NAME = "LNA";

	public static final String ISMYSUB = "ISMYSUB";

	public static final String DISTANCE = "DISTANCE";

	public static final String SEARCHADDR = "SEARCHADDR";

	public static final String SEARCHLNG = "SEARCHLNG";

	public static final String SEARCHLAT = "SEARCHLAT";

	public static final String COOP_INFO = "COOP_INFO";

	public static final String BBS_THREAD = "BBS_THREAD";

	public static final String CALLON_PRODUCT_LOC = "CALLON_PRODUCT_LOC";

	public static final String WORK_INFO = "WORK_INFO";
	public static final String TRADE_INFO = "TRADE_INFO";
	public static final String SERVER_FEE = "SERVER_FEE";

	/**
	 * Mutable int starting at 0, shared process-wide like TYPETAG.
	 */
	public static int MENU_INDEX = 0;

	/**
	 * CURRENTPAGETITLE and NEXTPAGETITLE are mutable and start empty, so a reader that runs before
	 * any assignment gets an empty string, not null.
	 */
	public static String CURRENTPAGETITLE = "";

	public static String NEXTPAGETITLE = "";
	public static final String LIST_LOC = "LIST_LOC";
	/**
	 * LEVEL_NO (LNO) pairs with LEVEL_NAME (LNA), as PROSORT_NO (PNO) pairs with PROSORT_NAME
	 * (PNA).
	 */
	public static final String LEVEL_NO = "LNO";

	public static final String PROSORT_NO = "PNO";

	public static final String PROSORT_NAME = "PNA";

	// 是否存在临时数据
	public static final String IS_TEMP_DATA = "IS_TEMP_DATA";

	// 交易类型
	public static final String TRADETYPE = "TRADETYPE";

	// 订阅
	public static final String ISCOL = "ISCOL";

	// 我的讨论主题类型
	public static final String MYBBSTYPE = "MBBST";

	// 积存关键主键
	public static final String MTID = "MTID";

	// 积存对象名称
	public static final String MTNAME = "MTNAME";

	// 积存渠道主键
	public static final String CHANNELID = "CHANNELID";

	public static final String CNTID = "CNTID";

	public static final String CPTID = "CPTID";

	/**
	 * The TRAIN_ keys each hold their own name as value, so each is distinct from the others.
	 */
	public static final String TRAIN_EXAM_ID = "TRAIN_EXAM_ID";

	public static final String BRANDID = "BRANDID";

	public static final String TRAIN_BBS_CATEGORYID = "TRAIN_BBS_CATEGORYID";

	public static final String TRAIN_BBS_FORUMID = "TRAIN_BBS_FORUMID";

	public static final String TRAIN_BBS_TOPICID = "TRAIN_BBS_TOPICID";

	public static final String TRAIN_BBS_TYPEID = "TRAIN_BBS_TYPEID";

	public static final String TRAIN_BBS_FORUMNAME = "TRAIN_BBS_FORUMNAME";

	public static final String TRAIN_BBS_CATEGORYNAME = "TRAIN_BBS_CATEGORYNAME";

	public static final String MACH_INFO = "MACH_INFO";

	/**
	 * 关于我们（APP）
	 */
	public static final String ABOUT_US = "ABOUT_US";

	/**
	 * 供应商在维修模块主键常量类型
	 * 
	 */
	public static class BussNo {
		/**
		 * VIP客户
		 */
		public static final String BUSS_VIP = "10001";
		/**
		 * 合作单位
		 */
		public static final String BUSS_COOP = "10002";
		/**
		 * 工作安排
		 */
		public static final String BUSS_WORK = "10003";
		/**
		 * 维修服务站
		 */
		public static final String BUSS_STATION = "10004";
		/**
		 * 配件供应商
		 */
		public static final String BUSS_REPAIR = "10005";
		/**
		 * 二手机
		 */
		public static final String BUSS_USED = "1300501";
		/**
		 * 交易大厅
		 */
		public static final String BUSS_TRADE = "1300201";
		/**
		 * 行业资讯
		 */
		public static final String BUSS_INDU_INFO = "1400101";
		/**
		 * 客户论坛
		 */
		public static final String BUSS_BBS = "1200201";
	}

	/**
	 * The keys from CUST_NETWORK on again use their own names as values, as do the switch keys
	 * below.
	 */
	public static final String CUST_NETWORK = "CUST_NETWORK";

	public static final String CUST_MACHINE = "CUST_MACHINE";

	public static final String CUST_SERVICE_CALL = "CUST_SERVICE_CALL";

	public static final String FAULT_MACHINE = "FAULT_MACHINE";

	public static final String FAULT_CASE = "FAULT_CASE";

	public static final String CUST_SUBJECT_NAME = "CUST_SUBJECT_NAME";

	public static final String CUST_SUBJECT_TYPEID = "CUST_SUBJECT_TYPEID";

	/**
	 * CUST_BBS_TOPIC and TRAIN_BBS_TOPIC are different keys with distinct values, so something
	 * stored under one is not found under the other.
	 */
	public static final String CUST_BBS_TOPIC = "CUST_BBS_TOPIC";

	public static final String MAINT_STATION = "MAINT_STATION";

	public static final String TRAIN_BUG_OBJECT = "TRAIN_BUG_OBJECT";

	public static final String USED_ASSESS = "USED_ASSESS";

	public static final String TRAIN_BBS_TOPIC = "TRAIN_BBS_TOPIC";

	public static final String TRAIN_EXAM_OBJECT = "TRAIN_EXAM_OBJECT";

	/**
	 * The keys around here are not grouped in a nested class; BussNo is the only nested class in
	 * this file, and its codes are numeric strings unrelated to these keys.
	 */
	public static final String MAIN_PIC_UPLOAD = "MAIN_PIC_UPLOAD";
	// 图片地址
	public static final String TRAIN_BOOK_VIEW_FILE_PATH = "TRAIN_BOOK_VIEW_FILE_PATH";
	// 书籍ID
	public static final String TRAIN_BOOK_VIEW_BOOKID = "TRAIN_BOOK_VIEW_BOOKID";
	// 书籍类型
	public static final String TRAIN_BOOK_VIEW_FILE_TYPE = "TRAIN_BOOK_VIEW_FILE_TYPE";
	// 书籍类型保存文件地址
	public static final String TRAIN_BOOK_VIEW_FILE_TEMP_PATH = "TRAIN_BOOK_VIEW_FILE_TEMP_PATH";
	/******************************************************************
	 * ===============开关标签， 值改变后对应模块会有不同功能显示==============
	 * ================================================================
	 */
	/**
	 * 通知申请
	 */
	public static final String NOTICE_APPLICATION = "NOTICE_APPLICATION";
	/**
	 * 本地文件申请
	 */
	public static final String LOCAL_FILE_APPLICATION = "LOCAL_FILE_APPLICATION";
	/**
	 * 本地文件申请
	 */
	public static final String LOCAL_FILE_APPLICATION_LOC = "LOCAL_FILE_APPLICATION_LOC";
	/**
	 * 工作流申请
	 */
	public static final String WORKFLOW_APPLICATION = "WORKFLOW_APPLICATION";
}
