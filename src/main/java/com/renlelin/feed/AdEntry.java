/*
 * Plain mutable bean for one feed item's title, link, link list and image. Every field starts null
 * and stays null unless its setter is called; RssHandler calls the setters only for elements it
 * sees while an item is open.
 */
package com.renlelin.feed;

import java.io.Serializable;

/**
 * One item of a mode-1 feed (RssHandler). Serializable: lists of it travel in a Bundle.
 */
public class AdEntry implements Serializable {

	private String title;
	private String link;
	private String linkList;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkList() {
		return linkList;
	}

	public void setLinkList(String linkList) {
		this.linkList = linkList;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
