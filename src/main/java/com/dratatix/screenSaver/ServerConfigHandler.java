/*
 * Receives the result of the server config fetch started in AdDataManager's constructor; on a
 * non-empty result it points the manager at the feed under the URL of the entry with key 9 and
 * starts a load.
 */
package com.dratatix.screenSaver;

import android.os.Message;

import com.dratatix.update.ServerEntry;
import com.dratatix.update.net.DataCallback;

import java.util.Map;

class ServerConfigHandler extends DataCallback {
    final AdDataManager manager;

    ServerConfigHandler(AdDataManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onGetDataSuccess(Map<Integer, ServerEntry> entries) {
        super.onGetDataSuccess(entries);

        // A null or empty result keeps the default serverUrl and starts no load.
        if(entries !=null && entries.size()>0 ){
           manager.serverUrl = entries.get(9).getUrl()+"radioscreensaver/";
           manager.startLoading();
        }
    }


}
