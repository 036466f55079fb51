/*
 * Checks whether a URL's host resolves within a time limit by running the lookup on its own thread
 * and polling for its result.
 */
package com.dratatix.update.net;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import com.dratatix.update.data.Logger;

public class DnsChecker
{
	public static boolean testDns(String url,int timeout)
	{
		boolean testResult=false;
		try {
			Logger.warn("test dns:"+url);
			
			URL baseUrl=new URL(url);
			DnsLookupTask dnsLookupTask=new DnsLookupTask(baseUrl.getHost());
			
			new Thread(dnsLookupTask).start();
			
			InetAddress addr=null;
			
			int timeElapsed=0;
			
			// 轮询解析结果，直到解析成功或超时
			while(true)
			{
				addr=dnsLookupTask.getAddress();
				// Polls every 200 ms, so timeout 15000 allows 75 sleeps and timeout 0 checks once.
				// A malformed URL or an interrupt returns false.
				if(addr!=null || timeElapsed>=timeout)
				{
					break;
				}
				TimeUnit.MILLISECONDS.sleep(200);
				
				timeElapsed += 200;
			}
			
			if(addr!=null)
			{
				testResult=true;
			}
			else
			{
				testResult=false;
			}
			
		} catch (Exception e) {
			testResult=false;
			Logger.error("=====testDNS end with exception:"+e.getMessage());
		}

		return testResult;
	}
}
