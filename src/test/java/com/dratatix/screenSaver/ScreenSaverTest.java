/*
 * Robolectric checks of the screen-saver ads: the ad list comes from the type 9 server, images and
 * a JSON index are cached in the external "ad" folder, only ads whose version changed are fetched
 * again, and BaseActivity's idle countdown opens ScreenSaver, which pages through the ads and
 * closes. End-to-end tests call startHome, which prepares the device, launches HomeActivity and
 * idles the paused main looper until cachedAds reports the expected index. Unit-level tests build
 * an offline AdDataManager through manager() and place it in the static BaseActivity.imageManager,
 * which TestDevice.prepare clears before each launch.
 */
package com.dratatix.screenSaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.dratatix.update.ServerDataUpdater;
import com.dratatix.update.data.UpdateStage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.happychildhood.R;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.renlelin.ui.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

	@Test
	public void adsAreDownloadedCachedAndFetchedAgainOnlyWhenTheirVersionChanges() throws Exception {
		File content = TestDevice.content(), list = new File(content, "saver/radioscreensaver/index.xml");
		// the screen-saver server (type 9) has an address of its own
		// an item may carry more than its title and link
		TestDevice.write(list, read(new File(content, "radioscreensaver/index.xml"))
				.replace("<title>ad2</title>", "<title>ad2</title><description>second</description>"));
		// With the old copy gone, the ads can only be found under saver/, so the download proves
		// the type 9 address from the map was used.
		new File(content, "radioscreensaver/index.xml").delete();
		File map = new File(content, "getdata/index.xml");
		// Points the type 9 entry of the served map at saver/ and leaves the $SERVER placeholder
		// in place.
		TestDevice.write(map, read(map).replace("\"9\" url=\"$SERVER/", "\"9\" url=\"$SERVER/saver/"));
		ContentServer server = TestDevice.serve(content);
		// The first launch downloads all three ads, so the checks below compare each cached file
		// with its served image.
		startHome(server);
		assertEquals(read(new File(content, "img/ad1.png")), read(new File(adFolder(), "ad1.png")));
		assertEquals(read(new File(content, "img/ad2.png")), read(new File(adFolder(), "ad2.png")));
		// Every served image changes, but only ad 3's version is raised below, so only ad 3 may be
		// fetched again.
		for (int i = 1; i <= 3; i++)
			TestDevice.write(new File(content, "img/ad" + i + ".png"), "new image " + i);
		// Raises only the version of the item with screensid 3, from 1 to 2.
		TestDevice.write(list, read(list).replace("screensid=\"3\" ver=\"1\"", "screensid=\"3\" ver=\"2\""));
		// The second launch starts from reset statics, like a new process, and keeps the ad folder
		// from the first run.
		TestDevice.prepare(server);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(TestDevice.idleUntil(() -> read(new File(adFolder(), "ad3.png")).equals("new image 3")
				&& cachedAds().equals("1+2+3-"), 15000));
		// Ads 1 and 2 keep the bytes of their first download because their version did not change.
		assertFalse(read(new File(adFolder(), "ad1.png")).startsWith("new"));
		assertFalse(read(new File(adFolder(), "ad2.png")).startsWith("new"));
		server.stop();
	}

	@Test
	public void idleHomeShowsCachedAdsInTurnWithTheAdServerDownAndAKeyOrNoManagerCloses() throws Exception {
		ContentServer server = TestDevice.serve(TestDevice.content());
		startHome(server);
		// With the server stopped, the second launch has only the cached ads and the index to work
		// with.
		server.stop();
		TestDevice.prepare(server);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		long started = SystemClock.uptimeMillis();
		assertTrue(TestDevice.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 40000));
		// The screen saver opens no sooner than 30 s of main-looper time after launch, and within
		// the 40 s allowed above.
		assertTrue(SystemClock.uptimeMillis() - started >= 30000);
		assertEquals("1+2+3-", cachedAds());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ScreenSaver.class.getName(), intent.getComponent().getClassName());
		// Built from the very intent the home activity sent.
		ScreenSaver saver = Robolectric.buildActivity(ScreenSaver.class, intent).setup().get();
		long shown = SystemClock.uptimeMillis();
		ViewPager pager = saver.findViewById(R.id.display_images);
		assertTrue(TestDevice.idleUntil(() -> shownColour(pager) == Color.RED, 3000));
		// Two pages, which matches the two ads marked + in the index: ad 3 is cached but marked
		// not shown.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(TestDevice.idleUntil(() -> shownColour(pager) == Color.rgb(0, 200, 0), 5000));
		// The pager moves to the second ad 4000 ms of looper time after the activity was set up,
		// give or take 50 ms.
		assertEquals(4000, SystemClock.uptimeMillis() - shown, 50);
		saver.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(saver.isFinishing());
		BaseActivity.imageManager = null;
		// With no manager, a fresh ScreenSaver finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(ScreenSaver.class, intent).setup().get().isFinishing());
	}

	@Test
	public void countdownRestartsOnUserActivityAndOpensScreenSaverOnlyWithTwoReadyAds() throws Exception {
		BaseActivity.imageManager = manager(ad("1", "1", "a", "/a.png"), ad("2", "1", "b", "/b.png"));
		// Not set up, so only the explicit resetTimer below starts the countdown.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
		activity.resetTimer();
		idle(20);
		// The interaction at 20 s restarts the countdown, so nothing opens 30 s after it (50 s in
		// all), and the screen saver opens within the next second.
		activity.onUserInteraction();
		idle(30);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle(1);
		assertEquals(ScreenSaver.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Ad 2 now has no local path, so ad() marks it not downloaded and only one ready ad
		// remains; 60 s of idling then opens nothing.
		BaseActivity.imageManager.updateLists(ad("1", "1", "a", "/a.png"), ad("2", "1", "b", null));
		activity.resetTimer();
		idle(60);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void mergeKeepsUnchangedAdsAndDownloadsChangedOnesAgain() throws Exception {
		ContentServer server = TestDevice.start();
		String images = server.getUrl() + "img/";
		// Cache three ads at version 1 with local paths under /cached/, where no file is written.
		AdDataManager manager = manager(ad("1", "1", images + "ad1.png", "/cached/ad1.png"),
				ad("2", "1", images + "ad2.png", "/cached/ad2.png"), ad("3", "1", images + "ad3.png", "/cached/ad3.png"));
		// ad 2 has a new version, ad 3 a new address
		manager.items = Arrays.asList(ad("1", "1", images + "ad1.png", null), ad("2", "2", images + "ad2.png", null),
				ad("3", "1", images + "/ad3.png", null));
		manager.mergeLists();
		String folder = adFolder().getPath() + "/";
		// Ad 1 keeps its cached path, while ads 2 and 3 are downloaded again into the ad folder
		// under their file names.
		assertEquals(Arrays.asList("/cached/ad1.png", folder + "ad2.png", folder + "ad3.png"),
				manager.getReadyItems().stream().map(AdItem::getLocalPath).collect(Collectors.toList()));
		// No new file for ad 1 shows it was not fetched again.
		assertFalse(new File(folder, "ad1.png").exists());
		server.stop();
	}

	/**
	 * Waits for the index to read 1+2+3- and for the manager's load task to finish, so later steps
	 * see a settled manager and folder.
	 */
	private static void startHome(ContentServer server) throws Exception {
		TestDevice.prepare(server);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(TestDevice.idleUntil(() -> cachedAds().equals("1+2+3-")
				&& BaseActivity.imageManager.loadTask.getStatus() == AsyncTask.Status.FINISHED, 15000));
	}

	/** The downloaded ads listed in ScreenSaver.json with their files: id, then + if shown, - if not. */
	private static String cachedAds() {
		// Gives "" when the index is missing (read gives "", which Gson turns into null) or is
		// still being written and does not parse. Entries whose file is absent are left out.
		// Example: ads 1 and 2 shown and ad 3 not shown gives "1+2+3-".
		try {
			AdItem[] items = new Gson().fromJson(read(new File(adFolder(), "ScreenSaver.json")), AdItem[].class);
			return items == null ? "" : Arrays.stream(items).filter(item -> item.isDownloaded() && new File(item.getLocalPath()).isFile())
					.map(item -> item.getScreensId() + ("1".equals(item.getIsShow()) ? "+" : "-")).collect(Collectors.joining());
		} catch (JsonSyntaxException e) {
			return "";
		}
	}

	/** The colour of the image on the page in view: the ads are plain red and green. */
	private static int shownColour(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable image = ((ImageView) pager.getChildAt(i)).getDrawable();
			// The page in view is the child whose left edge equals the pager's scroll offset. Only
			// a RoundedDrawable holds the loaded ad; a placeholder is skipped.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX() && image instanceof RoundedDrawable)
				try {
					// Reaches the bitmap through the drawable's private shader and reads one
					// pixel, which is enough because each ad is a single colour.
					return TestDevice.<Bitmap>get(TestDevice.get(image, "bitmapShader"), "mBitmap").getPixel(1, 1);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
		}
		// No loaded page is in view yet; 0 equals neither red nor green, so the waits keep
		// polling.
		return 0;
	}

	private static AdDataManager manager(AdItem... cached) throws Exception {
		// as while the server addresses are being fetched: the manager starts no fetch, nor loads a list
		TestDevice.set(ServerDataUpdater.class, "state", UpdateStage.NOW_UPDATE);
		// startLoading is overridden to do nothing, so the manager holds only the lists the test
		// gives it.
		AdDataManager manager = new AdDataManager(null) {
			@Override
			public void startLoading() {
			}
		};
		manager.updateLists(cached);
		return manager;
	}

	private static AdItem ad(String id, String version, String url, String localPath) {
		AdItem item = new AdItem();
		item.setScreensId(id);
		item.setVersion(version);
		item.setUrl(url);
		item.setIsShow("1");
		item.setLocalPath(localPath);
		// An ad counts as downloaded exactly when it has a local path.
		item.setDownloaded(localPath != null);
		return item;
	}

	private static void idle(int seconds) {
		// Advances the paused main looper's clock and runs the messages that fall due, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static File adFolder() {
		return new File(Environment.getExternalStorageDirectory(), "ad");
	}

	private static String read(File file) {
		try {
			// A missing file reads as "". ISO-8859-1 maps each byte to one char, so binary images
			// compare byte for byte.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
