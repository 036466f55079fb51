package com.renlelin.ui;

import android.os.Message;
import android.util.Log;

class IntroChildUrlParseRunnable implements Runnable {

    final String url;
    final IntroChild child;

    IntroChildUrlParseRunnable(IntroChild introchild, String s) {
        child = introchild;
        url = s;
    }

    @Override
    public void run() {
        Log.i("IntroChild", "----------------Urllink" + url);
        child.dataStore.setHandler(child.handler2);
        // On failure pageSubjects is left cleared, not null.
        child.parseResult = child.dataStore.load(url, 1);
        if (child.pageSubjects != null && child.pageSubjects.size() != 0)
            child.pageSubjects.clear();

        if (child.parseResult == 1)
            child.pageSubjects = child.dataStore.getEntries();
        child.dataStore.release();
        // 320 is sent even when parsing failed, so its receiver must cope with an empty list.
        if (child.handler2.hasMessages(320))
            child.handler2.removeMessages(320);
        Message message = new Message();
        message.what = 320;
        child.handler2.sendMessage(message);
    }
}
