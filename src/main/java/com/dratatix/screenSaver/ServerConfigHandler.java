package com.dratatix.screenSaver;

import android.os.Message;

import com.dratatix.update.ServerEntry;
import com.dratatix.update.net.DataCallback;

import java.util.Map;

class ServerConfigHandler extends DataCallback {
    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onGetDataSuccess(Map<Integer, ServerEntry> entries) {
        super.onGetDataSuccess(entries);

        if(entries !=null && entries.size()>0 ){
           String serverUrl = entries.get(9).getUrl()+"radioscreensaver/";

        }
    }


}
