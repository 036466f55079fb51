/*
 * Holds a response together with its context and the client that sent it; getClient lets the
 * caller reach that client after reading.
 */
package com.dratatix.update.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpResult 
{
	HttpResponse response;
	
	HttpContext context;
	
	HttpClient client;
	
	public HttpResult(HttpResponse response,HttpContext context,HttpClient client)
	{
		this.response=response;
		this.context=context;
		this.client=client;
	}

	public HttpResponse getResponse() {
		return response;
	}


	public HttpClient getClient() {
		return client;
	}
	
	
}
