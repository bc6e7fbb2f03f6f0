/*
 * Numbers remote service calls: each nested class stands for one service area and pairs a
 * NAME_SPANCE number with a Method class of operation numbers, matching the two int arguments of
 * BaseControlService.execute. Method numbers restart at 1 in nearly every area, so a method number
 * means nothing without its namespace. Customer nests Machine and Contacts with namespaces of
 * their own, while Base nests Sale without one.
 */
package com.dorsara.system.contans;

public class BusinessNameSpace {
	
	/**
	 * 基础数据接口
	 *
	 */
	public final class Base{
		/**
		 * Namespace 1 covers both Base.Method and Base.Sale.Method, since Sale declares no
		 * NAME_SPANCE of its own.
		 */
		public static final int NAME_SPANCE = 1;
		
		public final class Sale{
			public final class Method {
				/**
				 * Sale numbers start at 11, so within namespace 1 they never clash with
				 * Base.Method's 1 and 2; a new Base operation must avoid 11 to 17.
				 */
				public static final int SYN_BASE_DATA = 11;
				public static final int SYN_PRODUCT_DATA=12;
				public static final int SYN_MODEL_DATA=13;
				public static final int SYN_DEALER_PRODUCT=14;
				public static final int SYN_PRECINCT_DATA=15;
				public static final int SYN_AREA_DATA=16;
				public static final int SYN_COMPETE_DEALER_DATA=17;

			}
		}
		
		public final class Method {
			public static final int USER_LOGIN = 1;
			public static final int MODIFY_USER_INFO = 2;
		}
	}
	
	/**
	 * 客户接口
	 *
	 */
	public final class Customer{
		/**
		 * Customer is namespace 2; its nested Machine (22) and Contacts (21) are separate
		 * namespaces, not sub-ranges of 2.
		 */
		public final static int NAME_SPANCE = 2;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE = 1;
			public final static int GET_CUST_COUNT = 2;
			public final static int GET_CUSTOMER_LIST = 3;
			public final static int GET_SINGLE_CUSTOMER = 4;
			public final static int SAVE_OR_UPDATE_CONTACT = 5;
			public final static int SAVE_OR_UPDATE_MACHINE = 6;
			public final static int GET_CONTACT_LIST = 7;
			public final static int GET_MACHINE_LIST = 8;
		}
		
		public final class Machine{
			public static final int NAME_SPANCE = 22;
			public final class Method{
				/**
				 * Values 1 to 4 repeat Customer.Method's, so Machine calls must be sent with
				 * namespace 22 rather than 2.
				 */
				public static final int SAVE_OR_UPDATE = 1;
				public static final int SYNCHRONOUS = 2;
				public static final int SYNCHRONOUS_ALL = 3;
				public static final int GET_SINGLE_MACHINE = 4;
			}
		}
		
