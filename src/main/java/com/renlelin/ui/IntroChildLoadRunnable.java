/*
 * On a worker thread, loads the category list from leftLink through feedLoader in mode 3. If the
 * list is non-empty, it posts it to introHandler as message 321 under the key "classAgeInfos". An
 * empty link or an empty list sends nothing.
 */
package com.renlelin.ui;

import android.os.Bundle;
import android.os.Message;

class IntroChildLoadRunnable implements Runnable {

    final IntroChild child;

    IntroChildLoadRunnable(IntroChild introchild) {
        child = introchild;
    }

    @Override
    public void run() {
        String baseUrl = child.leftLink;
        if (baseUrl != null && baseUrl.length() != 0) {
            Message message;
            child.feedLoader.setHandler(child.introHandler);
            child.parseResult = child.feedLoader.load(baseUrl, 3);
            // categoryList is replaced only when the result is 1; on any other result the earlier
            // list, if any, is what gets sent.
            if (child.parseResult == 1)
                child.categoryList = child.feedLoader.getAddressList();
            if (child.categoryList != null && child.categoryList.size() != 0) {
                message = new Message();

                // Removing a pending 321 leaves only the newest list queued.
                if (child.introHandler.hasMessages(321))
                    child.introHandler.removeMessages(321);
                message.what = 321;
                Bundle bundle = new Bundle();
                bundle.putSerializable("classAgeInfos", child.categoryList);
                message.setData(bundle);
                child.introHandler.sendMessage(message);
            }
        }
    }
}
