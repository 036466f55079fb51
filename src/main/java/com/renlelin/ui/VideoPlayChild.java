/*
 * Player activity driven by an index into parallel link and name lists taken from the launching
 * intent. playItem records the index and fetches that item's play feed on a new thread. The
 * handler then passes the resolved address to playAddress, and the completion listener moves on to
 * the next index. finish always returns result 701 with the last index in current_num, then stops
 * playback.
 */
package com.renlelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.happychildhood.R;
import com.renlelin.feed.FeedLoader;
import com.renlelin.view.HimediaVideoView;

import java.util.ArrayList;

/**
 * Plays the subjects IntroChild hands over, from current_item on. A plain Activity, not a
 * BaseActivity, so the screen saver does not interrupt playback.
 */
public class VideoPlayChild extends Activity {

    HimediaVideoView videoView;
    ArrayList<String> linkList, nameList;
    int currentItem;
    FeedLoader playLoader;
    /**
     * Created along with the activity, so it already exists when onCreate hands it to the loader.
     */
    Handler handler = new VideoPlayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        videoView = findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new VideoPlayCompletionListener(this));
        Bundle values = getIntent().getExtras();
        // linklist and namelist must both be present and line up index by index, because playItem
        // reads the same index from each.
        linkList = values.getStringArrayList("linklist");
        nameList = values.getStringArrayList("namelist");
        currentItem = values.getInt("current_item");
        playLoader = new FeedLoader();
        playLoader.setHandler(handler);
        playItem(currentItem);
    }

    final void playItem(int index) {
        currentItem = index;
        Log.i("VideoPlayChild", "play item " + index + " " + nameList.get(index));
        // The play feed (mode 4) is fetched off the UI thread; its address comes back as 504.
        new Thread(new VideoPlayLoadRunnable(this, linkList.get(index))).start();
    }

    final void playAddress(String address) {
        Log.i("VideoPlayChild", "play address " + address);
        videoView.setVideoPath(address);
        videoView.start();
    }

    @Override
    public void finish() {
        // Back and the end of the last item both leave here, so IntroChild always gets the item.
        Intent data = new Intent();
        data.putExtra("current_num", currentItem);
        setResult(701, data);
        videoView.stopPlayback();
        super.finish();
    }
}