		public final class Contacts{
			public final static int NAME_SPANCE = 21;
			public final class Method{
				/**
				 * Same numbering as Machine.Method; only namespace 21 versus 22 separates a
				 * contact call from a machine call.
				 */
				public static final int SAVE_OR_UPDATE = 1;
				public static final int SYNCHRONOUS = 2;
				public static final int SYNCHRONOUS_ALL = 3;
				public static final int GET_SINGLE_CONTACT = 4;
			}
		}
	}
	
	/**
	 * 销售失败接口
	 *
	 */
	public final class SaleFailure{
		/**
		 * Namespaces are not in file order: SaleFailure is 5 and SaleSucceed, below, is 4.
		 */
		public final static int NAME_SPANCE = 5;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE = 1;
			public final static int GET_LIST = 2;
			public final static int GET_SINGLE_FAILURE = 3;
			public final static int GET_FAILURE_TOTAL = 4;
			public final static int GET_COMPETE_DEALER = 5;
		}
	}
	
	/**
	 * 销售成功接口
	 *
	 */
	public final class SaleSucceed{
		public final static int NAME_SPANCE = 4;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE = 1;
			public final static int GET_LIST = 2;
			public final static int GET_SINGLE_SUCCEES = 3;
			public final static int GET_SUCCEES_TOTAL = 4;
			public final static int CREATE_CONTRACT = 5;
		}
	}
	
	/**
	 * 商机接口
	 *
	 */
	public final class Chance{
		public final static int NAME_SPANCE = 6;
		
		public final class Method{
			public final static int GET_CHANCE_LIST = 1;
			public final static int GET_CHANCE_CUSTOMER_LIST = 2;
			public final static int SAVE_CHANE_CALLBACK = 3;
		}
	}
	
	/**
	 * 售后支持接口
	 *
	 */
	public final class Support{
		public final static int NAME_SPANCE = 7;
		
		public final class Method{
			public final static int GET_LIST = 1;
			public final static int GET_ATTACHMENT_LIST = 2;
		}
	}
	
	/**
	 * 机型接口
	 *
	 */
	public final class Model{
		public final static int NAME_SPANCE = 8;
		
		public final class Method{
			public final static int GET_LIST = 1;
			/**
			 * Model.GET_MODEL_PARAMS (2) and Others.GET_MODEL_PARAMS_LIST (10) sit in different
			 * namespaces, 8 and 12, so the namespace tells them apart.
			 */
			public final static int GET_MODEL_PARAMS = 2;
			public final static int GET_PRODUCT_LIST = 3;
		}
	}
	
	/**
	 * 服务单接口
	 *
	 */
	public final class ServiceOrder{
		public final static int NAME_SPANCE = 9;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE_ORDER = 1;
			public final static int GET_MACH_LIST = 2;
			public final static int GET_ORDER_LIST = 3;
			public final static int GET_DEALER_LIST = 4;
		}
	}
	
	/**
	 * 服务执行接口
	 *
	 */
	public final class ServiceProcess{
		public final static int NAME_SPANCE = 10;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE_START = 1;
			public final static int SAVE_OR_UPDATE_ARRIVED = 2;
			public final static int SAVE_OR_UPDATE_FINISHED = 3;
			public final static int GET_DISPATCH_LIST = 4;
			public final static int GET_DEALER_CAR_LIST = 5;
			public final static int GET_LIST_COUNTS = 6;
			public final static int SAVE_OR_UPDATE_REQUEST = 7;
			public final static int GET_REQUEST_LIST = 8;
			public final static int SAVE_OR_UPDATE_REQUEST_REPLY = 9;

		}
	}
	
	/**
	 * 维修订单接口
	 *
	 */
	public final class CreditBusiness{
		public final static int NAME_SPANCE = 11;
		
		public final class Method{
			public final static int SAVE_OR_UPDATE_REPORT = 1;
			public final static int GET_DISPATCH_LIST = 2;
			public final static int GET_REPORT_LIST = 3;
		}
	}
	/**
	 * 拜访接口
	 *
	 */
	public final class Callon{
		/**
		 * Callon takes 3, the value between Customer (2) and SaleSucceed (4); across the file the
		 * top-level areas use each of 1 to 12 once.
		 */
		public final static int NAME_SPANCE = 3;
		public final class Method{
			public final static int SAVE = 1;
			public final static int GET_LIST = 2;
			public final static int SAVE_SUPPORT = 3;
			public final static int GET_LOCATION_LIST = 4;
		}
	}
	
	/**
	 * 其他接口
	 *
	 */
	public final class Others{
		/**
		 * 12 is the highest top-level namespace; the nested Customer areas use 21 and 22, so a new
		 * top-level area taking 13 to 20 stays clear of them.
		 */
		public final static int NAME_SPANCE = 12;
		public final class Method{
			public final static int SAVE_LOCATION = 1;
			public final static int SAVE_DAILY_WORK = 2;
			public final static int DAILY_WORK_LOGBOOK = 3;
			public final static int GET_NOTICE_LIST = 4;
			public final static int GET_EXHIBITION_LIST = 5;
			public final static int GET_SECONDHAND_MACHINE_LIST = 6;
			public final static int GET_WORK_REPORT_LIST = 7;
			/**
			 * Others numbers its operations 1 to 10 with no gaps.
			 */
			public final static int GET_PART_STRUCTURE_LIST= 8;
			public final static int GET_PART_BASE_LIST= 9;
			public final static int GET_MODEL_PARAMS_LIST= 10;
		}
	}
}
