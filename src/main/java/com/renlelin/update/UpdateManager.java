/*
 * Update check and install flow. checkVersion resolves the update server address on a worker
 * thread, reads versionCode, versionName and url from the update/ XML, and compares versionCode
 * with the installed package's version code. A newer version posts a confirm dialog to the main
 * thread. Accepting it downloads the file on another thread under a notification and then posts an
 * install intent. The checking flag only decides whether an up-to-date result is announced.
 */
package com.renlelin.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

import com.dratatix.screenSaver.AdDataManager;
import com.dratatix.update.UrlProvider;
import com.renlelin.view.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 升级检查: 从升级服务器(类型2)的 update/ 取版本信息, 比已安装的新就提示下载安装
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static final int NOTIFY_ID = 1;
	private Context context;
	private boolean checking = false;
	/**
	 * Bound to the main looper, so dialogs and toasts posted from worker threads run on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * true: 没有新版本时提示; false: 不提示
	 */
	public void setChecking(boolean checking) {
		this.checking = checking;
	}

	public void checkVersion(final int iconId, final String appName) {
		new Thread() {
			public void run() {
				String url;
				// Same lock as UpdateChecker, so the server type set here is the one getRequestUrl
				// reads.
				synchronized (UrlProvider.class) {
					UrlProvider.setServerType(2);
					url = UrlProvider.getRequestUrl(context);
				}
				int versionCode = 0;
				String versionName = null;
				String apkUrl = null;
				try {
					InputStream is = AdDataManager.openStream(url + "update/");
					if (is == null) {
						Log.e(TAG, "update fetch failed: " + url);
						return;
					}
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(is, "utf-8");
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							String name = parser.getName();
							if (name.equals("versionCode")) {
								// A non-numeric versionCode throws NumberFormatException, which
								// the catch below turns into a logged return with nothing shown.
								versionCode = Integer.parseInt(parser.nextText().trim());
							} else if (name.equals("versionName")) {
								versionName = parser.nextText();
							} else if (name.equals("url")) {
								apkUrl = parser.nextText().trim();
							}
						}
						eventType = parser.next();
					}
					is.close();
				} catch (Exception e) {
					Log.e(TAG, "update fetch failed: " + e);
					return;
				}
				// Stays 0 if the package lookup fails, so any positive remote versionCode counts
				// as newer. A missing versionCode element leaves the remote value at 0, which is
				// never newer.
				int currentCode = 0;
				try {
					currentCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String newName = versionName;
				final String newUrl = apkUrl;
				if (versionCode > currentCode) {
					handler.post(new Runnable() {
						public void run() {
							showUpdateDialog(iconId, appName, newName, newUrl);
						}
					});
				} else if (checking) {
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread through the posted runnable. OK dismisses the dialog and starts the
	 * download on a new thread; cancel only dismisses it.
	 */
	private void showUpdateDialog(final int iconId, final String appName, String versionName, final String apkUrl) {
		final MessageDialog dialog = new MessageDialog(context, android.R.style.Theme_Dialog);
		dialog.setMessage(appName + " 有新版本 " + versionName + "，是否更新？");
		dialog.setOkListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				new Thread() {
					public void run() {
						downloadApk(iconId, appName, apkUrl);
					}
				}.start();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void downloadApk(int iconId, String appName, String apkUrl) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; TAG serves as the channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(TAG, appName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, TAG);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(iconId).setContentTitle(appName).setContentText("正在下载新版本");
		nm.notify(NOTIFY_ID, builder.getNotification());
		// Saved as the app name plus .apk in the external storage root, overwriting any earlier
		// file with that name.
		final File file = new File(Environment.getExternalStorageDirectory(), appName + ".apk");
		try {
			InputStream is = AdDataManager.openStream(apkUrl);
			if (is == null) {
				Log.e(TAG, "apk download failed: " + apkUrl);
				return;
			}
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[2048];
			int count;
			// Copies in 2048-byte chunks until read returns -1 at the end of the stream.
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			Log.e(TAG, "apk download failed: " + e);
			return;
		} finally {
			// Runs on success, on failure and on the null-stream return alike, so the notification
			// never outlives the download.
			nm.cancel(NOTIFY_ID);
		}
		// Reached only after a complete copy. The install intent is started from the main thread
		// with NEW_TASK, because the context need not be an activity.
		handler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
