/*
 * Supplies the map from integer server type to ServerEntry, and prefers a map fetched in the
 * background. getServers returns updatedServerMap once ServerMapCallback has filled it. Until then
 * it serves a cached map, filled first from the saved getdata.xml and then from built-in defaults,
 * and calls startFetch so a ServerDataUpdater thread can fetch a fresh map. The single instance
 * comes from ServerConfigManagerHolder, and getServers and startFetch both synchronize on it.
 */
package com.dratatix.update;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dratatix.update.data.DataInfoXml;
import com.dratatix.update.data.Logger;
import com.dratatix.update.data.UpdateStage;
import com.dratatix.update.data.UrlEntry;
import com.dratatix.update.net.DataCallback;

/**
 * 相当于代理, 控制数据的获取方式,可以单独获取地址或者更新地址
 * 
 */
public class ServerConfigManager {

	/**
	 * Fallback map, filled lazily by getServers and replaced by the updater through setServerMap.
	 */
	private Map<Integer, ServerEntry> serverMap;

	/**
	 * Package-private so ServerMapCallback can assign it; once it is non-null, getServers returns
	 * it and no longer starts fetches.
	 */
	Map<Integer, ServerEntry> updatedServerMap;

	/**
	 * Passed to every fetch that getServers starts, so a successful update lands in
	 * updatedServerMap.
	 */
	DataCallback updateCallback = new ServerMapCallback(this);

	/**
	 * Package-private; the only instance is created by ServerConfigManagerHolder.
	 */
	ServerConfigManager() {

	}
	
	public static ServerConfigManager getInstance(){
		return ServerConfigManagerHolder.instance;
	}

	/**
	 * Built-in fallback, keyed 1 through 11, where each key equals the entry's own server type.
	 */
	private static Map<Integer, ServerEntry> loadDefaultServers() {
		Map<Integer, ServerEntry> serverMap = new HashMap<Integer, ServerEntry>();
		serverMap.put(
				1,
				new ServerEntry(1,
						"http://203.0.113.10:8000/"));
		serverMap.put(
				2,
				new ServerEntry(2,
						"http://203.0.113.10:8000/"));
		serverMap.put(
				3,
				new ServerEntry(3,
						"http://config-server.example/"));
		serverMap.put(
				4,
				new ServerEntry(4,
						"http://config-server.example/"));
		serverMap.put(
				5,
				new ServerEntry(5,
						"http://config-server.example/"));
		serverMap.put(
				6,
				new ServerEntry(6,
						"http://config-server.example/"));
		serverMap.put(
				7,
				new ServerEntry(7,
						"http://config-server.example/"));
		serverMap.put(
				8,
				new ServerEntry(8,
						"http://config-server.example/"));
		serverMap.put(
				9,
				new ServerEntry(9,
						"http://config-server.example/"));
		serverMap.put(
				10,
				new ServerEntry(10,
						"http://config-server.example/"));
		serverMap.put(
				11,
				new ServerEntry(11,
						"http://config-server.example/"));
		return serverMap;
	}

	/**
	 * Reads the map last saved by the updater from app-private storage and returns null when that
	 * file does not exist yet.
	 */
	private static Map<Integer, ServerEntry> loadLocalServers(Context context) {
		Map<Integer, ServerEntry> localServerMap = null;
		try {
			InputStream localIs = context.openFileInput("getdata.xml");
			localServerMap = DataInfoXml.parseDataInfo(localIs);
		} catch (FileNotFoundException e) {
			Logger.warn("=====getdata file not found ,return default !!!");
		}
		return localServerMap;
	}

	protected synchronized Map<Integer, ServerEntry> getServers(Context context) {
		if (updatedServerMap != null) {
			Logger.info("=====updatedSerDataInfoMap is not null !!!");
			return updatedServerMap;
		} else {
			// An empty map counts as missing, so the local file is tried again on later calls
			// until it yields entries.
			if (serverMap == null || serverMap.size() == 0) {
				serverMap = loadLocalServers(context);
			}
			// Reached when there is no local file or it parsed to nothing; the defaults guarantee
			// a non-null map is returned.
			if (serverMap == null || serverMap.size() == 0) {
				serverMap = loadDefaultServers();
			}
			// Every call that reaches here asks for a fetch, and startFetch itself skips starting
			// a thread while an update is running.
			startFetch(updateCallback, context);
			return serverMap;
		}
	}

	/**
	 * 若已有更新后的地址映射且回调不为空, 直接回调; 否则在没有更新线程工作时开启更新数据线程
	 */
	public synchronized void startFetch(DataCallback callback, Context context) {
		Logger.info("=====startToGetData:updatedSerDataInfoMap == null :"
				+ (updatedServerMap == null));
		// With a null callback this branch is skipped even when an updated map exists, so a new
		// updater may still start.
		if (updatedServerMap != null && updatedServerMap.size() > 0 && callback != null) {
			callback.onGetDataSuccess(updatedServerMap);
		} else {
			// Reads the static stage that the ServerDataUpdater constructor sets, so a second
			// updater is not started while one is running; after AFTER_UPDATE a new one may start.
			if (ServerDataUpdater.getUpdateState() != UpdateStage.NOW_UPDATE) {
				UrlProvider urlProvider = UrlProvider.getInstance();
				List<UrlEntry> urlList = urlProvider.loadUrlList(context);
				Logger.info("=====GetDataThread start,GetDataThread.getGetDataThreadStatus():"
						+ ServerDataUpdater.getUpdateState());
				
				ServerDataUpdater mUpdateThread = new ServerDataUpdater(urlList, context, callback);
				mUpdateThread.start();
			}
		}
	}

	/**
	 * Called from the updater thread at the end of each run; unlike getServers it does not take
	 * the instance lock.
	 */
	public void setServerMap(Map<Integer, ServerEntry> serverMap) {
		this.serverMap = serverMap;
	}

}
