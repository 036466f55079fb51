/*
 * Thread whose only work is to call startLoading on BaseActivity's static imageManager, away from
 * the thread that starts it.
 */
package com.renlelin.ui;

import com.dratatix.screenSaver.BaseActivity;

/**
 * Data sync once the server address is known: starts the screen saver's ad-list load.
 */
class MenuLoadThread extends Thread {

    final HomeActivity home;

    MenuLoadThread(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void run() {
        BaseActivity.imageManager.startLoading();
    }
}
