/*
 * Bundles an HTTP response with the context and client that produced it, so the caller reading the
 * response keeps hold of both.
 */
package com.dratatix.screenSaver;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpResponseHolder {
	HttpResponse response;

	HttpContext context;

	HttpClient client;

	public HttpResponseHolder(HttpResponse response, HttpContext context, HttpClient client) {
		this.response = response;
		this.context = context;
		this.client = client;
	}

	public HttpResponse getResponse() {
		return response;
	}
}
