package com.renlelin.ui;

import java.util.TimerTask;

class HomeClickGuardTimerTask extends TimerTask {

    final HomeActivity home;

    HomeClickGuardTimerTask(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void run() {
        // Clears backPressedOnce, so the next back press prompts again instead of exiting.
        home.backPressedOnce = false;
    }
}
