package com.renlelin.ui;

import android.util.Log;

import com.renlelin.config.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads ServerConfig.cachedUrl into bgMusic.mp3 and posts 55 once the whole stream is written.
 */
class HomeBgMusicSaveTask implements Runnable {

    final HomeActivity home;

    HomeBgMusicSaveTask(HomeActivity homeActivity) {
        home = homeActivity;
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        RandomAccessFile randomaccessfile = null;
        InputStream inputstream = null;
        Log.e("HomeActivity", "saveBgMusic:" + ServerConfig.cachedUrl);
        try {
            httpURLConnection = (HttpURLConnection) new URL(ServerConfig.cachedUrl).openConnection();
            // 5000 ms bounds connecting only.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            // Is -1 when the server sends no length; it is only logged.
            int fileSize = httpURLConnection.getContentLength();
            File dir = new File("data/data/com.happychildhood/Music/");
            // mkdir creates only the last directory level, so the parent must already exist.
            if (!dir.exists())
                dir.mkdir();
            File file = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
            if (!file.exists())
                file.createNewFile();
            byte buffer[] = new byte[4096];
            // "rwd" writes each content update synchronously to storage.
            randomaccessfile = new RandomAccessFile(file, "rwd");
            Log.e("HomeActivity", "fileSize:" + fileSize);
            // Writing starts at offset 0, over any earlier copy, which is cut to the new length
            // once the whole stream is written.
            randomaccessfile.seek(0L);
            inputstream = httpURLConnection.getInputStream();
            do {
                int length = inputstream.read(buffer);
                if (length == -1)
                    break;
                randomaccessfile.write(buffer, 0, length);
            } while (true);
            randomaccessfile.setLength(randomaccessfile.getFilePointer());
            // Sent only after read returns -1. Any exception skips it, so playback is not
            // restarted.
            home.homeHandler.sendEmptyMessage(55);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomaccessfile != null)
                    randomaccessfile.close();
                if (inputstream != null)
                    inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }
}
