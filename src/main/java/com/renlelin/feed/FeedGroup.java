/*
 * Ordered container of address lists. getItems returns the live list, which is empty until addItem
 * is first called.
 */
package com.renlelin.feed;

import java.util.ArrayList;

/**
 * One item of a play feed (mode 4), holding its address lists (FeedItem).
 */
public class FeedGroup {

	private ArrayList<FeedItem> items = new ArrayList<FeedItem>();

	public void addItem(FeedItem item) {
		items.add(item);
	}

	public ArrayList<FeedItem> getItems() {
		return items;
	}
}
