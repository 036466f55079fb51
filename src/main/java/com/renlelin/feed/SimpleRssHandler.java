/*
 * SAX handler that builds one FeedEntry per item element and fills in only its link. A link
 * element sets the link state only while an item is open, so a channel-level link is ignored.
 */
package com.renlelin.feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class implements an XML parser to process the category feed and export
 * the link of every item within
 * 
 * 
 */
public class SimpleRssHandler extends DefaultHandler {

	FeedEntry entry;

	StringBuffer text = new StringBuffer();
	final int STATE_LINK = 2;
	int state = 0;

	private ArrayList<FeedEntry> entries;

	public SimpleRssHandler() {
		entries = new ArrayList<FeedEntry>();
	}

	/**
	 * 
	 * get all the parsed items of the giving feed file
	 * 
	 * @return the ArrayList of all the parsed items
	 */
	public ArrayList<FeedEntry> getEntries() {
		return entries;
	}

	@Override
	public void characters(char[] cbuf, int start, int len) {

		text.append(cbuf, start, len);

	}

	@Override
	public void endElement(String n1, String name, String n2) {
		if (state == STATE_LINK) {
			// Stores the text untrimmed, so any whitespace around the link inside the element
			// stays in the value.
			entry.setLink(new String(text));
			state = 0;
		}

		// ADD ITEM TO LIST
		if (name.equals("item")) {
			// Every closing item tag appends its entry, including an entry that had no link.
			entries.add(entry);
			entry = null;
		}
	}

	@Override
	public void startElement(String arg0, String name, String arg2,
			Attributes attributes) {
		text.delete(0, text.length());
		// NEW ITEM
		if (name.equals("item")) {
			entry = new FeedEntry();
		}
		// ITEM LINK (the subject feed)
		else if (name.equals("link") && entry != null) {
			state = STATE_LINK;
		}
	}
}
