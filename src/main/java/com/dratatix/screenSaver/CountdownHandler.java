/*
 * Drives BaseActivity's countdown: each tick message calls tick and re-posts itself one second
 * later while the counter is non-negative.
 */
package com.dratatix.screenSaver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler extends Handler {

	final BaseActivity activity;

	CountdownHandler(BaseActivity baseactivity, Looper looper) {
		super(looper);
		activity = baseactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.TICK_MESSAGE) {
			activity.handler.removeMessages(activity.TICK_MESSAGE);
			if (activity.timeoutSeconds > 0) {
				activity.tick();
				if (activity.remainingSeconds >= 0) {
					activity.handler.sendEmptyMessageDelayed(activity.TICK_MESSAGE, 1000);
				} else {
					// No tick is re-posted here and the counter is refilled, so counting resumes
					// only after resetTimer or onResume.
					activity.remainingSeconds = activity.timeoutSeconds;
				}
			}
		}
	}
}
