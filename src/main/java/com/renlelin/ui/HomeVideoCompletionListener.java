/*
 * When bgMusicPlayer finishes, resets it to the idle state, which MediaPlayer needs before it can
 * take a source again, then calls playBgMusic to set it up anew.
 */
package com.renlelin.ui;

import android.media.MediaPlayer;
import android.util.Log;

class HomeVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final HomeActivity home;

    HomeVideoCompletionListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        Log.i("HomeActivity", "===conplete======");
        home.bgMusicPlayer.reset();
        home.playBgMusic();
    }
}
