/*
 * Resolves the server address on a background thread and reports the result to the caller's
 * handler. A non-empty address is stored in ServerConfig.baseUrl before 1034 is sent; a null or
 * empty one leads to 1033 after 5000 ms.
 */
package com.renlelin.startup;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dratatix.update.UrlProvider;
import com.renlelin.config.ServerConfig;

/**
 * Looks up the VOD server (type 1) on a worker thread: 1034 once ServerConfig.baseUrl is set,
 * otherwise 1033 after 5 s.
 */
public class UpdateChecker {

	public static void startUpdateCheck(final Context context, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				String url;
				// The upgrade check uses the same setServerType/getRequestUrl pair.
				synchronized (UrlProvider.class) {
					UrlProvider.setServerType(1);
					url = UrlProvider.getRequestUrl(context);
				}
				Log.i("UpdateChecker", "vod url:" + url);
				if (url != null && url.length() != 0) {
					ServerConfig.baseUrl = url;
					handler.sendEmptyMessage(1034);
				} else {
					handler.sendEmptyMessageDelayed(1033, 5000);
				}
			}
		}).start();
	}
}
