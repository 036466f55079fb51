/*
 * Launches HomeActivity against a copy of the sample content and idles 15 s of looper time. It
 * then prints one summary line: the posters in the subject row, the menu items received, the VOD
 * and music addresses, and whether the music file was downloaded.
 */
package com.happychildhood;

import android.view.ViewGroup;
import android.widget.Space;

import com.happychildhood.stub.ContentServer;
import com.renlelin.config.ServerConfig;
import com.renlelin.ui.HomeActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (mvn -q -Pstart test): serves the sample content, does the host's part and
 * launches the launcher activity through MyApplication, printing the app's log. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log output to the console.
		ShadowLog.stream = System.out;
		ContentServer server = TestDevice.start();
		System.out.println("content server: " + server.getUrl());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestDevice.idle(15000);
		List<?> menu = TestDevice.get(home, "menuItems");
		ViewGroup row = TestDevice.get(home, "subjectContainer");
		int posters = 0;
		// Space children only pad the row, so every other child counts as a poster.
		for (int i = 0; i < row.getChildCount(); i++)
			if (!(row.getChildAt(i) instanceof Space))
				posters++;
		System.out.println("---- home screen: " + posters + " subjects shown; menu items received: "
				+ (menu == null ? 0 : menu.size()) + "; VOD server: " + ServerConfig.baseUrl + "; music: "
				+ ServerConfig.cachedUrl + " (downloaded: "
				+ new File("data/data/com.happychildhood/Music/bgMusic.mp3").exists() + ")");
		server.stop();
	}
}
