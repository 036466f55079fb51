/*
 * Sends info and error messages to the Android log under one fixed tag.
 */
package com.dratatix.screenSaver;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "examplelog";

	public static void logError(String msg) {
			Log.e(TAG, msg);
	}
	
	public static void logInfo(String msg) {
			Log.i(TAG, msg);
	}
}
