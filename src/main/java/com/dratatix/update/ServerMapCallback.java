/*
 * Stores a fetched server map in the manager's updatedServerMap, after which getServers returns it
 * directly and stops triggering fetches.
 */
package com.dratatix.update;

import java.util.Map;

import com.dratatix.update.net.DataCallback;

/*
 * 存储更新后的地址映射
 */
final class ServerMapCallback extends DataCallback {

	final ServerConfigManager manager;
	
	ServerMapCallback(ServerConfigManager serverConfigManager){
		manager=serverConfigManager;
	}
	
	@Override
	public void onGetDataSuccess(Map<Integer, ServerEntry> serverMap) {
		manager.updatedServerMap=serverMap;
	}

}
