/*
 * Sends a GET to a full URL only after its host resolves within 15 seconds, using shared request
 * parameters and a new client per call. It returns the response with its context and client, or
 * null on DNS failure or an I/O error.
 */
package com.dratatix.update.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import com.dratatix.update.data.Logger;

public class HttpRequester 
{
	private static BasicHttpParams params = new BasicHttpParams();
	
	/**
	 * Shared by every request: 5 s to get a pooled connection, up to 128 connections per route,
	 * TCP_NODELAY on, 5 s to connect and 30 s to read.
	 */
	static
	{
		ConnManagerParams.setTimeout(params, 5000);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(128));
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 30000);
	}
	
	public static HttpResult request(String nodeIpStr) 
	{
		boolean dnsOk=DnsChecker.testDns(nodeIpStr, 15000);
        
		HttpClient httpClient=null;
        
        HttpResponse response;
        
        HttpContext localContext=null;
        
        if(!dnsOk)
        {
        	Logger.error("=====DNS check failed");
        }
        else
        {
        	try 
            {
            	Logger.warn("=====createHttpGetRequest:"+nodeIpStr);
            	
                HttpGet request_get = new HttpGet(nodeIpStr);
                request_get.setParams(params);
                                
                localContext = new BasicHttpContext();
                
                httpClient=new DefaultHttpClient();
                
                // The client's own parameters repeat the 30 s read and 5 s connect timeouts and
                // set UTF-8 as the content charset.
                httpClient.getParams().setParameter("http.socket.timeout",30000);
        		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        		httpClient.getParams().setParameter("http.connection.timeout",5000);
        		
                response = httpClient.execute(request_get, localContext);
                
                return new HttpResult(response, localContext, httpClient);
            } 
            catch (IOException e) 
            {
            	Logger.error("=====httpClient.execute get exception:"+e.getMessage());
            	// Shutting down the client's connection manager releases its connections before
            	// null is returned.
            	httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
	}
}
