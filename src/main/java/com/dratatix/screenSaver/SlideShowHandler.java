/*
 * Advances the ScreenSaver's pager one page at a time on the given Looper, reposting message 1 to
 * itself after each change with the new page's duration as the delay, so the chain runs until a
 * message is removed or a step fails.
 */
package com.dratatix.screenSaver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SlideShowHandler extends Handler {
	final ScreenSaver screenSaver;

	SlideShowHandler(ScreenSaver screenSaver, Looper looper) {
		super(looper);
		this.screenSaver = screenSaver;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
            try {
                // Wraps with modulo: with 3 views on page 2, (2+1)%3 = 0. An empty imageViews list
                // throws ArithmeticException, which the catch below handles.
                int index = (screenSaver.pager.getCurrentItem() +1) % screenSaver.imageViews.size();
                screenSaver.pager.setCurrentItem(index, false);
                // The delay is in milliseconds, and index is used for both imageViews and
                // screenSaver.items, so the two lists must line up. Any exception here ends the
                // chain because no new message gets sent.
                this.sendEmptyMessageDelayed(msg.what, DataUtils.parseLong(screenSaver.items.get(index).getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		default:
			break;
		}

	}
}
