/*
 * On a worker thread, loads the subject list from url through feedLoader in mode 1 and replaces
 * pageSubjects when the result is 1. It then releases the loader and posts message 320 to
 * introHandler whether or not loading succeeded.
 */
package com.renlelin.ui;

import android.os.Message;
import android.util.Log;

class IntroChildUrlParseRunnable implements Runnable {

    final String url;
    final IntroChild child;

    IntroChildUrlParseRunnable(IntroChild introchild, String url) {
        child = introchild;
        this.url = url;
    }

    @Override
    public void run() {
        Log.i("IntroChild", "----------------Urllink" + url);
        child.feedLoader.setHandler(child.introHandler);
        child.parseResult = child.feedLoader.load(url, 1);
        // The clear comes before the result check, so after a failed load pageSubjects is empty
        // rather than holding the old page.
        if (child.pageSubjects != null && child.pageSubjects.size() != 0)
            child.pageSubjects.clear();

        if (child.parseResult == 1)
            child.pageSubjects = child.feedLoader.getEntries();
        child.feedLoader.release();
        // Removing a pending 320 leaves only one queued.
        if (child.introHandler.hasMessages(320))
            child.introHandler.removeMessages(320);
        Message message = new Message();
        message.what = 320;
        child.introHandler.sendMessage(message);
    }
}
