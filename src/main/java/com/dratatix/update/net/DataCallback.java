/*
 * Base callback for data results. onGetDataSuccess only calls Logger.info, which prints nothing,
 * and handleMessage returns false, so a Handler still runs its own handleMessage.
 */
package com.dratatix.update.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import com.dratatix.update.ServerEntry;
import com.dratatix.update.data.Logger;

public abstract class DataCallback implements Handler.Callback
{
	public void onGetDataSuccess(Map<Integer, ServerEntry> resultMap)
	{
		Logger.info("=====onGetDataSuccess call");
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}
}
