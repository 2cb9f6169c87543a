/*
 * Collects fixed server addresses, URL templates filled by String.format, shared date formatters,
 * a two-state status enum and two navigation lists.
 */
package com.galsanix.wealthdoctor.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataDefine {
	public static final String PREFS_NAME = "xatPreference";
	public static final String WebServiceURL="http://203.0.113.83:90/pluging/ZnysApp/ZnysApp.aspx";
	public static final String WebServiceInterfaceUrl="http://203.0.113.84:83/XatAndroid.aspx";
	/**
	 * The two %s are filled in order, x then y.
	 */
	public static final String BaiduInterfaceUrl="http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=%s&y=%s";
	public static final String NEWLINE = "\r\n";
	public static final int SHOW_DATEPICKER = 1;
	
	/**
	 * Placeholders are filled in the order cuid, month, saferange; String.format throws
	 * MissingFormatArgumentException if fewer arguments are given.
	 */
	public static final String sportUrlFormat="http://203.0.113.84:84/sport.htm?cuid=%s&month=%s&saferange=%s";
	/**
	 * Takes seven arguments, in the order of the query parameters.
	 */
	public static final String restUrlFormat="http://203.0.113.84:84/workandrest.htm?cuid=%s&starttime=%s&endtime=%s&sleeprange=%s&wakeuprange=%s&afternoonrange=%s&sportrange=%s";
	public static final String heartUrlFormat="http://203.0.113.84:84/heart.htm?cuid=%s&normalrange=%s&date=%s&time=%s&interv=%s";
	public static final String bloodpressureFormat="http://203.0.113.84:84/bloodpressure.htm?cuid=%s&normalrange=%s&date=%s&time=%s&interv=%s";
	
	
	/**
	 * SimpleDateFormat keeps state while it works, so these shared instances must be used by one
	 * thread at a time. The locale is fixed when the class loads.
	 */
	public static SimpleDateFormat fullDateFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	public static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	public static SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
	public static SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
	public static SimpleDateFormat monthTogFormatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
	public static SimpleDateFormat standardFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	/**
	 * M and d are not padded, so months and days lose their leading zeros, unlike
	 * standardFormatter.
	 */
	public static SimpleDateFormat shortFormatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
	public static SimpleDateFormat standardFullFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	public enum HandlerStatus {
		Loading(0), Shown(1);
		
		private int value = 0;
		
		private HandlerStatus(int value) {
			this.value = value;
		}
		
		/**
		 * Maps 0 to Loading and 1 to Shown. Any other number gives null, so callers must check the
		 * result.
		 */
		public static HandlerStatus valueOf(int value) {
			switch (value) {
			case 0:
				return Loading;
			case 1:
				return Shown;
			default:
	    		return null;
	    	} 
		}
		
		public int value() {
			return this.value;
		}
	}
	
	/**
	 * Both lists start empty and are mutable and shared, so their contents depend on what other
	 * code adds.
	 */
	public static List<Integer> NavigatorButton = new ArrayList<Integer>();
	public static List<Integer> NavigatorButtonPress = new ArrayList<Integer>();

	
	
}
