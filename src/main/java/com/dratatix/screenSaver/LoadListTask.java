/*
 * Runs a feed load off the main thread: doInBackground opens the feed at the manager's serverUrl,
 * parses it into manager.items and merges, which also downloads the images, all before returning.
 * onPostExecute then runs on the main thread and resets the activity timer when no ScreenSaver is
 * set, or asks the ScreenSaver to refresh its images.
 */
package com.dratatix.screenSaver;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

class LoadListTask extends AsyncTask<String, Void, Void> {
    final AdDataManager manager;


    LoadListTask(AdDataManager manager) {
        this.manager = manager;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Void doInBackground(String ...arg) {
        InputStream tmp = null;
        try {
            // An IOException leaves tmp null, and parsing goes ahead with it anyway.
            tmp = manager.openStream(manager.serverUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        manager.items = manager.parseXml(tmp);
        manager.mergeLists();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(manager.screenSaver == null)
            manager.activity.resetTimer();
        else
            manager.screenSaver.refreshImages();
    }

}
