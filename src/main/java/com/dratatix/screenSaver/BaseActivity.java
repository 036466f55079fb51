/*
 * Runs an idle countdown on the main looper. A tick every second lowers remainingSeconds, and user
 * interaction restarts it. Once the count falls below zero, ScreenSaver starts if the shared ad
 * manager holds at least two ready items.
 */
package com.dratatix.screenSaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BaseActivity extends Activity {

	/**
	 * Values of zero or less stop the ticking, because resetTimer and CountdownHandler both
	 * require a positive timeout.
	 */
	public int timeoutSeconds = 30;// 计时器时间

	public static AdDataManager imageManager;

	public int remainingSeconds = timeoutSeconds;// 计时剩余时间

	int TICK_MESSAGE = 101;

	/**
	 * With timeoutSeconds 30, the 31st tick after a reset takes the counter from 0 to -1. So the
	 * saver opens about 31 seconds after the last interaction, or not at all with fewer than two
	 * ready items.
	 */
	final void tick() {
		remainingSeconds--;
		Log.i("test", "num========:" + remainingSeconds);
		if (remainingSeconds < 0) {
			handler.removeMessages(TICK_MESSAGE);
			if (null != imageManager && imageManager.getReadyItems().size() >= 2) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, ScreenSaver.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		}
	}

	public void resetTimer() {
		if (timeoutSeconds > 0) {
			handler.removeMessages(TICK_MESSAGE);
			handler.sendEmptyMessageDelayed(TICK_MESSAGE, 1000);
			remainingSeconds = timeoutSeconds;
		}
	}

	@Override
	public void onUserInteraction() {
		resetTimer();
	}

	Handler handler;

	public BaseActivity() {
		handler = new CountdownHandler(this, Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every onCreate replaces the static manager that ScreenSaver reads.
		imageManager = new AdDataManager(this);
		imageManager.startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(TICK_MESSAGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.logInfo("=====BaseActivity onResume");
		remainingSeconds = timeoutSeconds;
		if (remainingSeconds >= 0) {
			handler.sendEmptyMessageDelayed(TICK_MESSAGE, 1000);
		}
	}

}
