/*
 * Base type for the channel SDK manager that the activity talks to. initSDK stores whatever
 * CYSDKManager.instance() returns in the activity's sdkManager field.
 */
package com.evveza.common;

public abstract class CommonSdkManager {
	protected static CommonSdkManager mSharedManager = null;

	public static void initSDK(ProjectMB activity)
	{
		activity.sdkManager = CYSDKManager.instance();
	}

	public abstract String getRoleName();
	public abstract void exit();
	public abstract void exitSdkGame();
	public abstract void sdkLogin(String userid);
	public abstract void sdkLogout();
}
