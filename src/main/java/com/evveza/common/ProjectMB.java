/*
 * Main game activity. It loads the native "game" library, sets up analytics, push, video and the
 * update module, then initializes the CGamex SDK with an event handler that routes login and
 * logout events to sdkManager. Each lifecycle callback calls the superclass first and then
 * forwards to CGamexSDK, with DataEye and video hooks in onResume, onPause and onDestroy. The back
 * key is intercepted and sent to sdkManager.exitSdkGame. toUpdate hands an APK download to the
 * UpdateModule created in onCreate.
 */
package com.evveza.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.IEventHandler;
import com.cgamex.usdk.api.SDKConfig;
import com.cgamex.usdk.api.UserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ProjectMB extends Cocos2dxActivity {
	public String projectID = "0";
	private UpdateModule updateModule = null;
	private String TAG="cgxdemo";
	static {
        System.loadLibrary("game");
    }

	/**
	 * The SDK event handler and dispatchKeyEvent use this field without a null check. It must be
	 * set before a login or logout event or a back-key release arrives.
	 */
	public CommonSdkManager sdkManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// A missing network only shows a long, centered toast; startup continues anyway.
		if(false == JavaToCppHelper.isNetworkAvailable(getContext()))
		{
			Toast toast = Toast.makeText(getContext(),"没有连接网络，请连接网络", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
        Util.setupPushService();

        DataEyeSDKManager.instance().initSDK(this);
        PushMessageManager.instance();
		CommonSdkManager.initSDK(this);
        VideoMgr.instance();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("Main Activity", "Initialize complated!");

		// initMsgHandler creates the update Handler on the main thread here, so toUpdate works
		// only after onCreate has run.
		updateModule = new UpdateModule();
		updateModule.initMsgHandler();

		initSDKUnit();
    }
    protected void initSDKUnit(){
		SDKConfig sdkConfig = new SDKConfig();
		sdkConfig.setAppId(11057);
		sdkConfig.setAppKey("YOUR_APP_KEY");
		sdkConfig.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		// Only events 17 and 23 reach sdkManager; events 20 to 22 are only logged. Event 17 reads
		// the UserInfo stored under "key_user" and passes its user id to sdkLogin, which forwards
		// it to native login.
		boolean result = CGamexSDK.init(sdkConfig, new IEventHandler() {
			@Override
			public void handleEvent(int eventCode, Bundle bundle) {
				switch (eventCode) {
					case 17: // login succeeded
						UserInfo userInfo = (UserInfo) bundle.getSerializable("key_user");
						String userId = userInfo.getUserId();
						Log.d(TAG, "登录成功. userid=" + userId);
						sdkManager.sdkLogin(userId);
						break;
					case 20: // payment succeeded
						String orderId = bundle.getString("key_out_order_id");
						Log.d(TAG, "支付成功，orderid=" + orderId);
						break;
					case 21: // payment failed
						String errorMsg = bundle.getString("key_msg");
						Log.d(TAG, "支付失败，errorMsg=" + errorMsg);
						break;
					case 22: // payment canceled
						Log.d(TAG, "支付取消");
						break;
					case 23: // account logged out
						Log.d(TAG, "注销账号");
						Toast.makeText(getBaseContext(),
								"账号已注销，请重新登录", Toast.LENGTH_SHORT).show();
						sdkManager.sdkLogout();
						break;
				}
			}
		});
		// The init result is only logged; CGamexSDK.onCreate runs whether or not init succeeded.
		Log.d(TAG, "sdk init=" + result);
		Log.d(TAG, "sdk 初始化完成");
		CGamexSDK.onCreate(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		CGamexSDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Resuming stops any VideoMgr video before forwarding to DataEye and the SDK.
        VideoMgr.instance().stopVideo();
        DataEyeSDKManager.instance().onResume();
        Log.v("test", "onResume");
		CGamexSDK.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CGamexSDK.onRestart(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CGamexSDK.onBackPressed(this);

	}

	/**
	 * Back-key down and up events are both consumed and never reach super, so the default back
	 * handling does not run from the key. Only the release calls exitSdkGame, so one press starts
	 * the exit flow once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bReturn = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				sdkManager.exitSdkGame();
			}
			bReturn = true;
		} else {
			bReturn = super.dispatchKeyEvent(event);
		}

		return bReturn;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CGamexSDK.onNewIntent(this, intent);
	}

	/**
	 * UpdateModule also calls onPause and onResume directly around a download, which runs these
	 * same SDK, DataEye and video calls.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CGamexSDK.onPause(this);
		DataEyeSDKManager.instance().onPause();
        VideoMgr.instance().pauseVideo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CGamexSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CGamexSDK.onDestroy(this);
        DataEyeSDKManager.instance().exit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CGamexSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	public void toUpdate(String packageUrl)
	{
		Log.e("jvav",packageUrl);
		// The path is the external storage root plus the package name; for example, package
		// com.example.game gives <root>/com.example.game.apk.
		String targetFile = Environment.getExternalStorageDirectory() + "/" + getContext().getPackageName() + ".apk";
		updateModule.downloadPackage(packageUrl, targetFile);
	}
}
