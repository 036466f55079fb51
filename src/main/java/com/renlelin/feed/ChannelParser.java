/*
 * Builds a list of FeedChannel objects from a SAX event stream. startElement clears the text
 * buffer and either creates the object for a container tag or sets state to say which value the
 * next text belongs to. characters collects the text. endElement stores that text in the field
 * named by state. Closing tags then attach the objects: addrlist (FeedItem) to item (FeedGroup),
 * item to channel, and at </channel> the collected values are copied into the channel and the
 * channel is appended to the result list.
 */
package com.renlelin.feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 * 
 * This class implements an XML parser to process a feed and export the related
 * items within
 * 
 * 
 */
public class ChannelParser implements ContentHandler {

	/**
	 * The objects under construction. Each is created by its start tag and attached to its parent
	 * by its end tag, so <link> and <addrlist> act on whichever object was created last.
	 */
	FeedChannel channel;
	FeedGroup item;
	FeedItem addressList;
	/**
	 * Values collected from child elements and copied into the channel at </channel>. They are
	 * never reset, so a channel without, say, <weburl> keeps the previous channel's value.
	 */
	private String title;
	private String resCount;
	private String allCount;
	private String isNew;
	private String webUrl;
	private String playMode;
	private String addrMode;

	/**
	 * Text received since the most recent start tag; endElement does not clear it.
	 */
	StringBuffer text = new StringBuffer();
	/**
	 * Values for state, which says where the next element text goes; 0 means the text is ignored.
	 */
	final int STATE_TITLE = 1;
	final int STATE_LINK = 2;
	final int STATE_RES_COUNT = 3;
	final int STATE_ALL_COUNT = 4;
	final int STATE_IS_NEW = 5;
	final int STATE_WEB_URL = 6;
	final int STATE_PLAY_MODE = 7;
	final int STATE_ADDR_MODE = 8;
	int state = 0;
	int inChannel = 0;

	private String errorDescription = null;// error string
	private String errorCode = null;// error code
	private int itemCount = 0;
	private ArrayList<FeedChannel> items;

	public ChannelParser() {
		items = new ArrayList<FeedChannel>();
	}

	/**
	 * 
	 * add a channel object (parsed earlier)
	 * 
	 * @return total item count
	 */
	public int addChannel(FeedChannel mItem) {
		// itemCount counts only the calls made here and returns the new size, so the first channel
		// yields 1.
		items.add(mItem);
		itemCount++;
		return itemCount;
	}

	/**
	 * 
	 * get all the parsed items of the giving feed file
	 * 
	 * @return the ArrayList of all the parsed items
	 */
	public ArrayList<FeedChannel> getChannels() {
		// Returns the live list field, so later parses with this instance add to what the caller
		// holds.
		return items;
	}

	@Override
	public void characters(char[] cbuf, int start, int len) {

		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		text.append(cbuf, start, len);

	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String n1, String name, String n2) {
		String strText = new String(text);
		if (!strText.endsWith("\n") && !strText.endsWith("\t")) {
			// Each case stores the text and resets state to 0, so only the first end tag after a
			// value tag consumes the text.
			switch (state) {
			// SETTING ITEM INFO
			case STATE_TITLE:
				title = strText;
				state = 0;
				break;
			case STATE_LINK:
				addressList.addLink(strText);
				state = 0;
				break;
			// SETTING CHANNEL RECORD
			case STATE_RES_COUNT:
				resCount = strText;
				state = 0;
				break;
			case STATE_ALL_COUNT:
				allCount = strText;
				state = 0;
				break;
			case STATE_IS_NEW:
				isNew = strText;
				state = 0;
				break;
			case STATE_WEB_URL:
				webUrl = strText;
				state = 0;
				break;
			case STATE_PLAY_MODE:
				playMode = strText;
				state = 0;
				break;
			case STATE_ADDR_MODE:
				addrMode = strText;
				state = 0;
				break;

			default:
				break;
			}
		}

		// ADD VALUE TO CHANNEL AND ADD CHANNEL TO LIST
		if (name.equals("channel")) {
			channel.setResCount(resCount);
			channel.setAllCount(allCount);
			channel.setTitle(title);
			channel.setIsNew(isNew);
			channel.setWebUrl(webUrl);
			channel.setPlayMode(playMode);
			channel.setAddrMode(addrMode);
			addChannel(channel);
		}
		// ADD ITEM TO CHANNEL
		else if (name.equals("item")) {
			// The group is attached only at </item>, after all its addrlist children have been
			// added to it.
			channel.addItem(item);
		}
		// ADD ADDR LIST TO ITEM
		else if (name.equals("addrlist")) {
			item.addItem(addressList);
		}
	}

