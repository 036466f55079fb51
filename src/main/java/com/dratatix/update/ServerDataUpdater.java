/*
 * Background thread that fetches the server map. It walks the URL list in order, requests each
 * base URL plus "/getdata/", and parses a 200 response into a map. It stops at the first map whose
 * key-5 entry also serves a URL list through UrlProvider.requestUrlList, which refreshes the
 * domain files as a side effect. It then saves the map (outside test mode), hands it to the
 * callback and ServerConfigManager, and marks the static stage AFTER_UPDATE. That stage is what
 * ServerConfigManager.startFetch checks before starting another updater.
 */
package com.dratatix.update;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import com.dratatix.update.data.DataInfoXml;
import com.dratatix.update.data.Logger;
import com.dratatix.update.data.UpdateStage;
import com.dratatix.update.data.UrlEntry;
import com.dratatix.update.net.DataCallback;
import com.dratatix.update.net.HttpRequester;
import com.dratatix.update.net.HttpResult;
import com.dratatix.update.net.UpgradeTestConfig;

/*
 * 用于从服务器获取getdata中的url地址, 并解析getdata.xml
 */
public class ServerDataUpdater extends Thread {


	/**
	 * Shared across all instances; volatile so startFetch on another thread sees the stage this
	 * thread writes.
	 */
	private static volatile UpdateStage state=UpdateStage.BEFORE_UPDATE;
	
	private List<UrlEntry> serverUrls;
	
	private Context context;
	
	private DataCallback callback;

	public ServerDataUpdater(List<UrlEntry> serverUrls,Context context,DataCallback callback){
		this.serverUrls=serverUrls;
		this.context=context;
		this.callback=callback;
		// set before start(), so a second startFetch meanwhile starts no second updater
		state = UpdateStage.NOW_UPDATE;
	}
	
	public static UpdateStage getUpdateState(){
		return state;
	}
	
	@Override
	public void run() {
		state = UpdateStage.NOW_UPDATE;
		Map<Integer, ServerEntry> dataInfoMap = null;
		for (int i = 0; i < serverUrls.size(); i++) {
			UrlEntry urlEntry = serverUrls.get(i);
			// A base "b" becomes "b/getdata/"; the base is used exactly as listed.
			String getDataUrl = urlEntry.getUrl() + "/getdata/";
			HttpResult httpResult = HttpRequester.request(getDataUrl);
			if (httpResult != null) {
				Logger.warn("=====mHttpResponseResult is not null");
				HttpResponse httpResponse = httpResult.getResponse();
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 解析getdata.xml
					InputStream contentInputStream = null;
					try {
						contentInputStream = httpResponse.getEntity().getContent();
						// dataInfoMap is overwritten on each successful parse and never cleared,
						// so after the loop it may hold a map whose key-5 check failed.
						dataInfoMap = DataInfoXml.parseDataInfo(contentInputStream);
						if (dataInfoMap != null && dataInfoMap.size() > 0) {
							// The map is accepted only when requestUrlList returns a non-null list
							// for the URL stored under key 5.
							ServerEntry key = dataInfoMap.get(5);
							if (key != null && key.getUrl() != null
									&& UrlProvider.getInstance().requestUrlList(key.getUrl(), context) != null) {
								Logger.info("=====geturl success !!!");
								break;
							}
						}
					} catch (IOException e) {
						Logger.error("=====get contentInputStream occurs IOException:" + e.getMessage());
					} finally {
						if (contentInputStream != null) {
							try {
								contentInputStream.close();
								contentInputStream = null;
							} catch (IOException e) {
								Logger.error("=====close contentInputStream occurs IOException:" + e.getMessage());
							}
						}
						// The client is shut down after every attempt, whether or not it parsed.
						httpResult.getClient().getConnectionManager().shutdown();
					}
				} else {
					// Non-200 or missing responses still release the client before the next URL is
					// tried.
					httpResult.getClient().getConnectionManager().shutdown();
				}
			}
		}

		// Reached either after the break or after all URLs were tried; a non-empty map from any
		// attempt counts as a result.
		if (dataInfoMap != null && dataInfoMap.size() > 0) {
			Logger.warn("=====dataInfoMap is not empty");
			// In test mode the fetched map is used but not written to getdata.xml.
			if (!UpgradeTestConfig.findTestProperties()) {
				DataInfoXml.writeDataInfo("getdata.xml", dataInfoMap, context);
			}
			if (callback != null) {
				callback.onGetDataSuccess(dataInfoMap);
			}
		} else {
			Logger.warn("=====dataInfoMap is empty,read from local");
			// getServers returns updatedServerMap if set, or else the local or default map; its
			// startFetch call starts no new thread because the stage is still NOW_UPDATE.
			dataInfoMap=ServerConfigManager.getInstance().getServers(context);
			Logger.warn("=====dataInfoMap size:" + dataInfoMap.size());
			if (callback != null) {
				callback.onGetDataSuccess(dataInfoMap);
			}
		}
		// Stored as the fallback so later getServers calls use it even when no updated map has
		// been set.
		ServerConfigManager.getInstance().setServerMap(dataInfoMap);
		// Set last, so a new updater can start only after the map has been handed over.
		state = UpdateStage.AFTER_UPDATE;
	}
}
