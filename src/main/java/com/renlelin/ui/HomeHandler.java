package com.renlelin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlelin.config.ServerConfig;
import com.renlelin.startup.UpdateChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs on the home screen's looper and handles menu data, server URL results and background-music
 * restarts.
 */
class HomeHandler extends Handler {

    final HomeActivity home;

    HomeHandler(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 320: // DOWN_FINISH_CLASSMENU
                Log.i("HomeActivity", "recive msg DOWN_FINISH_CLASSMENU");
                Bundle bundle = message.getData();
                // Unchecked cast: the bundle must carry an ArrayList under "ClassmenuType".
                home.menuItems = (ArrayList) bundle.getSerializable("ClassmenuType");
                HomeActivity.menuTitle = bundle.getString("Title");
                HomeActivity.menuImage = bundle.getString("Image");
                HomeActivity.menuMusic = bundle.getString("Music");
                // The download tasks read the music URL from ServerConfig.cachedUrl, so it must be
                // set before any load starts.
                ServerConfig.cachedUrl = HomeActivity.menuMusic;
                // If no URL is stored yet, save this one and start homeThread. If the stored
                // value is null or differs, save it and reload. If it matches, reload only when
                // bgMusic.mp3 is missing.
                if (home.limitsStore.hasKey("background_music_source")) {
                    Log.v("HomeActivity", "share save key:background_music_source");
                    Log.v("HomeActivity", "share save:" + home.limitsStore.getValue("background_music_source"));
                    Log.v("HomeActivity", "new music path:" + ServerConfig.cachedUrl);
                    String s = home.limitsStore.getValue("background_music_source");
                    if (s == null) {
                        home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                        home.startMenuLoad();
                    } else if (s == null || s.equals(ServerConfig.cachedUrl)) {
                        File file = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
                        if (!file.exists())
                            home.startMenuLoad();
                    } else {
                        home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                        home.startMenuLoad();
                    }
                } else {
                    home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                    // A Thread starts only once; a failed load stores null, which removes the key,
                    // so this branch can run again.
                    home.homeThread = new Thread(new HomeBgMusicSaveTask(home));
                    home.homeThread.start();
                }
                // A subject opened before the menu arrived is opened now with pendingCount.
                home.isMenuReady = true;
                if (home.isSubjectShown)
                    home.openMenuItem(home.pendingCount);
                break;

            case 501: // COMPLTED_PARSE_CHILDCLASS
            {
                Log.i("HomeActivity", "recive msg COMPLTED_PARSE_CHILDCLASS");
                // The list is refreshed only when unusedCounter is 1. Otherwise the previously
                // cached list is resent.
                if (home.unusedCounter == 1)
                    home.cachedMenuItems = home.menuLoader.getEntries();
                String s1 = home.menuLoader.getChannelTitle();
                String s2 = home.menuLoader.getChannelLink();
                String s3 = home.menuLoader.getChannelDesc();
                // Repackages the loader's results as a 320 message so both paths end in the same
                // handling.
                Message message1 = new Message();
                message1.what = 320;
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ClassmenuType", home.cachedMenuItems);
                bundle1.putString("Title", s1);
                bundle1.putString("Image", s2);
                bundle1.putString("Music", s3);
                message1.setData(bundle1);
                home.homeHandler.sendMessage(message1);
                break;
            }
            case 1033: // VODGETURL
                // Drops queued duplicates so that only one update check runs for this message.
                removeMessages(1033);
                UpdateChecker.startUpdateCheck(home
                        .getApplicationContext(), home.homeHandler);
                Log.e("HomeActivity", "++++++++++++Constant.VODGETURL+++++++++++");
                break;

            case 1034: // VODGETURLOK
                Log.e("HomeActivity", "-----------Constant.VODGETURLOK---------" + ServerConfig.baseUrl);
                // A successful URL fetch cancels any pending 1033 retry.
                removeMessages(1033);
                home.retryMenuLoad();
                home.startDataSync();
                break;

            case 55: // background music downloaded, restart playback
                // Skipped while the activity is stopped. A playing track is stopped before
                // playBgMusic reloads it.
                if (!home.isStopped) {
                    if (home.bgMusicPlayer.isPlaying())
                        home.bgMusicPlayer.stop();
                    home.playBgMusic();
                }
                break;

            default:
                return;
        }
    }
}
