/*
 * Starts bgMusicPlayer once preparation completes, because MediaPlayer cannot start before it is
 * prepared. It then turns on looping so the track repeats.
 */
package com.renlelin.ui;

import android.media.MediaPlayer;
import android.util.Log;

class HomeVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final HomeActivity home;

    HomeVideoPreparedListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Log.e("HomeActivity", "video prepare");
        home.bgMusicPlayer.start();
        home.bgMusicPlayer.setLooping(true);
    }
}
