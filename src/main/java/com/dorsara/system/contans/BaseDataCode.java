/*
 * Holds fixed code strings and numbers in nested classes: Log for log type codes, and Base for
 * code-table keys, location types and attachment codes.
 */
package com.dorsara.system.contans;

public class BaseDataCode {
	
	/**
	 * Values repeat: BASEDATE_LOG and LOG_PRECINCT are both 00006, and PRO_LOG, MODEL_LOG and
	 * PLAN_LOG equal LOG_PRODUCT, LOG_USER_PRODUCT and LOG_MODEL (00003 to 00005), so a code alone
	 * cannot say which name produced it.
	 */
	public final static class Log {
		/**
		 * 基础日志
		 */
		public final static String LOG_BASEDATA = "00001";
		/**
		 * 竞争经销商更新日志
		 */
		public final static String LOG_COMPETE_DEALER = "00002";
		/**
		 * 产品更新日志
		 */
		public final static String LOG_PRODUCT = "00003";
		/**
		 * 用户的产品关系日志
		 */
		public final static String LOG_USER_PRODUCT = "00004";
		/**
		 * 机型更新日志
		 */
		public final static String LOG_MODEL = "00005";
		/**
		 * 区域日志
		 */
		public final static String LOG_PRECINCT = "00006";
		/**
		 * 公用基础日志
		 */
		public final static String BASEDATE_LOG = "00006";

		/**
		 * 区域差异日志
		 */
		public final static String DIFFRENT_LOG = "00007";
		/**
		 * 经销商公用竞争情况
		 */
		public final static String COMMDEALERCOMPETE_LOG = "00008";

		/**
		 * 产品更新日志
		 */
		public final static String PRO_LOG = "00003";
		/**
		 * 产品机型关联日志
		 */
		public final static String MODEL_LOG = "00004";
		/**
		 * 计划内部通信日志
		 */
		public final static String PLAN_LOG = "00005";
	}

	public final static class Base {
		/**
		 * The only string code in Base or CodeNos that does not start with CD.
		 */
		public final static String CODE_BASE_TOF = "TOF";
		/**
		 * 工作安排类型
		 */
		public final static String CODE_BASE_EVN_TYPE = "CD040003";
		/**
		 * 公告类型
		 */
		public final static String CODE_BASE_INFO_TYPE = "CD020044";
		/**
		 * 性别
		 */
		public final static String CODE_BASE_SEX = "CDSEX";
		public final static String CODE_CUST_RELATION = "CD000011";
		public final static String CODE_CUST_AFFECT = "CD000013";
		public final static String CODE_CUST_NAME = "CD0179";
		/**
		 * 总结类型
		 */
		public final static String CODE_BASE_SUMMARY_TYPE = "CD000028";

		/**
		 * 业务名(客户名)
		 */
		public final static String CUSTOMER_NAME = "CD0191";

		/**
		 * Nested one level deeper, so these are reached as BaseDataCode.Base.CodeNos followed by
		 * the field name.
		 */
		public final static class CodeNos {
			/**
			 * 品牌
			 */
			public final static String CODE_BRAND_TYPE = "CD050003";

			/**
			 * 问题类型
			 */
			public final static String CODE_QUESION_TYPE = "CD100004";
			/**
			 * 信息类型
			 */
			public final static String CODE_MESSAGE_TYPE = "CD100005";
			/**
			 * 安全问题
			 */
			public final static String CODE_SAFE_QUE = "CD040009";

		}

		/**
		 * 进出时间类型
		 */
		public final static int LOC_TYPE_ONDUTY = 32768020;
		/**
		 * Consecutive ints with LOC_TYPE_ONDUTY (32768020), differing only in the last digit.
		 */
		public final static int LOC_TYPE_OFFDUTY = 32768021;
		public final static int LOC_TYPE_AUTO = 32768022;

		/**
		 * 用于管理所有公告，新闻对象的编码
		 */
		public static final String CODE_BASE_MODULE_TYPE = "CD150009";

		/**
		 * ATTACH_TYPE and ATTACH_BUSINESS_TYPE are adjacent keys, CD150002 and CD150001, in the
		 * same CD15 range as CODE_BASE_MODULE_TYPE.
		 */
		public final static String ATTACH_TYPE = "CD150002";
		public final static String ATTACH_BUSINESS_TYPE = "CD150001";
	}

}
