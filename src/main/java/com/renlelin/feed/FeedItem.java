/*
 * Builds one address list: two scalar attributes plus parallel lists of links and times, each
 * appended in arrival order. Only the links can be read back here; the times are collected but
 * kept internal.
 */
package com.renlelin.feed;

import java.util.ArrayList;

/**
 * One address list of a play feed (mode 4): its hdtypename and hdtype attributes, the video
 * links and each link's time attribute.
 */
public class FeedItem {

	private String hdTypeName;
	private String hdType;
	private ArrayList<String> links = new ArrayList<String>();
	private ArrayList<String> times = new ArrayList<String>();

	public void setHdTypeName(String hdTypeName) {
		this.hdTypeName = hdTypeName;
	}

	public void setHdType(String hdType) {
		this.hdType = hdType;
	}

	public void addLink(String link) {
		links.add(link);
	}

	public void addTime(String time) {
		times.add(time);
	}

	public ArrayList<String> getLinks() {
		return links;
	}
}
