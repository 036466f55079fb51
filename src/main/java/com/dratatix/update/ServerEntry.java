/*
 * Pairs an integer server type with its base URL; server maps key each entry by that type.
 */
package com.dratatix.update;

/*
 * serverEntry 中存储单个服务器含有的服务类型和url
 */
public class ServerEntry
{

	private int serverType;

	private String url;

	public ServerEntry(int serverType, String url) {
		super();
		this.serverType = serverType;
		this.url = url;
	}

	public int getServerType()
	{
		return serverType;
	}

	public String getUrl()
	{
		return url;
	}

}
