/*
 * Robolectric checks of HomeActivity against served sample content: the poster row and version
 * label, the menu feed, storing, downloading and playing background music, D-pad and back keys,
 * poster clicks opening IntroChild, and the paths taken when the server or the VOD address is
 * absent. FeedLoader is also checked on its own. Each test gets a fresh server and a prepared
 * device in setUp, and the server is stopped in tearDown. The checks read HomeActivity's
 * package-visible fields directly.
 */
package com.renlelin.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.happychildhood.R;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.feed.AdEntry;
import com.renlelin.feed.FeedLoader;
import com.renlelin.storage.PrefsStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Preference key, in the "limitsVideo" store, under which the music address is kept.
	 */
	static final String MUSIC_KEY = "background_music_source";
	/** Longer than the served bg.mp3, so a download over it must cut the file. */
	static final String OLDER_LONGER_TUNE = "an older and longer tune";
	/**
	 * Relative path, resolved from the working folder, where prepare() creates
	 * data/data/com.happychildhood.
	 */
	final File mp3 = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
	ContentServer server;
	String url;
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = TestDevice.start();
		url = server.getUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startShowsSixPostersAndVersion() {
		start();
		// Eight children: the six posters sit at indexes 1 to 6 between two other children, hence
		// the + 1 in click().
		assertEquals(8, home.subjectContainer.getChildCount());
		for (int i = 1; i <= 6; i++)
			assertNotNull(((ImageView) home.subjectContainer.getChildAt(i).findViewById(R.id.subject_poster)).getDrawable());
		TextView version = home.findViewById(R.id.version360);
		assertTrue(version.isShown());
		assertEquals("版本号：1.0", version.getText().toString());
	}

	@Test
	public void menuArrivesAndMusicIsStoredDownloadedOverAnOlderCopyAndPlayed() throws Exception {
		// Leaves a longer old file, so the byte comparison below fails unless the download
		// truncates it.
		TestDevice.write(mp3, OLDER_LONGER_TUNE);
		start();
		waitForMenu();
		assertEquals(5, home.menuItems.size());
		AdEntry last = home.menuItems.get(4);
		assertEquals("英语", last.getTitle());
		// Links are resolved against the server URL, e.g. the fifth item's link becomes the URL
		// followed by s/e.xml.
		assertEquals(url + "s/e.xml", last.getLink());
		assertEquals(url + "cat/1.xml", last.getLinkList());
		assertEquals(url + "music/bg.mp3", storedMusic());
		assertTrue(TestDevice.idleUntil(() -> home.bgMusicPlayer.isPlaying(), 5000));
		assertTrue(home.bgMusicPlayer.isLooping());
		// Waits for the full length first, then compares every byte with the served tune.
		assertTrue(TestDevice.idleUntil(() -> mp3.length() == new File("stubs/content/music/bg.mp3").length(), 5000));
		assertArrayEquals(Files.readAllBytes(new File("stubs/content/music/bg.mp3").toPath()), Files.readAllBytes(mp3.toPath()));
	}

	@Test
	public void dpadWrapsAndBackTwiceLeaves() {
		start();
		TestDevice.idle(100); // a frame lays the row out, so keys reach the focused poster
		// Left lands on the last poster (index 6) and right from there on the first (index 1): the
		// row wraps both ways.
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(home.subjectContainer.getChildAt(6).isFocused());
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(home.subjectContainer.getChildAt(1).isFocused());
		// The first back press only shows the leave tip; the second one finishes the activity.
		press(KeyEvent.KEYCODE_BACK);
		TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_tips);
		assertEquals(home.getString(R.string.surebackapp), tip.getText().toString());
		assertFalse(home.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(home.isFinishing());
	}

	@Test
	public void posterClickOpensSubjectAlsoWhenClickedBeforeMenu() {
		start();
		click(2);
		// A click before the menu has arrived starts nothing at once; the subject opens once the
		// menu comes in.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(TestDevice.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 15000));
		// Poster 2 opens with the links of menu item 2 and type 2.
		assertOpened(url + "s/c.xml", url + "cat/1.xml", 2);
		click(0);
		assertOpened(url + "s/a.xml", url + "cat/0.xml", 0);
		click(5);
		// Poster 5 opens with no links, and the type still follows the index.
		assertOpened(null, null, 5);
	}

	@Test
	public void withoutServerClicksRetryFourTimesThenNetworkToast() throws Exception {
		server.stop();
		start();
		// The menu counts as ready even when no server answers.
		assertTrue(TestDevice.idleUntil(() -> home.isMenuReady, 10000));
		click(1);
		assertTrue(TestDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		// Extra idling shows that no second toast follows the first.
		TestDevice.idle(500);
		assertEquals("当前网络状态不好，请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// Exactly four retries before the toast.
		assertEquals(4, (int) TestDevice.get(home, "retryCount"));
		assertNull(home.menuItems);
	}

	@Test
	public void withoutVodAddressTheLookupRetries() throws Exception {
		File content = TestDevice.content();
		// Removes the type 1 entry from the served map, whose address is $SERVER/.
		dropVodAddress(new File(content, "getdata/index.xml"), "$SERVER/");
		server.stop();
		server = TestDevice.serve(content);
		TestDevice.prepare(server);
		// Also removes it from the stored map that prepare() wrote with the server's own URL, so
		// neither copy has a VOD address.
		dropVodAddress(new File(RuntimeEnvironment.getApplication().getFilesDir(), "getdata.xml"), server.getUrl());
		start();
		// At least two UpdateChecker log lines within 12 s show that the lookup ran again.
		assertTrue(TestDevice.idleUntil(() -> ShadowLog.getLogsForTag("UpdateChecker").size() >= 2, 12000));
		assertNull(home.menuItems);
	}

	@Test
	public void storedMusicAddressDecidesTheDownload() throws Exception {
		// The stored address already equals the served tune, so the launch leaves the old file
		// alone.
		new PrefsStore(RuntimeEnvironment.getApplication(), "limitsVideo").putValue(MUSIC_KEY, url + "music/bg.mp3");
		TestDevice.write(mp3, OLDER_LONGER_TUNE);
		start();
		waitForMenu();
		TestDevice.idle(1000);
		assertEquals(OLDER_LONGER_TUNE, new String(Files.readAllBytes(mp3.toPath())));
		home.limitsStore.putValue(MUSIC_KEY, url + "music/before.mp3");
		// After the stored address changes, message 501 makes the app compare again: the file is
		// downloaded and the served address stored back.
		home.homeHandler.sendEmptyMessage(501);
		assertTrue(TestDevice.idleUntil(() -> mp3.length() == new File("stubs/content/music/bg.mp3").length(), 5000));
		assertEquals(url + "music/bg.mp3", storedMusic());
	}

	@Test
	public void menuFeedWithSeveralItemsAndWithNone() throws Exception {
		FeedLoader loader = new FeedLoader();
		// load returns 1 when the feed is read and 0 when it fails, as with cat/none.xml below.
		assertEquals(1, loader.load(url + "menu/", 1));
		assertEquals("晨光童园", loader.getChannelTitle());
		assertEquals(url + "img/menu.png", loader.getChannelImage());
		assertEquals(url + "music/bg.mp3", loader.getChannelMusic());
		assertEquals(5, loader.getEntries().size());
		AdEntry first = loader.getEntries().get(0);
		assertEquals("儿歌 " + url + "s/a.xml " + url + "cat/0.xml " + url + "img/menu.png",
				first.getTitle() + " " + first.getLink() + " " + first.getLinkList() + " " + first.getImage());
		File content = TestDevice.content();
		// A channel with a title and music but no items and no image.
		TestDevice.write(new File(content, "menu/none.xml"), "<rss><channel><title>空</title><music>m.mp3</music></channel></rss>");
		server.stop();
		server = TestDevice.serve(content);
		assertEquals(1, loader.load(server.getUrl() + "menu/none.xml", 1));
		assertTrue(loader.getEntries().isEmpty());
		assertEquals("空", loader.getChannelTitle());
		assertNull(loader.getChannelImage());
		assertEquals("m.mp3", loader.getChannelMusic());
	}

	void start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	void waitForMenu() {
		assertTrue(TestDevice.idleUntil(() -> home.menuItems != null, 15000));
	}

	String storedMusic() {
		return new PrefsStore(home, "limitsVideo").getValue(MUSIC_KEY);
	}

	void press(int keyCode) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	void click(int index) {
		// Index 0 is the first poster, which is child 1 of the row.
		home.subjectContainer.getChildAt(index + 1).performClick();
	}

	void assertOpened(String link, String leftLink, int type) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(IntroChild.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("link"));
		assertEquals(leftLink, intent.getStringExtra("leftlink"));
		// A missing type extra reads as -1, so it cannot pass as a real type.
		assertEquals(type, intent.getIntExtra("type", -1));
	}

	static void dropVodAddress(File map, String address) throws Exception {
		String text = new String(Files.readAllBytes(map.toPath()), "UTF-8");
		// Removes the entry only when its text matches exactly.
		TestDevice.write(map, text.replace("<data type=\"1\" url=\"" + address + "\"/>", ""));
	}
}
