/*
 * These tests launch ProjectMB under Robolectric and check three things: the startup wiring, the
 * toast shown when starting offline, and the DataEye play time across a pause and a resume. The
 * two static helpers read the log that Robolectric captures, and CYSDKManagerTest also uses
 * logged.
 */
package com.evveza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

// The start and the lifecycle.
@RunWith(RobolectricTestRunner.class)
public class ProjectMBTest {
	static boolean logged(String tag, String msg)
	{
		// The whole message must match exactly; a prefix is not enough.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	static long playTime(String event)
	{
		// Keeps the latest matching line. If no line matched, parsing below throws and the test
		// fails.
		String last = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataEye")) {
			if (item.msg.startsWith(event + " playTime=")) {
				last = item.msg;
			}
		}
		// Example: the line "onPause playTime=5003" gives 5003.
		return Long.parseLong(last.substring(last.indexOf('=') + 1));
	}

	@Test
	public void startsOnlineWithTheChannelSdk()
	{
		ProjectMB activity = Robolectric.buildActivity(ProjectMB.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof ProjectMBApp);
		assertSame(CYSDKManager.instance(), activity.sdkManager);
		// The stub logs the SDKConfig exactly as the activity set it, which fixes the app id, the
		// key and orientation 1.
		assertTrue(logged("CGamexSDK", "init appId=11057 appKey=YOUR_APP_KEY orientation=1"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNull(ShadowToast.getLatestToast());
		assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("push"));
	}

	@Test
	public void startsOfflineWithACentredToast()
	{
		// With no active network, isNetworkAvailable returns false when the activity starts.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ProjectMB.class).setup();

		assertEquals("没有连接网络，请连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void pauseAndResumeReachAnalyticsWithThePlayTime()
	{
		ActivityController<ProjectMB> controller = Robolectric.buildActivity(ProjectMB.class).setup();
		// Five seconds in the foreground are banked at pause. The 60 seconds spent paused must not
		// count, so onResume must report the same total.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		controller.pause();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		controller.resume();

		long paused = playTime("onPause");
		// The upper bound leaves room for clock movement during setup.
		assertTrue(paused >= 5000 && paused < 6000);
		assertEquals(paused, playTime("onResume"));
	}
}
