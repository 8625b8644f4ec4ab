package com.norlavio.users.util;

import android.util.Log;

/**
 * 项目Log日志
 */
public class TLog {
	/**
	 * Public and not final, so any code can switch all logging off at runtime. Each method checks
	 * it on every call.
	 */
	public static boolean DEBUG = true;
	public final static String LOG_TAG = "WINONA";

	/**
	 * 打印Tag为"WINONA",信息级别为Error.
	 * 
	 * @param text
	 *            要输出的信息.
	 */
	public static final void error(String text) {
		// The StringBuilder turns a null text into the string "null".
		if (DEBUG)
			Log.e(LOG_TAG, (new StringBuilder()).append(text).toString());
	}

	/**
	 * 打印Tag为"WINONA",信息级别为Warn.
	 * 
	 * @param text
	 *            要输出的信息.
	 */
	public static final void warn(String text) {
		if (DEBUG)
			Log.w(LOG_TAG, text);
	}

	/**
	 * 打印Tag为"WINONA",信息级别为Info
	 * 
	 * @param text
	 *            要输出的信息.
	 */
	public static final void log(String text) {
		if (DEBUG)
			Log.i(LOG_TAG, text);
	}

	/**
	 * 打印Tag为"WINONA",信息级别为Verbose
	 * 
	 * @param text
	 *            要输出的信息.
	 */
	public static final void logv(String text) {
		if (DEBUG)
			Log.v(LOG_TAG, text);
	}

	/**
	 * 打印以指定tag，信息级别为Info
	 * 
	 * @param tag
	 *            日志tag名称
	 * @param text
	 *            要输出的信息.
	 */
	public static final void log(String tag, String text) {
		if (DEBUG)
			Log.i(tag, text);
	}

	/**
	 * Logs at Debug level under the shared tag. Nothing goes beyond the device log.
	 */
	public static final void analytics(String text) {
		if (DEBUG)
			Log.d(LOG_TAG, text);
	}
}
