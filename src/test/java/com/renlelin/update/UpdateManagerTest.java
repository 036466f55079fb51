/*
 * Robolectric tests of the update check that runs each time HomeActivity starts against a local
 * ContentServer. When the served feed holds a newer version, a dialog appears. Cancel must leave
 * no download and start nothing, while OK must save the served apk to external storage and open it
 * with an ACTION_VIEW installer intent. A feed that is not newer, or a stopped server, must show
 * no dialog and crash no thread.
 */
package com.renlelin.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.happychildhood.R;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.ui.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateManagerTest {

	/**
	 * Last ACTION_VIEW intent seen by installerStarted; once set, it stays set for the rest of the
	 * test.
	 */
	private Intent installer;

	@Test
	public void offersTheNewVersionAndInstallsItOnOk() throws Exception {
		TestDevice.start();
		Dialog dialog = startAndAwaitDialog(null);
		String message = ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString();
		// The served feed must put the app name and the new version 2.0 into the message.
		assertTrue(message, message.contains("晨光童园") && message.contains("2.0"));
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// This is expected to be false: no installer may start within 1.5 s of cancelling, and the
		// next line checks that no apk was written.
		assertFalse(TestDevice.idleUntil(this::installerStarted, 1500));
		assertEquals(0, Environment.getExternalStorageDirectory().list((folder, name) -> name.endsWith(".apk")).length);

		// A second start runs the check again; passing the dismissed dialog keeps the wait from
		// returning it.
		startAndAwaitDialog(dialog).findViewById(R.id.btn_ok).performClick();
		assertTrue(TestDevice.idleUntil(this::installerStarted, 10000));
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
		// The saved file must match the served apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/content/apk/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void staysSilentWhenNotNewerOrServerDown() throws Exception {
		File content = TestDevice.content();
		// A versionCode of 1 is not newer, so the first start must stay silent.
		TestDevice.write(new File(content, "update/index.xml"),
				"<update><versionCode>1</versionCode><versionName>1.0</versionName><url>$SERVER/apk/app.apk</url></update>");
		ContentServer server = TestDevice.serve(content);
		TestDevice.prepare(server);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// A fixed 3 s idle is used because the test checks that nothing appears.
		TestDevice.idle(3000);
		assertNull(ShadowDialog.getLatestDialog());

		server.stop();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// Failures on background threads reach the default handler, so collecting them lets the
		// test assert that none happened; finally restores the old handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
		try {
			Robolectric.buildActivity(HomeActivity.class).setup();
			TestDevice.idle(3000);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(List.of(), crashes);
	}

	private Dialog startAndAwaitDialog(Dialog previous) {
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(TestDevice.idleUntil(() -> ShadowDialog.getLatestDialog() != previous
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		return ShadowDialog.getLatestDialog();
	}

	private boolean installerStarted() {
		// Drains every queued start, keeping the last ACTION_VIEW intent and discarding the rest.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (Intent.ACTION_VIEW.equals(intent.getAction()))
				installer = intent;
		return installer != null;
	}
}
