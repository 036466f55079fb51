/*
 * Downloads an XML feed over HTTP and parses it with one of three SAX handlers chosen by a mode
 * number. The parsed results are kept in the handler fields and are read back through the getter
 * methods after load returns. An optional Android Handler receives delayed messages: 404 fires if
 * no response content arrives within 10 seconds, and 504 fires 2 seconds after a mode-4 parse
 * starts.
 */
package com.renlelin.feed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FeedLoader {

	// XML feed parser
	public static RssHandler channelInfo;
	ChannelParser channelHandler;
	SimpleRssHandler addressHandler;
	InputStream stream = null;
	private String tag = "";
	private Handler handler = null;

	/**
	 * Returns 1 only when the response is HTTP 200, the mode is 1, 3 or 4, and parsing completes.
	 * Any other status, an unknown mode or an exception returns 0.
	 */
	public int load(String url, int mode) {
		int ret = 0;
		Log.e(tag, "startMenu path========" + url);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		ByteArrayInputStream feedInput = null;

		try {
			if (handler != null) {
				// 10 s timeout until data is coming
				handler.removeMessages(404);
				// Removing any pending 404 first keeps a single timeout running per call.
				handler.sendEmptyMessageDelayed(404, 10000);
			}
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if (feedInput != null) {
					try {
						feedInput.close(); // close the reader
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return ret;
			}
			stream = httpResponse.getEntity().getContent();
			if (stream != null) {
				// stream no null means 200 message is come back immeditately
				if (handler != null) {
					// The timeout is cancelled as soon as the response content is available, not
					// when parsing ends.
					handler.removeMessages(404);
				}

				feedInput = new ByteArrayInputStream(url.getBytes());
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = null;
				sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// do not resolve external entities of the downloaded XML
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Message message = new Message();
				// Mode 3 fills addressHandler, mode 1 fills the static channelInfo and mode 4
				// fills channelHandler; each getter below reads one of these.
				switch (mode) {
				case 3:
					addressHandler = new SimpleRssHandler();
					xr.setContentHandler(addressHandler);
					break;
				case 1:
					channelInfo = new RssHandler();
					xr.setContentHandler(channelInfo);
					break;
				case 4:
					channelHandler = new ChannelParser();
					xr.setContentHandler(channelHandler);
					message.what = 504;
					if (handler != null)
						handler.sendMessageDelayed(message, 2000);
					break;
				default:
					Log.i(tag, "");
					if (feedInput != null) {
						feedInput.close(); // close the reader
					}
					return ret;
				}

				// Parsing runs synchronously on the calling thread and fills the chosen handler as
				// it goes.
				xr.parse(new InputSource(stream));
				ret = 1;

			} else {
				Log.i(tag, "Input File Not Find!!");
				feedInput = null;
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		} finally {
			// Runs on every exit path, including the early returns, so the response stream is
			// closed and the client is shut down once per call.
			if (feedInput != null) {
				try {
					feedInput.close(); // close the reader
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			release();
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns null until a mode-1 load has created channelInfo.
	 */
	public ArrayList<AdEntry> getEntries() {
		ArrayList<AdEntry> entries = null;
		if (channelInfo != null) {
			entries = channelInfo.getEntries();
		}

		return entries;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getChannelTitle() {
		String ret = null;
		if (channelInfo != null) {
			ret = channelInfo.getFirstTitle();
		}
		return ret;
	}

	public String getChannelImage() {

		String ret = null;
		if (channelInfo != null) {
			ret = channelInfo.getFirstImage();
		}
		return ret;
	}

	public String getChannelMusic() {
		String ret = null;
		if (channelInfo != null) {
			ret = channelInfo.getMusic();
		}
		return ret;

	}

	/**
	 * Returns null until a mode-4 load has run on this instance.
	 */
	public ArrayList<FeedChannel> getItemList() {
		ArrayList<FeedChannel> entries = null;
		if (channelHandler != null) {
			entries = channelHandler.getChannels();
		}

		return entries;
	}

	/**
	 * Returns null until a mode-3 load has run on this instance.
	 */
	public ArrayList<FeedEntry> getAddressList() {
		ArrayList<FeedEntry> entries = null;
		if (addressHandler != null) {
			entries = addressHandler.getEntries();
		}

		return entries;
	}

	public void release() {
		// Setting stream to null makes a repeated call do nothing.
		if (stream != null) {
			try {
				stream.close(); // close the response stream
			} catch (Exception e) {
				e.printStackTrace();
			}
			stream = null;
		}
	}
}
