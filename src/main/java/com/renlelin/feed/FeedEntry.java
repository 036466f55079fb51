/*
 * Serializable holder of a single link string, which stays null until setLink is called.
 */
package com.renlelin.feed;

import java.io.Serializable;

/**
 * 
 * One item of the category feed: the link of that category's subject feed
 * 
 */
public class FeedEntry implements Serializable {

	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
