/*
 * Robolectric tests at SDK 35 of the video flow against a local ContentServer: a home subject
 * opens IntroChild, a poster opens VideoPlayChild, playback moves on to the next item, and
 * finishing returns result 701. IntroChild turns the "current_num" extra of that result into a
 * page and a focused poster. Narrower tests cover ChannelParser's grouping of addrlist links and
 * HimediaVideoView's pending seek. The helpers read the shared server field, so it must be set
 * before subjectPage or plays is called.
 */
package com.renlelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.feed.ChannelParser;
import com.renlelin.feed.FeedGroup;
import com.renlelin.view.HimediaVideoView;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoPlayChildTest {

	/**
	 * Left null by the parser and seek tests, which start no server; stop() checks for that.
	 */
	ContentServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	@Test
	public void playsClickedPosterThenNextAndReturnsTheItemShown() throws Exception {
		server = TestDevice.start();
		// Media length in ms, matching the 3 s video noted below; the 8000 ms wait for a14 must
		// outlast it.
		TestDevice.media(3000);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.subjectContainer.getChildAt(1).performClick();
		// The click starts nothing at once, so the looper is idled until an intent is queued; peek
		// leaves that intent in place for the next line.
		assertTrue(TestDevice.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 15000));
		IntroChild intro = Robolectric.buildActivity(IntroChild.class, shadowOf(home).getNextStartedActivity()).setup().get();
		showPage2(intro);
		// Page 2 starts at item 10, so child 3 is item 13. That is why a13.mp4 must play, and why
		// the 14 returned later focuses child 4.
		View poster = intro.itemContainer.getChildAt(3);
		poster.requestFocus();
		poster.performClick();
		Intent request = shadowOf(intro).getNextStartedActivity();
		VideoPlayChild player = Robolectric.buildActivity(VideoPlayChild.class, request).setup().get();
		// Robolectric's fake holder never reports a surface, so surfaceCreated is fired by hand
		// before playback can be awaited.
		surface(player.videoView);
		assertTrue(TestDevice.idleUntil(() -> plays(player.videoView, "video/a13.mp4"), 5000));
		// the player's clock runs the 3 s video to its end
		assertTrue(TestDevice.idleUntil(() -> plays(player.videoView, "video/a14.mp4"), 8000));
		// on a device back finishes this non-root activity; Robolectric's onBackPressed skips finish()
		player.finish();
		assertEquals(701, shadowOf(player).getResultCode());
		// The result carries 14, the item last shown, not the clicked 13.
		assertEquals(14, shadowOf(player).getResultIntent().getIntExtra("current_num", -1));
		shadowOf(intro).receiveResult(request, 701, shadowOf(player).getResultIntent());
		assertEquals("2/3 页", intro.pageInfo.getText().toString());
		assertTrue(intro.itemContainer.getChildAt(4).isFocused());
	}

	@Test
	public void returnedItemOpensItsPageWithItsPosterFocused() throws Exception {
		server = TestDevice.start();
		IntroChild intro = subjectPage();
		showPage2(intro);
		// With 10 posters a page, items 22, 10 and 9 fall on pages 3, 2 and 1, covering both sides
		// of the 9/10 page edge.
		returnItem(intro, 22, "3/3 页");
		returnItem(intro, 10, "2/3 页");
		returnItem(intro, 9, "1/3 页");
	}

	@Test
	public void unfetchablePlayFeedToastsAndReturnsTheItem() throws Exception {
		File content = TestDevice.content();
		// The file is removed before serving, so ContentServer answers 404 for the play feed of
		// item 0, which is clicked below.
		new File(content, "play/a0.xml").delete();
		server = TestDevice.serve(content);
		TestDevice.prepare(server);
		IntroChild intro = subjectPage();
		intro.itemContainer.getChildAt(0).performClick();
		VideoPlayChild player = Robolectric.buildActivity(VideoPlayChild.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		assertTrue(TestDevice.idleUntil(player::isFinishing, 12000));
		assertEquals("当前网络状态不好，请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals(701, shadowOf(player).getResultCode());
		assertEquals(0, shadowOf(player).getResultIntent().getIntExtra("current_num", -1));
	}

	@Test
	public void channelParserGroupsAddressListsAndTheirLinks() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// A namespace-aware SAX reader fills the localName argument of element callbacks.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		ChannelParser parser = new ChannelParser();
		reader.setContentHandler(parser);
		// For one item with two addrlists, the item's FeedGroup gets one entry per addrlist, in
		// order, and each entry keeps its own links in order.
		reader.parse(new InputSource(new StringReader("<channel><title>t</title><item num=\"1\" time=\"9\">"
				+ "<addrlist hdtypename=\"hd\" hdtype=\"2\"><link time=\"9\">a.mp4</link><link time=\"9\">b.mp4</link></addrlist>"
				+ "<addrlist hdtypename=\"sd\" hdtype=\"1\"><link time=\"9\">c.mp4</link></addrlist></item></channel>")));
		assertEquals(1, parser.getChannels().size());
		FeedGroup item = parser.getChannels().get(0).getItems().get(0);
		assertEquals(2, item.getItems().size());
		assertEquals("[a.mp4, b.mp4]", item.getItems().get(0).getLinks().toString());
		assertEquals("[c.mp4]", item.getItems().get(1).getLinks().toString());
	}

	@Test
	public void preparedPlayerSeeksToPendingPositionAndStarts() throws Exception {
		TestDevice.media(60000);
		HimediaVideoView view = new HimediaVideoView(RuntimeEnvironment.getApplication(), null);
		surface(view);
		view.setVideoPath("v.mp4");
		// Sets the private pending seek by reflection, as if a seek had been asked for before the
		// player was ready.
		TestDevice.set(view, "mSeekWhenPrepared", 5000);
		view.start();
		// Idling runs the shadow player's prepared callback, where the seek and the start must
		// happen.
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = TestDevice.get(view, "mMediaPlayer");
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertEquals(5000, player.getCurrentPosition());
	}

	IntroChild subjectPage() {
		Intent intent = new Intent().putExtra("link", server.getUrl() + "s/a.xml")
				.putExtra("leftlink", server.getUrl() + "cat/0.xml").putExtra("type", 0);
		IntroChild intro = Robolectric.buildActivity(IntroChild.class, intent).setup().get();
		assertTrue(TestDevice.idleUntil(() -> intro.itemContainer.getChildCount() == 10, 10000));
		return intro;
	}

	/**
	 * Opens the page selector, picks the second of three pages and waits until item 10, the first
	 * poster on that page, has focus.
	 */
	static void showPage2(IntroChild intro) {
		assertTrue(TestDevice.idleUntil(() -> intro.pageSelectGroup.getChildCount() == 3, 10000));
		intro.pageSelectFrame.performClick();
		intro.pageSelectGroup.getChildAt(1).performClick();
		assertTrue(TestDevice.idleUntil(() -> focusedItem(intro) == 10, 5000));
	}

	/**
	 * Poster tags hold item numbers; this gives -1 when nothing in the container has focus.
	 */
	static int focusedItem(IntroChild intro) {
		View focused = intro.itemContainer.findFocus();
		return focused == null ? -1 : (Integer) focused.getTag();
	}

	static void returnItem(IntroChild intro, int item, String pageLabel) {
		// Delivers the 701/701 result that VideoPlayChild would send, without running a real
		// player.
		intro.onActivityResult(701, 701, new Intent().putExtra("current_num", item));
		assertTrue(TestDevice.idleUntil(() -> focusedItem(intro) == item, 5000));
		assertEquals(pageLabel, intro.pageInfo.getText().toString());
	}

	static void surface(HimediaVideoView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	boolean plays(HimediaVideoView view, String video) {
		try {
			MediaPlayer player = TestDevice.get(view, "mMediaPlayer");
			return shadowOf(player).getState() == State.STARTED
					&& shadowOf(player).getDataSource().equals(DataSource.toDataSource(server.getUrl() + video));
		} catch (Exception e) {
			// Rethrown unchecked so that plays needs no throws clause inside the condition
			// lambdas.
			throw new RuntimeException(e);
		}
	}
}
