/*
 * Runs on the activity's looper and reacts to messages from the menu loader, the update check and
 * the music download. Message 501 packs the parsed menu from menuLoader into a 320 message and
 * posts it back to this same handler. Message 320 stores the menu fields, decides whether
 * background music must be fetched, and opens a subject the user chose before the menu arrived.
 * Message 1033 starts an update check, and 1034 drops pending 1033s, retries the menu load and
 * starts data sync. Message 55 restarts music playback after a download. The handler shares state
 * with HomeActivity through its fields and statics, and with the download thread through
 * ServerConfig.cachedUrl and the "background_music_source" key in limitsStore.
 */
package com.renlelin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlelin.config.ServerConfig;
import com.renlelin.startup.UpdateChecker;

import java.io.File;
import java.util.ArrayList;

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
                // The bundle comes from case 501 and holds cachedMenuItems under "ClassmenuType";
                // the cast is unchecked.
                home.menuItems = (ArrayList) bundle.getSerializable("ClassmenuType");
                HomeActivity.menuTitle = bundle.getString("Title");
                HomeActivity.menuImage = bundle.getString("Image");
                HomeActivity.menuMusic = bundle.getString("Music");
                // HomeBgMusicSaveRunnable reads cachedUrl on its own thread, so a download fetches
                // whichever menu music URL was stored here last.
                ServerConfig.cachedUrl = HomeActivity.menuMusic;
                // If no URL is stored yet, save this one and start bgMusicThread. If the stored
                // value is null or differs, save it and reload. If it matches, reload only when
                // bgMusic.mp3 is missing.
                if (home.limitsStore.hasKey("background_music_source")) {
                    Log.v("HomeActivity", "share save key:background_music_source");
                    Log.v("HomeActivity", "share save:" + home.limitsStore.getValue("background_music_source"));
                    Log.v("HomeActivity", "new music path:" + ServerConfig.cachedUrl);
                    String storedUrl = home.limitsStore.getValue("background_music_source");
                    if (storedUrl == null) {
                        home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                        home.startBgMusicDownload();
                    } else if (storedUrl.equals(ServerConfig.cachedUrl)) {
                        File file = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
                        if (!file.exists())
                            home.startBgMusicDownload();
                    } else {
                        home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                        home.startBgMusicDownload();
                    }
                } else {
                    home.limitsStore.putValue("background_music_source", ServerConfig.cachedUrl);
                    // A Thread starts only once; a failed load stores null, which removes the key,
                    // so this branch can run again.
                    home.bgMusicThread = new Thread(new HomeBgMusicSaveRunnable(home));
                    home.bgMusicThread.start();
                }
                // A subject opened before the menu arrived is opened now with pendingIndex.
                home.isMenuReady = true;
                if (home.isSubjectClicked)
                    home.openMenuItem(home.pendingIndex);
                break;

            case 501: // COMPLTED_PARSE_CHILDCLASS
            {
                Log.i("HomeActivity", "recive msg COMPLTED_PARSE_CHILDCLASS");
                // The list is refreshed only when menuLoadResult is 1. Otherwise the previously
                // cached list is resent.
                if (home.menuLoadResult == 1)
                    home.cachedMenuItems = home.menuLoader.getEntries();
                String title = home.menuLoader.getChannelTitle();
                String image = home.menuLoader.getChannelImage();
                String music = home.menuLoader.getChannelMusic();
                // A fresh Message is built and queued, so case 320 runs after this call returns
                // rather than nested inside it.
                Message menuMessage = new Message();
                menuMessage.what = 320;
                Bundle menuBundle = new Bundle();
                menuBundle.putSerializable("ClassmenuType", home.cachedMenuItems);
                menuBundle.putString("Title", title);
                menuBundle.putString("Image", image);
                menuBundle.putString("Music", music);
                menuMessage.setData(menuBundle);
                home.homeHandler.sendMessage(menuMessage);
                break;
            }
            case 1033: // VODGETURL
                // Dropping queued 1033s leaves a single update check per trigger.
                removeMessages(1033);
                UpdateChecker.startUpdateCheck(home
                        .getApplicationContext(), home.homeHandler);
                Log.e("HomeActivity", "++++++++++++Constant.VODGETURL+++++++++++");
                break;

            case 1034: // VODGETURLOK
                Log.e("HomeActivity", "-----------Constant.VODGETURLOK---------" + ServerConfig.baseUrl);
                // Removing queued 1033s here stops further update checks from starting after 1034
                // arrives.
                removeMessages(1033);
                home.retryMenuLoad();
                home.startDataSync();
                break;

            case 55: // background music downloaded, restart playback
                // isStopped keeps music from starting again while the activity is stopped.
                if (!home.isStopped) {
                    if (home.bgMusicPlayer.isPlaying())
                        home.bgMusicPlayer.stop();
                    home.playBgMusic();
                }
                break;

            default:
                // Unknown codes are ignored.
                return;
        }
    }
}
