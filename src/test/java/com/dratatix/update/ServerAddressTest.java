/*
 * Checks how the app learns its server addresses. A launch fetches the server map (type to URL)
 * and the domain list, and stores them in the app's files folder as getdata.xml, domain1.xml and
 * domain2.xml. UrlProvider then answers the request URL for each server type, and DataInfoXml
 * parses the map leniently. UrlProvider keeps static state (the server type and the cached URL
 * list), so the domain-list test clears cachedUrls through reflection between reads.
 */
package com.dratatix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratatix.update.data.DataInfoXml;
import com.dratatix.update.data.UpdateStage;
import com.dratatix.update.data.UrlEntry;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.ui.HomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startFetchesServerMapAndDomainListAndAnswersEachServersAddress() throws Exception {
		File content = TestDevice.content();
		// prepare() stores a map without /saver/, so finding /saver/ in the stored copy proves
		// this served map was fetched.
		TestDevice.write(new File(content, "getdata/index.xml"), "<datainfo><data type=\"1\" url=\"$SERVER/vod/\"/>"
				+ "<data type=\"2\" url=\"$SERVER/upgrade/\"/><data type=\"5\" url=\"$SERVER/\"/>"
				+ "<data type=\"9\" url=\"$SERVER/saver/\"/></datainfo>");
		ContentServer server = TestDevice.serve(content);
		TestDevice.prepare(server);
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(TestDevice.idleUntil(() -> read(new File(app.getFilesDir(), "getdata.xml")).contains("/saver/")
				&& ServerDataUpdater.getUpdateState() == UpdateStage.AFTER_UPDATE, 10000));
		// The expected domain list is the served file with $SERVER replaced by the server URL
		// without its trailing slash.
		String domains = read(new File(content, "geturl/index.xml")).replace("$SERVER", server.getUrl().replaceAll("/$", ""));
		assertEquals(domains, read(new File(app.getFilesDir(), "domain1.xml")));
		assertEquals(domains, read(new File(app.getFilesDir(), "domain2.xml")));
		String[] paths = {"vod/", "upgrade/", "saver/"};
		int[] types = {1, 2, 9};
		// Each type's address is the served map's entry, e.g. type 9 gives the server URL followed
		// by saver/. The class lock is held across setting the static type and reading the
		// address.
		for (int i = 0; i < types.length; i++)
			synchronized (UrlProvider.class) {
				UrlProvider.setServerType(types[i]);
				assertEquals(server.getUrl() + paths[i], UrlProvider.getRequestUrl(app));
			}
		server.stop();
	}

	@Test
	public void domainListIsReadFromDomain1ThenDomain2ThenTheDefaultsInTypeOrder() throws Exception {
		// Resets the statics and writes the address files, then stops the server, so only the
		// local files can answer.
		TestDevice.start().stop();
		new File(app.getFilesDir(), "domain1.xml").delete();
		// The entries are deliberately out of type order; the list comes back sorted by type: 2,
		// 9, 10 gives a, b, c.
		TestDevice.write(new File(app.getFilesDir(), "domain2.xml"), "<domains><data type=\"10\" url=\"http://c\"/>"
				+ "<data type=\"9\" url=\"http://b\"/><data type=\"2\" url=\"http://a\"/></domains>");
		assertEquals(Arrays.asList("http://a", "http://b", "http://c"), urls());
		new File(app.getFilesDir(), "domain2.xml").delete();
		// Clears the cached list so the next call reads the files again; with both files gone it
		// falls back to the built-in defaults.
		TestDevice.set(UrlProvider.class, "cachedUrls", null);
		// read only: a fetch from these would leave the machine
		assertEquals(Arrays.asList("http://config-server.example/", "http://forum-server.example/"), urls());
		// Left cleared so that later readers load the files again rather than these defaults.
		TestDevice.set(UrlProvider.class, "cachedUrls", null);
	}

	@Test
	public void serverMapSkipsBadEntriesKeepsTheLastOfATypeAndWhatCameBeforeAnError() {
		// A null stream and a root other than datainfo both give no map.
		assertNull(DataInfoXml.parseDataInfo(null));
		assertNull(parse("<domains><data type=\"1\" url=\"http://a/\"/></domains>"));
		// These entries are skipped: an empty type, a blank url, no url, " 5" with a space, and
		// "x". Type 1 appears twice and keeps its later url.
		assertEquals("{1=http://e/, 4=http://f/}", parse("<datainfo><data type=\"1\" url=\"http://a/\"/>"
				+ "<data type=\"\" url=\"http://b/\"/><data type=\"2\" url=\" \"/><data type=\"3\"/>"
				+ "<data type=\" 5\" url=\"http://c/\"/><data type=\"x\" url=\"http://d/\"/>"
				+ "<data type=\"1\" url=\"http://e/\"/><data type=\"4\" url=\"http://f/\"/></datainfo>"));
		// The XML breaks off mid-tag, yet the entry parsed before the error is kept.
		assertEquals("{1=http://a/}", parse("<datainfo><data type=\"1\" url=\"http://a/\"/><data type="));
	}

	private List<String> urls() {
		return UrlProvider.getInstance().loadUrlList(app).stream().map(UrlEntry::getUrl).collect(Collectors.toList());
	}

	private static String parse(String xml) {
		Map<Integer, ServerEntry> map = DataInfoXml.parseDataInfo(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return map == null ? null : new TreeMap<>(map.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getUrl()))).toString();
	}

	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
