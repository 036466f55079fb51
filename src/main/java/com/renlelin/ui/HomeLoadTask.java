/*
 * Runs on a worker thread. It points the menu loader at the home handler, loads baseUrl plus
 * "menu/" in mode 1, records the result, and then sends 501 whatever the outcome.
 */
package com.renlelin.ui;

import com.renlelin.config.ServerConfig;

/**
 * Loads the home menu feed (mode 1) and posts 501; menuLoadResult is 1 when it was parsed.
 */
class HomeLoadTask implements Runnable {

    final HomeActivity home;

    HomeLoadTask(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void run() {
        home.menuLoader.setHandler(home.homeHandler);
        home.menuLoadResult = home.menuLoader.load(ServerConfig.baseUrl + "menu/", 1);
        home.homeHandler.sendEmptyMessage(501);
    }
}
