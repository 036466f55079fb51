/*
 * Provides the ordered list of base URLs that ServerDataUpdater tries. loadUrlList reads
 * domain1.xml, then domain2.xml, and stops at the first one with entries; it falls back to
 * built-in defaults, or to a single test-server URL in test mode. requestUrlList downloads a fresh
 * list from "/geturl/", writes it over the current domain file, copies it to the other file and
 * reloads the cache. getRequestUrl resolves one server type, set beforehand by setServerType, to a
 * URL through ServerConfigManager. Most state is static and shared across calls.
 */
package com.dratatix.update;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.dratatix.update.data.Logger;
import com.dratatix.update.data.UrlEntry;
import com.dratatix.update.net.DnsChecker;
import com.dratatix.update.net.HttpRequester;
import com.dratatix.update.net.HttpResult;
import com.dratatix.update.net.UpgradeTestConfig;

/**
 * 用于提供url地址: 从本地domain文件或默认地址读取url列表, 并可从服务器更新domain文件
 * 
 */
public class UrlProvider
{

	/**
	 * 一般情况下的url配置文件
	 */
	private static final String urlXmlFileName1 = "domain1.xml";

	/**
	 * 备选的url文件url配置信息
	 */
	private static final String urlXmlFileName2 = "domain2.xml";
	
	/**
	 * Index 0 and 1 are the two interchangeable domain files; fileIndex and copyDomainFile pick
	 * between them.
	 */
	private static final String[] urlXmlFileNames=new String[]{urlXmlFileName1,urlXmlFileName2};

	/**
	 * The list returned by loadUrlList; it is filled once and replaced by reloadUrls after a
	 * successful download.
	 */
	private static List<UrlEntry> cachedUrls;
	
	/**
	 * Index of the domain file loadUrlList last opened; downloads overwrite that file and
	 * copyDomainFile copies from it to the other one.
	 */
	private static int fileIndex;
	
	private static boolean loaded;
	
	/**
	 * Built once by buildDefaultUrls and reused afterwards.
	 */
	private static List<UrlEntry> defaultUrlList;
	
	/**
	 * Reused for the test URL; loadUrlList clears it before each build and holds the class lock
	 * while doing so.
	 */
	private static StringBuilder urlBuilder = new StringBuilder();
	
	/**
	 * Used when neither domain file yields entries; they receive types "0" and "1" in this order.
	 */
	private static final String[] defaultUrls = {"http://config-server.example/", "http://forum-server.example/"};

	/**
	 * -1 means no type has been chosen; getRequestUrl needs a prior setServerType and resets the
	 * value after each lookup.
	 */
	private static Integer serverType = -1;

	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	
	protected static final UrlProvider getInstance(){
		return UrlProviderHolder.instance;
	}

	/**
	 * One lookup per setServerType: for example, after setServerType(3) this returns the URL
	 * stored under key 3, or null if the map lacks it, and a second call then throws.
	 */
	public synchronized static String getRequestUrl(Context context) {
		Logger.info("=====getRequestUrl call");
		synchronized (serverType) {
			Logger.warn("=====getRequestUrl.serverType=" + serverType);
			if (serverType != -1) {
				String serverUrl = null;
				Map<Integer, ServerEntry> serverMap;
				serverMap = ServerConfigManager.getInstance()
						.getServers(context);
				// getServers may start a background fetch as a side effect, but it returns the
				// current map without waiting.
				if (serverMap != null) {
					ServerEntry serverEntry = serverMap.get(serverType);
					if (serverEntry != null) {
						serverUrl = serverEntry.getUrl();
					}
				}
				// Resetting here makes each lookup consume its type, so a stale type is never
				// reused.
				serverType = -1;
				return serverUrl;
			} else {
				throw new UnsupportedOperationException(
						"the server type not set,please invoke setServerType() method first !!!!");
			}
		}
	}

