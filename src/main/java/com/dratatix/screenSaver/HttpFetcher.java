/*
 * Performs one HTTP GET per fetch on a fresh client that shares lazily built default parameters.
 * It returns the response wrapped with its context and client, or null when the request fails with
 * an I/O error.
 */
package com.dratatix.screenSaver;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpFetcher {
	private String url;
	private HttpClient client;
	private HttpGet request = null;
	private static BasicHttpParams defaultParams;

	public HttpFetcher(String url) {
		this.url = url;
	}

	/**
	 * Built on the first call and reused by all later fetches. Both pairs of calls set the same
	 * connect and read timeouts of 10000 ms.
	 */
	public static BasicHttpParams getDefaultParams() {
		if (defaultParams == null) {
			defaultParams = new BasicHttpParams();
			defaultParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			defaultParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpConnectionParams.setConnectionTimeout(defaultParams, 10000);
			HttpConnectionParams.setSoTimeout(defaultParams, 10000);
		}
		return defaultParams;
	}

	public HttpResponseHolder fetch() {
		request = new HttpGet(url);
		client = new DefaultHttpClient(getDefaultParams());

		try {
			BasicHttpContext localContext = new BasicHttpContext();
			HttpResponse response = client.execute(request, localContext);
			return new HttpResponseHolder(response, localContext, client);
		} catch (InterruptedIOException e) {
			LogUtil.logError("===== get InterruptedIOException:" + e.getMessage());
			client.getConnectionManager().shutdown();// 尝试中断
			request.abort();// 终止本次链接请求
			return null;
		} catch (IOException e) {
			LogUtil.logError("===== network connect failed:" + e.getMessage());
			return null;
		}
	}
}
