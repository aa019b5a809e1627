/*
 * Each test starts a local HTTP server on a free port, which serves a fixed body at /game.apk,
 * then launches ProjectMB and starts a download with toUpdate or UpDataManager.goUpData. The
 * downloads finish asynchronously, so the helpers sleep and drain the main looper until the
 * installer intent or the expected log lines appear. Success means the target file holds the
 * served bytes and an ACTION_VIEW intent of the package-archive type points at it. With the server
 * stopped, the progress dialog must close instead and no activity may start.
 */
package com.evveza.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

// Update packages downloaded from a server of the test's own on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final byte[] body = "update package bytes".getBytes();
	private HttpServer server;
	private ProjectMB activity;

	@Before
	public void serve() throws Exception
	{
		// Port 0 lets the system pick a free port, and url() reads the real port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// The length sent is the body size, so the client receives a fixed-length response.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(ProjectMB.class).setup().get();
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	private String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
	}

	private void assertInstallerStartedOn(File target) throws Exception
	{
		Intent intent = null;
		// The loop waits up to 500 rounds of 10 ms, about five seconds. If no intent arrives,
		// intent stays null and getAction below fails the test.
		for (int i = 0; i < 500 && intent == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(target), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void toUpdateDownloadsToExternalStorageAndInstalls() throws Exception
	{
		activity.toUpdate(url());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("玩命更新中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

		// toUpdate saves to the package name plus ".apk" at the root of external storage.
		assertInstallerStartedOn(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + ".apk"));
	}

	// A refused download closes the progress dialog, then resumes the game on the main thread.
	private void assertRefusedDownloadResumesTheGame(Runnable download) throws Exception
	{
		// Stopping the server first makes the download's connection fail.
		server.stop(0);
		// Counting the existing DataEye lines first means only the pause and resume caused by this
		// download are checked.
		int before = ShadowLog.getLogsForTag("DataEye").size();
		download.run();
		// Waits for two new DataEye lines, or for about five seconds.
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("DataEye").size() < before + 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DataEye");
		assertTrue(logs.get(before).msg.startsWith("onPause"));
		assertTrue(logs.get(before + 1).msg.startsWith("onResume"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aRefusedDownloadResumesTheGame() throws Exception
	{
		assertRefusedDownloadResumesTheGame(() -> activity.toUpdate(url()));
	}

	@Test
	public void aRefusedGoUpDataResumesTheGame() throws Exception
	{
		assertRefusedDownloadResumesTheGame(() -> UpDataManager.initManager().goUpData(url()));
	}

	@Test
	public void goUpDataDownloadsToTheWritablePathAndInstalls() throws Exception
	{
		UpDataManager.initManager().goUpData(url());
		// goUpData writes into the engine's writable path, which the stub helper maps to
		// getFilesDir().
		assertInstallerStartedOn(new File(activity.getFilesDir(), activity.getPackageName() + ".apk"));
	}
}
