// Stand-in for the image loader's log helper (com.c.a.c); logs through android.util.Log:
// b -> info, c -> warning, d -> error.
package com.c.a.c;

import android.util.Log;

public final class d {

	private static final String TAG = "ImageLoader";

	public static void b(String message) {
		Log.i(TAG, message);
	}

	public static void c(String message) {
		Log.w(TAG, message);
	}

	public static void d(String message) {
		Log.e(TAG, message);
	}
}
