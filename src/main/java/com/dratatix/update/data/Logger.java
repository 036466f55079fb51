/*
 * info discards its message, while warn and error write to the Android log under the /getdata/
 * tag.
 */
package com.dratatix.update.data;

import android.util.Log;

public class Logger
{
	public static void info(String info)
	{
	}
	
	public static void warn(String warn)
	{
		Log.w("/getdata/", warn);
	}
	
	public static void error(String error)
	{
		Log.e("/getdata/", error);
	}
}
