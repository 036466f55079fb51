/*
 * Main-thread receiver for the player's feed loader. On 504 it resolves one address from the
 * parsed channels and plays it; on 404 it shows a toast and closes the player. Other codes are
 * ignored.
 */
package com.renlelin.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.renlelin.feed.FeedChannel;

import java.util.ArrayList;

/**
 * Runs on the main looper and receives the FeedLoader's results for the player.
 */
class VideoPlayHandler extends Handler {

    final VideoPlayChild child;

    VideoPlayHandler(VideoPlayChild videoPlayChild) {
        super(Looper.getMainLooper());
        child = videoPlayChild;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 504: // play feed parsed
                // channel -> first item -> first address list -> first link
                ArrayList<FeedChannel> channels = child.playLoader.getItemList();
                // Always takes the first entry at every level, so each of the four lists must be
                // non-empty or get throws.
                child.playAddress(channels.get(0).getItems().get(0).getItems().get(0).getLinks().get(0));
                break;

            case 404: // the play feed did not come within 10 s
                Toast.makeText(child.getApplicationContext(),
                        "当前网络状态不好，请检查网络是否连接正常", Toast.LENGTH_SHORT).show();
                child.finish();
                break;

            default:
                return;
        }
    }
}