	@Override
	public void endPrefixMapping(String arg0) {

	}

	@Override
	public void ignorableWhitespace(char[] arg0, int arg1, int arg2) {

	}

	@Override
	public void processingInstruction(String arg0, String arg1) {

	}

	@Override
	public void setDocumentLocator(Locator arg0) {

	}

	@Override
	public void skippedEntity(String arg0) {

	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String arg0, String name, String arg2,
			Attributes attributes) {
		// Clearing here means the buffer holds only text read since this tag opened.
		text.delete(0, text.length());
		// INTI ALL CHANNEL AND FIND THE CHANNEL TAG
		if (name.equals("channel")) {
			channel = new FeedChannel();
			inChannel = 1;
		}
		// FIND CHANNEL ATTRI BEGIN
		else if (name.equals("rescount")) {
			state = STATE_RES_COUNT;
		} else if (name.equals("allcnt")) {
			state = STATE_ALL_COUNT;
		} else if (name.equals("playmode")) {
			state = STATE_PLAY_MODE;
		} else if (name.equals("addrmode")) {
			state = STATE_ADDR_MODE;
		}
		// NEW ITEM
		else if (name.equals("item")) {
			// The attributes of each item are stored on the enclosing channel, so with several
			// items the last item's values win.
			item = new FeedGroup();
			for (int i = 0; i < attributes.getLength(); ++i) // 告诉该子元素中都有哪些属性
			{
				if (attributes.getQName(i).equals("num")) // 检查是否有我们需要的属性
				{
					channel.setNum(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("time")) // 检查是否有我们需要的属性
				{
					channel.setTime(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("starttime")) // 检查是否有我们需要的属性
				{
					channel.setStartTime(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("endTime")) // 检查是否有我们需要的属性
				{
					channel.setEndTime(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("forcetime")) // 检查是否有我们需要的属性
				{
					channel.setForceTime(attributes.getValue(i));
				}
			}
		}
		// ITEM PROPERTY
		else if (name.equals("title")) {
			state = STATE_TITLE;
		} else if (name.equals("isnew")) {
			state = STATE_IS_NEW;
		} else if (name.equals("weburl")) {
			state = STATE_WEB_URL;
		} else if (name.equals("addr")) {
		}
		// BEGIN ADD ADDR
		else if (name.equals("addrlist")) {
			addressList = new FeedItem();
			for (int i = 0; i < attributes.getLength(); ++i) // 告诉该子元素中都有哪些属性
			{
				if (attributes.getQName(i).equals("hdtypename")) // 检查是否有我们需要的属性
				{
					addressList.setHdTypeName(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("hdtype")) // 检查是否有我们需要的属性
				{
					addressList.setHdType(attributes.getValue(i));
				}
			}
		} else if (name.equals("link")) {
			// The link text is added later in endElement through STATE_LINK, while its time
			// attribute is added here, so the two end up in separate calls on the same FeedItem.
			state = STATE_LINK;
			for (int i = 0; i < attributes.getLength(); ++i) // 告诉该子元素中都有哪些属性
			{
				if (attributes.getQName(i).equals("time")) // 检查是否有我们需要的属性
				{
					addressList.addTime(attributes.getValue(i));
				}
			}
		}
		// ERROR TAG
		else if (name.equals("error")) {
			for (int i = 0; i < attributes.getLength(); ++i) // 告诉该子元素中都有哪些属性
			{
				if (attributes.getQName(i).equals("")) // 检查是否有我们需要的属性
				{
					errorCode = attributes.getValue(i);
				}
				if (attributes.getQName(i).equals("description")) // 检查是否有我们需要的属性
				{
					errorDescription = attributes.getValue(i);
				}
			}
		}
	}

	@Override
	public void startPrefixMapping(String arg0, String arg1) {

	}

}
