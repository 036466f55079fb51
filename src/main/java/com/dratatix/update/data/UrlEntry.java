/*
 * Immutable pair of a type string and a URL string, both fixed at construction and only read
 * afterwards.
 */
package com.dratatix.update.data;

/*
 * urlEntry 中存储domain文件中单个地址的类型和url
 */
public class UrlEntry
{

	private String type;

	private String url;

	public UrlEntry(String type, String url) {
		this.type = type;
		this.url = url;
	}

	public String getType()
	{
		return type;
	}

	public String getUrl()
	{
		return url;
	}

}
