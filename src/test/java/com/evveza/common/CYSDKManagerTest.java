/*
 * Robolectric tests fully set up a ProjectMB activity with its CYSDKManager. They check what
 * reached the stubbed channel SDK and the game by matching log lines with ProjectMBTest.logged.
 * Callbacks from the SDK are simulated by calling the stub's eventHandler directly with an event
 * code. Calls followed by idle() need the main looper drained before their effects show.
 */
package com.evveza.common;

import static com.evveza.common.ProjectMBTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Sign-in, logout, payment, role reports and the two exits, through the channel SDK.
@RunWith(RobolectricTestRunner.class)
public class CYSDKManagerTest {
	/**
	 * This is the GameInfo text the stub logs once enterGame below has run. Both submitGameInfo
	 * and exit are expected to log it exactly.
	 */
	private static final String ROLE = "roleId=r1 roleName=Hero roleLevel=12 serverId=2 serverName=S2";
	private ProjectMB activity;
	private CYSDKManager sdk;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(ProjectMB.class).setup().get();
		sdk = (CYSDKManager) activity.sdkManager;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void enterGame()
	{
		// Level 12 is passed as an int, but the stub's role report prints it as a plain field
		// value.
		sdk.enterGame("r1", "Hero", 12, 2, "S2");
		idle();
	}

	@Test
	public void signInReachesTheGame()
	{
		sdk.gologin();
		idle();
		assertTrue(logged("CGamexSDK", "login"));

		Bundle bundle = new Bundle();
		bundle.putSerializable("key_user", new UserInfo("u1"));
		// 17 is the sign-in event code. The user travels as a Serializable under key_user, and the
		// game must then log "login u1".
		CGamexSDK.eventHandler.handleEvent(17, bundle);
		assertTrue(logged("game", "login u1"));
	}

	@Test
	public void logoutsReachTheGame()
	{
		// 23 is the account-logout event. It must show the toast and tell the game to log out
		// without the looper being idled.
		CGamexSDK.eventHandler.handleEvent(23, new Bundle());
		assertEquals("账号已注销，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("game", "goLogout"));

		sdk.logout();
		idle();
		assertTrue(logged("error", "MSG_TO_LOGOUT"));
	}

	@Test
	public void payChargesTheAdjustedPriceToTheEnteredRole()
	{
		enterGame();
		sdk.pay(6, 2, "r1", "2");
		sdk.pay(6, 2, "r1", "1");
		idle();

		// ext1 and ext2 must both carry the last pay argument. With the price argument 6, the
		// price sent is 7 when that argument is "2" and stays 6 when it is "1".
		Pattern pay = Pattern.compile("pay price=(\\d+) orderId=(\\S+) serverId=2 serverName=S2 roleId=r1 roleName=Hero roleLevel=12 ext1=(\\d) ext2=(\\d)");
		List<String> orderIds = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CGamexSDK")) {
			Matcher m = pay.matcher(item.msg);
			if (m.matches()) {
				assertEquals(m.group(3), m.group(4));
				assertEquals(m.group(3).equals("2") ? "7" : "6", m.group(1));
				orderIds.add(m.group(2));
			}
		}
		assertEquals(2, orderIds.size());
		// Two orders placed in one run must get different order ids.
		assertNotEquals(orderIds.get(0), orderIds.get(1));
		// The stub answers every payment with event 21 and key_msg "unpaid", which must be logged
		// as a payment failure.
		assertTrue(logged("cgxdemo", "支付失败，errorMsg=unpaid"));
	}

	@Test
	public void enterGameReportsTheRole()
	{
		enterGame();
		assertTrue(logged("CGamexSDK", "submitGameInfo " + ROLE));
		assertEquals("Hero", sdk.getRoleName());
	}

	@Test
	public void backKeyOnReleaseExitsThroughTheSdk()
	{
		enterGame();
		// Key-down alone must not exit. The SDK exit carrying the role happens only when the key
		// is released.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(logged("CGamexSDK", "exit " + ROLE));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(logged("CGamexSDK", "exit " + ROLE));
	}

	@Test
	public void gameExitAsksAndCancelClosesTheDialog()
	{
		sdk.exit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage());

		// Cancel must close the exit dialog and not exit the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}
}