	/**
	 * Collects the type and url attributes of every "data" element, closes the stream, and returns
	 * the entries sorted by numeric type. It never returns null; a parse error returns the entries
	 * read before the error.
	 */
	private static List<UrlEntry> parseUrlList(InputStream is) {
		List<UrlEntry> urlList = new ArrayList<UrlEntry>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String parserName = parser.getName();
					// Other elements are ignored; missing attributes give null fields in the
					// entry.
					if (parserName.equals("data")) {
						String typeStr = parser.getAttributeValue(null, "type");
						String urlStr = parser.getAttributeValue(null, "url");
						Logger.info("=====typeStr:" + typeStr + "=====urlStr:"
								+ urlStr);
						UrlEntry urlEntry = new UrlEntry(typeStr, urlStr);
						urlList.add(urlEntry);
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Sorting puts the lowest numeric type first, and ServerDataUpdater tries the URLs in that
		// order.
		Collections.sort(urlList, new UrlTypeComparator());
		return urlList;
	}

	/**
	 * Returns null when the stream is null, the saved file parses to no entries, or an I/O error
	 * occurs; the previous domain file content is overwritten before parsing.
	 */
	private List<UrlEntry> downloadUrlList(InputStream is,
			int arrayIndex, Context context) {
		List<UrlEntry> urlList = null;
		Logger.info("=====saveUrlInputToFile call");
		if (is != null) {
			// Test mode parses the response directly and never touches the domain files.
			if (UpgradeTestConfig.findTestProperties()) {
				urlList = parseUrlList(is);
			} else {
				byte[] buffer = new byte[2048];
				BufferedInputStream bufferedInput = new BufferedInputStream(is);
				FileOutputStream fileOutput = null;
				try {
					Logger.info("=====open output:"
							+ urlXmlFileNames[arrayIndex]);
					fileOutput = context.openFileOutput(
							urlXmlFileNames[arrayIndex],
							Context.MODE_PRIVATE);
					int byteCount = 0;
					while ((byteCount = bufferedInput.read(buffer)) != -1) {
						fileOutput.write(buffer, 0, byteCount);
					}
					fileOutput.flush();
					fileOutput.close();
					is.close();
					is = null;
					// The list is parsed from the saved file rather than the network stream, so
					// the cache and the files hold the same data.
					InputStream fileInput = context.openFileInput(urlXmlFileNames[arrayIndex]);
					List<UrlEntry> tempUrlList = parseUrlList(fileInput);
					// Only a non-empty list is mirrored to the other file and loaded into the
					// cache.
					if (tempUrlList.size() > 0) {
						urlList = tempUrlList;
						copyDomainFile(context);
					}
				} catch (FileNotFoundException e) {
					Logger.error("=====FileNotFoundException:" + e.getMessage());
				} catch (IOException e) {
					Logger.error("=====IOException:" + e.getMessage());
				} finally {
					try {
						if (fileOutput != null)
							fileOutput.close();
						if (is != null)
							is.close();
					} catch (IOException e) {
						Logger.error("=====IOException:" + e.getMessage());
					}
				}
			}
		}
		return urlList;
	}

	/**
	 * The list is built only on the first call; later calls return it and ignore their argument.
	 * Types are the array indexes, so {"a", "b"} gives entries typed "0" and "1".
	 */
	private static List<UrlEntry> buildDefaultUrls(String[] urls) {
		if (defaultUrlList == null) {
			defaultUrlList = new ArrayList<UrlEntry>();
			if (urls != null && urls.length > 0) {
				for (int i = 0; i < urls.length; i++) {
					UrlEntry urlEntry = new UrlEntry(String.valueOf(i), urls[i]);
					defaultUrlList.add(urlEntry);
				}
			}
		}
		return defaultUrlList;
	}
	
	/**
	 * Must be called before each getRequestUrl, since that call resets the type to -1.
	 */
	public static synchronized void setServerType(int type) {
		synchronized (serverType) {
			serverType = type;
			Logger.warn("=====setServerType.serverType=" + serverType);
		}
	}

	/**
	 * Copies the file at fileIndex to the other one (0 to 1, or 1 to 0) so both hold the latest
	 * list, then reloads the cache from the file at fileIndex.
	 */
	private static void copyDomainFile(final Context context) {
		int copyIndex = 0;
		if (fileIndex == 0) {
			copyIndex = 1;
		}
		try {
			FileInputStream fileInput = context.openFileInput(urlXmlFileNames[fileIndex]);
			Logger.info("=====fileCopy call");
			byte[] buffer = new byte[2048];
			BufferedInputStream bufferedInput = new BufferedInputStream(fileInput);
			FileOutputStream fileOutput = null;
			Logger.info("=====open output:" + urlXmlFileNames[copyIndex]);
			fileOutput = context.openFileOutput(
					urlXmlFileNames[copyIndex], Context.MODE_PRIVATE);
			int byteCount = 0;
			while ((byteCount = bufferedInput.read(buffer)) != -1) {
				fileOutput.write(buffer, 0, byteCount);
			}
			fileOutput.flush();
			fileOutput.close();
			fileInput.close();
			fileInput = null;
			// Runs only when the copy succeeded; an exception skips the reload, and the cache
			// keeps its old list.
			getInstance().reloadUrls(context);
		} catch (FileNotFoundException e) {
			Logger.error("=====" + urlXmlFileNames[copyIndex]
					+ " not found");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces cachedUrls with the parsed content of the current domain file; a missing file
	 * leaves the cache unchanged.
	 */
	private void reloadUrls(Context context) {
		try {
			InputStream is = context.openFileInput(urlXmlFileNames[fileIndex]);
			cachedUrls = parseUrlList(is);
			Logger.warn("=====OK! geturl upgrade to the latest!!!!!!!!!!!");
		} catch (FileNotFoundException e) {
			Logger.error("=====readDomainAgain,"
					+ urlXmlFileNames[fileIndex] + "not exists");
		}
	}

	/**
	 * Requests serverUrl + "/geturl/" after passing serverUrl and 15000 to DnsChecker.testDns, and
	 * returns the downloaded list or null when the check fails, the request fails, the status is
	 * not 200, or the download yields nothing.
	 */
	protected List<UrlEntry> requestUrlList(String serverUrl, Context context)
	{
		List<UrlEntry> urlList = null;
		boolean dnsTestResult = DnsChecker.testDns(serverUrl, 15000);
		if (dnsTestResult) {
			String httpUrl = serverUrl + "/geturl/";
			HttpResult httpResult = HttpRequester.request(httpUrl);
			if (httpResult != null) {
				HttpResponse httpResponse = httpResult.getResponse();
				if (httpResponse != null) {
					StatusLine statusLine = httpResponse.getStatusLine();
					Logger.info("=====geturl code::" + statusLine.getStatusCode());
					HttpEntity httpEntity = httpResponse.getEntity();
					try {
						InputStream serverInputStream = httpEntity.getContent();
						// The body is opened before the status is checked; only a 200 response is
						// saved and parsed.
						switch (statusLine.getStatusCode()) {
						case HttpStatus.SC_OK: // succeed
							Logger.info("===== doHttpRequest saveUrlInputToFile arrayIndex:"
									+ fileIndex);
							urlList = downloadUrlList(serverInputStream, fileIndex, context);
							break;
						default:
							Logger.error("=====geturl failed code:" + statusLine.getStatusCode());
							break;
						}
					} catch (IOException e) {
						Logger.error("=====IOException:" + e.getMessage());
					}
				} else {
					Logger.error("=====httpResponse is null");
				}
				// The client is shut down after downloadUrlList has finished reading the stream.
				httpResult.getClient().getConnectionManager().shutdown();
			}
		}
		return urlList;
	}

	/**
	 * Synchronized on the instance; the cache is read from disk only while it is null or empty, so
	 * later calls return the same list without file access.
	 */
	protected synchronized List<UrlEntry> loadUrlList(Context context)
	{
		// In test mode the list is a single entry built from the test server and port, and
		// buildDefaultUrls keeps it for later calls.
		if (UpgradeTestConfig.findTestProperties()) {
			urlBuilder.setLength(0);
			urlBuilder.append("http://").
			append(UpgradeTestConfig.testUpgradeServer).append(":").
			append(UpgradeTestConfig.testUpgradePort).append("/");
			return buildDefaultUrls(new String[] {urlBuilder.toString()});
		}else {
			if (cachedUrls == null || cachedUrls.size() == 0) { // 第一步,读取本地url列表
				for (int i = 0; i < urlXmlFileNames.length; i++) { // 依次读取domain1和domain2, 读到数据即停止
					// fileIndex is left on the file that produced entries, or on the last file
					// tried if both failed.
					fileIndex = i;
					try {
						Logger.info("=====open file input:"
								+ urlXmlFileNames[fileIndex]);
						InputStream fileInput = context
								.openFileInput(urlXmlFileNames[fileIndex]);
						cachedUrls = parseUrlList(fileInput);
						if (cachedUrls.size() > 0) {
							break;
						}
					} catch (FileNotFoundException e) {
						Logger.error("===== url file not found:"
								+ urlXmlFileNames[fileIndex]);
					}
				}
			}
			if (cachedUrls != null && cachedUrls.size() > 0) {
				return cachedUrls;
			} else {
				// Falls back to the built-in URLs; these stay cached, so the domain files are not
				// read again until reloadUrls replaces the cache.
				cachedUrls = buildDefaultUrls(defaultUrls);
				return cachedUrls;
			}
		
		}
	}

}
