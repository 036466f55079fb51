/*
 * Error listener for the home screen's background-music player. It logs the two error codes,
 * resets the player, and returns true so the error counts as handled and is not passed on.
 */
package com.renlelin.ui;

import android.media.MediaPlayer;
import android.util.Log;

class HomeVideoErrorListener implements MediaPlayer.OnErrorListener {

    final HomeActivity home;

    HomeVideoErrorListener(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        Log.e("HomeActivity", "bg music error what:" + what + " extra:" + extra);
        // Reset returns the player to idle so that playBgMusic can set it up again.
        mediaplayer.reset();
        return true;
    }
}
