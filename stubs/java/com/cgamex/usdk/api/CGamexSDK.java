// Stand-in for the channel SDK (a sign-in and billing service: outside code, not rebuilt).
// It logs what it is handed under "CGamexSDK"; a payment always answers unpaid. A sign-in (17),
// a paid result (20) or an account logout (23) reach the game only through a test's own call
// on eventHandler.
package com.cgamex.usdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CGamexSDK {
	private static final String TAG = "CGamexSDK";
	public static IEventHandler eventHandler = null;

	public static boolean init(SDKConfig config, IEventHandler handler) {
		Log.i(TAG, "init " + config);
		eventHandler = handler;
		return true;
	}

	public static void login(Activity activity) {
		Log.i(TAG, "login");
	}

	public static void pay(Activity activity, PayParams params) {
		Log.i(TAG, "pay " + params);
		Bundle bundle = new Bundle();
		bundle.putString("key_msg", "unpaid");
		eventHandler.handleEvent(21, bundle);
	}

	public static void submitGameInfo(GameInfo info) {
		Log.i(TAG, "submitGameInfo " + info);
	}

	public static void exit(Activity activity, GameInfo info, IExitGameListener listener) {
		Log.i(TAG, "exit " + info);
		listener.onSdkExit();
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onRestart(Activity activity) {}
	public static void onBackPressed(Activity activity) {}
	public static void onNewIntent(Activity activity, Intent intent) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
