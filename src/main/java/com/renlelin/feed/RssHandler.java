/*
 * SAX content handler that turns a feed into AdEntry objects plus three channel-level values.
 * startElement clears the text buffer and picks a state from the element name, characters appends
 * text, and endElement stores the trimmed text according to that state and then resets the state.
 * The first title and the first image seen anywhere are kept separately, so they come from the
 * channel when the channel's fields come before the items. Results are read through the getters
 * once parsing is done.
 */
package com.renlelin.feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class implements an XML parser to process a mode-1 feed:
 * <rss><channel><title/><image/><music/> then <item><title/><link/><linklist/><image/></item>...
 * 
 */
public class RssHandler extends DefaultHandler {

	AdEntry item;
	private String firstTitle;
	private String firstImage;
	private String music;

	/**
	 * Cleared at every start tag, so it holds only the text received since the most recent start
	 * tag.
	 */
	StringBuffer text = new StringBuffer();
	final int STATE_TITLE = 1;
	final int STATE_LINK = 2;
	final int STATE_LINK_LIST = 3;
	final int STATE_IMAGE = 4;
	final int STATE_MUSIC = 5;
	int state = 0;

	private ArrayList<AdEntry> items;

	public RssHandler() {
		items = new ArrayList<AdEntry>();
	}

	/**
	 * 
	 * get all the parsed items of the giving feed file
	 * 
	 * @return the ArrayList of all the parsed items
	 */
	public ArrayList<AdEntry> getEntries() {
		return items;
	}

	// the first title of the feed (the channel's)
	public String getFirstTitle() {
		return firstTitle;
	}

	// the first image of the feed
	public String getFirstImage() {
		return firstImage;
	}

	public String getMusic() {
		return music;
	}

	@Override
	public void characters(char[] cbuf, int start, int len) {

		text.append(cbuf, start, len);

	}

	@Override
	public void endElement(String n1, String name, String n2) {
		String strText = new String(text).trim();
		switch (state) {
		case STATE_TITLE:
			// Only the first title becomes firstTitle. Later titles, for example each item's,
			// still go to the current item.
			if (firstTitle == null)
				firstTitle = strText;
			if (item != null)
				item.setTitle(strText);
			break;
		case STATE_LINK:
			if (item != null)
				item.setLink(strText);
			break;
		case STATE_LINK_LIST:
			if (item != null)
				item.setLinkList(strText);
			break;
		case STATE_IMAGE:
			if (firstImage == null)
				firstImage = strText;
			if (item != null)
				item.setImage(strText);
			break;
		case STATE_MUSIC:
			music = strText;
			break;
		default:
			break;
		}
		// Reset after every end tag, so the closing tag of a container such as item or channel
		// does not store its text into the last field a second time.
		state = 0;

		// ADD ITEM TO LIST
		if (name.equals("item")) {
			// An item element with no child fields still adds an AdEntry whose fields are all
			// null.
			items.add(item);
			item = null;
		}
	}

	@Override
	public void startElement(String arg0, String name, String arg2,
			Attributes attributes) {
		text.delete(0, text.length());
		// NEW ITEM
		if (name.equals("item")) {
			item = new AdEntry();
		}
		// ITEM AND CHANNEL PROPERTY
		else if (name.equals("title")) {
			state = STATE_TITLE;
		} else if (name.equals("link")) {
			state = STATE_LINK;
		} else if (name.equals("linklist")) {
			state = STATE_LINK_LIST;
		} else if (name.equals("image")) {
			state = STATE_IMAGE;
		} else if (name.equals("music")) {
			state = STATE_MUSIC;
		}
	}
}
