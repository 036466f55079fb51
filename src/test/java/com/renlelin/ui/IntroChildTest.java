/*
 * Checks IntroChild, the subject page opened from a home poster with link, leftlink and type
 * extras. It shows category tabs and subjects in pages of ten under a "current/total 页" label, and
 * D-pad keys, page buttons and swipes move between pages while tab clicks reload. waitFor polls
 * the label and the poster count together, then idles a frame so key focus works. Unit-level
 * checks drive updatePageInfo, IntroChildDisplayDataRunnable and FeedLoader.getAddressList
 * directly.
 */
package com.renlelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.happychildhood.R;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.feed.AdEntry;
import com.renlelin.feed.FeedEntry;
import com.renlelin.feed.FeedLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IntroChildTest {

	private ContentServer server;
	private IntroChild page;

	@Before
	public void setUp() throws Exception {
		server = TestDevice.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void opensFromHomeMenuWithTabsAndFirstPage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(TestDevice.idleUntil(() -> home.isMenuReady, 15000));
		ViewGroup row = home.findViewById(R.id.subject_container);
		row.getChildAt(1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(IntroChild.class.getName(), intent.getComponent().getClassName());
		// The sample category has 23 subjects, so it opens on page 1 of 3 with ten posters.
		open(intent, "1/3 页", 10);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_title_most).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.intro_title_0).getVisibility());
		// One page button per page.
		assertEquals(3, page.pageSelectGroup.getChildCount());
		for (int i = 0; i < 10; i++)
			assertEquals("儿歌" + i, title(i));
		ImageView poster = page.itemContainer.getChildAt(9).findViewById(R.id.subject_poster);
		// the served poster is 4 px wide, the placeholder 16
		assertTrue(TestDevice.idleUntil(() -> ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 4, 10000));
	}

	@Test
	public void dpadAndPageButtonsMoveBetweenPages() throws Exception {
		open(intent(), "1/3 页", 10);
		// Ten right presses from the first poster step past the tenth onto page 2, with focus on
		// its first poster.
		for (int i = 0; i < 10; i++)
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("2/3 页", 10);
		assertEquals("儿歌10", title(0));
		assertTrue(page.itemContainer.getChildAt(0).hasFocus());
		// Left from the first poster goes back a page, with focus on the last poster.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitFor("1/3 页", 10);
		assertTrue(page.itemContainer.getChildAt(9).hasFocus());
		page.pageSelectGroup.getChildAt(2).performClick();
		// The third page holds the remaining three subjects, 20 to 22.
		waitFor("3/3 页", 3);
		assertEquals("儿歌20", title(0));
		// Up moves from the posters to the page buttons, then to the first tab.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(page.pageSelectFrame.hasFocus());
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(page.findViewById(R.id.intro_title_0).hasFocus());
	}

	@Test
	public void tabClicksReloadTheirSubjects() throws Exception {
		open(intent(), "1/3 页", 10);
		page.findViewById(R.id.intro_title_1).performClick();
		waitFor("1/1 页", 3);
		assertEquals("故事0", title(0));
		page.findViewById(R.id.intro_title_2).performClick();
		// Tab 2's category has no subjects: the label reads 0/0, no posters are shown and the
		// progress bar is hidden.
		waitFor("0/0 页", 0);
		assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
	}

	@Test
	public void swipePastTheRightEndLoadsTheNextPage() throws Exception {
		open(intent(), "1/3 页", 10);
		// Scrolls as far right as the view allows, so the drag below starts at the right end.
		page.containerScroll.scrollTo(100000, 0);
		View.OnTouchListener touch = shadowOf(page.containerScroll).getOnTouchListener();
		// A 500 px leftward drag, x from 600 to 100 at y 300, past the right end turns the page.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_UP, 100}})
			touch.onTouch(page.containerScroll, MotionEvent.obtain(0, 0, step[0], step[1], 300, 0));
		waitFor("2/3 页", 10);
		assertEquals("儿歌10", title(0));
	}

	@Test
	public void stoppedServerShowsSlowNetworkToast() throws Exception {
		server.stop();
		page = Robolectric.buildActivity(IntroChild.class, intent()).setup().get();
		assertTrue(TestDevice.idleUntil(() -> ShadowToast.getLatestToast() != null, 12000));
		// With no server, the page shows the slow-network toast, hides its progress bar and stays
		// open.
		assertEquals("当前网络速度较慢，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
		assertFalse(page.isFinishing());
	}

	@Test
	public void pagesAreCountedInTens() throws Exception {
		page = Robolectric.buildActivity(IntroChild.class).setup().get();
		// Pages are count / 10 rounded up: 23 gives 3 and 20 gives 2. With 0 subjects the current
		// page is 0 as well.
		for (int[] count : new int[][] {{23, 3}, {20, 2}, {3, 1}, {0, 0}}) {
			page.pageSubjects = subjects(count[0]);
			page.updatePageInfo();
			assertEquals((count[1] == 0 ? 0 : 1) + "/" + count[1] + " 页", page.pageInfo.getText().toString());
		}
	}

	@Test
	public void displayDataLoadsOnePageFromItsStart() throws Exception {
		page = Robolectric.buildActivity(IntroChild.class).setup().get();
		page.pageSubjects = subjects(23);
		for (int[] start : new int[][] {{10, 10}, {20, 3}, {23, 0}}) {
			// Clears pending messages 61, so the check below sees only what this run posts.
			page.introHandler.removeMessages(61);
			// From index 10 it loads s10 to s19. From 20 it loads the last three. From 23 it loads
			// nothing and posts no message.
			new IntroChildDisplayDataRunnable(page, start[0]).run();
			assertEquals(start[1], IntroChild.loadedSubjects.size());
			assertEquals(start[1] > 0, page.introHandler.hasMessages(61));
			if (start[1] > 0)
				assertEquals("s" + start[0], IntroChild.loadedSubjects.get(0).getTitle());
		}
	}

	@Test
	public void categoryFeedGivesTheSubjectLinks() throws Exception {
		FeedLoader loader = new FeedLoader();
		assertEquals(1, loader.load(server.getUrl() + "cat/0.xml", 3));
		List<String> links = new ArrayList<>();
		for (FeedEntry entry : loader.getAddressList())
			links.add(entry.getLink());
		String s = server.getUrl() + "s/";
		// The category feed lists its four subject links in order.
		assertEquals(List.of(s + "a.xml", s + "b.xml", s + "c.xml", s + "d.xml"), links);
		assertEquals(0, new FeedLoader().load(server.getUrl() + "cat/none.xml", 3));
	}

	private Intent intent() {
		// The extras a home poster click gives poster 0.
		return new Intent().putExtra("link", server.getUrl() + "s/a.xml")
				.putExtra("leftlink", server.getUrl() + "cat/0.xml").putExtra("type", 0);
	}

	private void open(Intent intent, String label, int posters) {
		page = Robolectric.buildActivity(IntroChild.class, intent).setup().get();
		waitFor(label, posters);
	}

	private void waitFor(String label, int posters) {
		assertTrue(TestDevice.idleUntil(() -> label.equals(page.pageInfo.getText().toString())
				&& page.itemContainer.getChildCount() == posters, 10000));
		TestDevice.idle(100); // a frame lays the posters out, as before a user's next key
	}

	private void key(int code) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// A full press: key down, then key up.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private String title(int index) {
		return ((TextView) page.itemContainer.getChildAt(index).findViewById(R.id.big_tv)).getText().toString();
	}

	private static ArrayList<AdEntry> subjects(int count) {
		// Subjects titled s0, s1 and so on, so a loaded page can be identified by its first title.
		ArrayList<AdEntry> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			AdEntry entry = new AdEntry();
			entry.setTitle("s" + i);
			list.add(entry);
		}
		return list;
	}
}
