package com.renlelin.feed;

import java.util.ArrayList;

/**
 * One address list of a play feed (mode 4): its hdtypename and hdtype attributes, the video
 * links (tags) and each link's time attribute (extras).
 */
public class FeedItem {

	private String link;
	private String title;
	private ArrayList<String> tags = new ArrayList<String>();
	private ArrayList<String> extras = new ArrayList<String>();

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void addExtra(String extra) {
		extras.add(extra);
	}

	public ArrayList<String> getTags() {
		return tags;
	}
}
