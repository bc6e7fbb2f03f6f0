/*
 * Shared constant holders: FontStyle gives distinct integer codes 0 to 2 for int, double and text
 * input, and EL gives string keys naming input kinds such as date, number, phone and password.
 */
package com.dorsara.platform.ui;

public class UIConstans {
	public static final String RADIOBUTTON = "";
	public static final String BUTTON = "";
	public static final String IMAGE_BUTTON = "";
	public static final String EDIT_TEXT = "";
	public static final String TEXT_VIEW = "";
	public static final String SPINNER = "";

	public class FontStyle {

		/**
		 * Distinct values, so a code can be told apart with a plain == or switch.
		 */
		public final static int _INT = 0;
		public final static int _DOUBLE = 1;
		public final static int _TEXT = 2;
	}

	public class EL {
		public final static String DATE = "Date";
		public final static String NUM = "Number";
		public final static String POSITIVE_NUM = "Positive_Num";
		public final static String NEGATIVE_NUM = "Negative_Num";
		public final static String DECIMUL = "Decimul";
		public final static String TEL = "Tel";
		public final static String IDCARD = "IdCard";
		public final static String MOBIE = "Mobie";
		public final static String MOBIEORTEL = "MobieOrTel";
		public final static String PWD = "password";
	}
}
