/*
 * Tests either call start(), or call content() and serve() to edit content first and then
 * prepare() before each app launch. prepare() calls freshProcess() to reset the app's statics,
 * writes address files pointing at the given server, and sets storage, media and a paused
 * Choreographer. idleUntil() then drives the main looper in 50 ms steps of its clock with short
 * real sleeps, so worker threads doing HTTP can progress. get(), set() and field() reach fields of
 * any access, searching up the class hierarchy.
 */
package com.happychildhood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dratatix.screenSaver.BaseActivity;
import com.dratatix.update.ServerConfigManager;
import com.dratatix.update.ServerDataUpdater;
import com.dratatix.update.UrlProvider;
import com.dratatix.update.data.UpdateStage;
import com.happychildhood.stub.ContentServer;
import com.renlelin.config.ServerConfig;
import com.renlelin.feed.FeedLoader;
import com.renlelin.ui.HomeActivity;
import com.renlelin.ui.IntroChild;
import com.renlelin.view.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part under Robolectric, shared by the tests and the start command: the content
 * server, the server-address files in the app's files folder, free space, the working folder,
 * media info, and idling the paused main looper while worker threads fetch.
 */
public class TestDevice {

	/** A fresh copy of stubs/content, so a test may edit it. */
	public static File content() throws IOException {
		// The source path is relative to the working folder; each call copies into a new temporary
		// folder.
		Path from = Paths.get("stubs/content"), to = Files.createTempDirectory("content");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists a folder before its contents, so each folder exists before its
			// files are copied. The root is skipped because its target already exists.
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.equals(from))
					Files.copy(p, to.resolve(from.relativize(p).toString()));
		}
		return to.toFile();
	}

	public static ContentServer serve(File folder) throws IOException {
		return new ContentServer(folder);
	}

	/** Serves a copy of the sample content and prepares the device for it. */
	public static ContentServer start() throws Exception {
		ContentServer server = serve(content());
		prepare(server);
		return server;
	}

	/** What a device holds before the app starts, its servers pointing at the given server. */
	public static void prepare(ContentServer server) throws Exception {
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		String url = server.getUrl();
		// Type 0 entry at the server URL without its trailing slash, e.g. an address ending in
		// ":8080/" is stored as ending in ":8080".
		write(new File(app.getFilesDir(), "domain1.xml"), "<domains><data type=\"0\" url=\""
				+ url.substring(0, url.length() - 1) + "\"/></domains>");
		StringBuilder map = new StringBuilder("<datainfo>");
		// Types 1, 2, 5 and 9 all point at the server root.
		for (int type : new int[] {1, 2, 5, 9})
			map.append("<data type=\"" + type + "\" url=\"" + url + "\"/>");
		write(new File(app.getFilesDir(), "getdata.xml"), map + "</datainfo>");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Both the data and the external folders report 1000000 free blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		// paths such as data/data/com.happychildhood/Music/ resolve from the working folder
		new File("data/data/com.happychildhood").mkdirs();
		// Removes the music left by an earlier launch, so each launch starts without it.
		new File("data/data/com.happychildhood/Music/bgMusic.mp3").delete();
		media(60000);
		// frames come as the main looper's clock is advanced, not by advancing it themselves:
		// the home screen's ball drifts forever and would otherwise keep idle() from returning
		ShadowChoreographer.setPaused(true);
	}

	/** Robolectric's MediaPlayer plays any source, of the given length. */
	public static void media(int durationMs) {
		// Every source reports the given length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/**
	 * Tests share one Robolectric sandbox, so the app's static fields outlive a test; a device
	 * starts the app in a new process: set them back to their first values.
	 */
	static void freshProcess() throws Exception {
		// an address update still running from the test before would set its map afterwards
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ServerDataUpdater)
				thread.join(10000);
		ServerConfig.baseUrl = null;
		ServerConfig.cachedUrl = null;
		FeedLoader.channelInfo = null;
		BaseActivity.imageManager = null;
		ServerConfigManager.getInstance().setServerMap(null);
		set(ServerConfigManager.getInstance(), "updatedServerMap", null);
		set(ServerDataUpdater.class, "state", UpdateStage.BEFORE_UPDATE);
		set(UrlProvider.class, "cachedUrls", null);
		set(UrlProvider.class, "defaultUrlList", null);
		set(UrlProvider.class, "fileIndex", 0);
		set(UrlProvider.class, "serverType", -1);
		set(ImageLoader.class, "instance", null);
		set(IntroChild.class, "loadedSubjects", null);
		for (String name : new String[] {"menuTitle", "menuImage", "menuMusic"})
			set(HomeActivity.class, name, null);
	}

	/** Idles the main looper for the given time (its clock), in steps, while workers fetch. */
	public static void idle(long millis) {
		// The condition is never true, so this idles the full time.
		idleUntil(() -> false, millis);
	}

	/** Idles until done answers true or the time is up; answers done. */
	public static boolean idleUntil(BooleanSupplier done, long millis) {
		// The condition is checked before each step, so it returns true at once with no idling if
		// it already holds. The limit counts looper time in 50 ms steps: 15000 ms is at most 300
		// steps.
		for (long t = 0; !done.getAsBoolean(); t += 50) {
			if (t >= millis)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// Gives worker threads real time to run, since the looper's clock advances without
				// waiting.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}

	/** A field of an object (or a static one of a class), whatever its access. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		// For a Class owner the field is static and is read with a null receiver.
		return (T) field(owner, name).get(owner instanceof Class ? null : owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		// Walks up the superclasses, so fields declared in a parent are found, e.g. through an
		// anonymous subclass. The lookup fails only after Object has been searched.
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	public static void write(File file, String text) throws IOException {
		// Creates missing parent folders, then replaces the whole file with the text in UTF-8.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
