/*
 * Writes errors to Log.e under the tag WitDress when LEVEL is at least 5; LEVEL is 7 here, so both
 * overloads log.
 */
package com.telrovan.witdress.util;

import android.util.Log;

/**
 * DESC：日志工具类
 */
public class LogUtils {
	
	private static long lastLogTime;
	private static final Object LOCK = new Object();

	private static String TAG = "WitDress";
	private static int LEVEL = 7;

	/**
	 * 输出日志
	 * @param msg
	 */
	public static void logError(String msg) {
		if (LEVEL >= 5) {
		    Log.e(TAG, msg);
		}
	}
	/**
	 * 输出日志
	 * @param throwable
	 */
	public static void logError(Throwable throwable) {
		if (LEVEL >= 5) {
			// Empty message; only the stack trace carries content.
			Log.e(TAG, "", throwable);
		}
	}
}
