/*
 * Moves playback on when a video ends. With three links, index 1 goes on to 2, while index 2 is
 * the last one and closes the player.
 */
package com.renlelin.ui;

import android.media.MediaPlayer;

class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayChild child;

    VideoPlayCompletionListener(VideoPlayChild videoPlayChild) {
        child = videoPlayChild;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Goes on with the next item; after the last one the player closes.
        if (child.currentItem < child.linkList.size() - 1)
            child.playItem(child.currentItem + 1);
        else
            child.finish();
    }
}
