/*
 * Mutable holder for one parsed channel. The string fields are filled one at a time through
 * setters, and items are appended in document order. Only the item list has a getter, so from
 * outside this class the scalar fields can be written but not read. getItems returns the live list
 * rather than a copy, so a caller that adds or removes entries changes the channel itself.
 */
package com.renlelin.feed;

import java.util.ArrayList;

/**
 * A play feed's channel as ChannelParser builds it (mode 4): the channel fields and the
 * item attributes it is given, and its items (FeedGroup).
 */
public class FeedChannel {

	private String resCount;
	private String allCount;
	private String title;
	private String isNew;
	private String webUrl;
	private String playMode;
	private String addrMode;
	private String num;
	private String time;
	private String startTime;
	private String endTime;
	private String forceTime;
	/**
	 * Created eagerly so that addItem and getItems never see null; an empty list means no item was
	 * added.
	 */
	private ArrayList<FeedGroup> items = new ArrayList<FeedGroup>();

	public void setResCount(String resCount) {
		this.resCount = resCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}

	public void setAddrMode(String addrMode) {
		this.addrMode = addrMode;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setForceTime(String forceTime) {
		this.forceTime = forceTime;
	}

	public void addItem(FeedGroup item) {
		items.add(item);
	}

	public ArrayList<FeedGroup> getItems() {
		return items;
	}
}
