package com.renlelin.feed;

import java.util.ArrayList;

/**
 * A play feed's channel as ChannelParser builds it (mode 4): the channel fields and the
 * item attributes it is given, and its items (FeedGroup).
 */
public class FeedChannel {

	private String leftMenu;
	private String footer;
	private String music;
	private String url;
	private String logo;
	private String banner;
	private String extra;
	private String cover;
	private String title;
	private String link;
	private String image;
	private String thumb;
	private ArrayList<FeedGroup> items = new ArrayList<FeedGroup>();

	public void setLeftMenu(String leftMenu) {
		this.leftMenu = leftMenu;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void addItem(FeedGroup item) {
		items.add(item);
	}

	public ArrayList<FeedGroup> getItems() {
		return items;
	}
}
