/*
 * Resolves one host name on whatever thread runs it. The synchronized accessors let a polling
 * thread see the address, which stays null when the host is unknown.
 */
package com.dratatix.update.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DnsLookupTask implements Runnable
{
	private InetAddress address;
	
	private String host;
	
	public DnsLookupTask(String host)
	{
		this.host=host;
	}
	
	synchronized public InetAddress getAddress()
	{
		return address;
	}
	
	synchronized public void setAddress(InetAddress address)
	{
		this.address=address;
	}

	@Override
	public void run() 
	{
		try {
			InetAddress addr = InetAddress.getByName(host);
			this.setAddress(addr);
		} catch (UnknownHostException e) 
		{
			
		}
	}
}
