/*
 * A lazily created singleton adds up foreground play time across the activity lifecycle. Each
 * event is logged under the DataEye tag with the running total.
 */
package com.evveza.common;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

// The game's analytics: the DataEye SDK can't be had, so the manager keeps the play session itself.
public class DataEyeSDKManager {
	private static DataEyeSDKManager mSharedManager = null;
	private long mPlayTime = 0;
	/**
	 * -1 means the clock is stopped. initSDK starts the clock, so an onResume that follows init
	 * keeps the start time instead of resetting it.
	 */
	private long mResumeTime = -1;

	public static DataEyeSDKManager instance()
	{
		if (mSharedManager == null) {
			mSharedManager = new DataEyeSDKManager();
		}

		return mSharedManager;
	}

	public void initSDK(Activity activity)
	{
		mPlayTime = 0;
		mResumeTime = SystemClock.elapsedRealtime();
		report("initSDK " + activity.getPackageName());
	}

	public void onResume()
	{
		if (mResumeTime < 0) {
			mResumeTime = SystemClock.elapsedRealtime();
		}
		report("onResume");
	}

	public void onPause()
	{
		stopClock();
		report("onPause");
	}

	public void exit()
	{
		stopClock();
		report("exit");
	}

	private long playTime()
	{
		// Example: with 5000 ms already banked, a resume at 10000 and the clock now at 12000, this
		// returns 7000.
		return mResumeTime < 0 ? mPlayTime : mPlayTime + SystemClock.elapsedRealtime() - mResumeTime;
	}

	private void stopClock()
	{
		// The running segment is banked before the clock is marked stopped. A second pause adds
		// nothing, because playTime then returns mPlayTime unchanged.
		mPlayTime = playTime();
		mResumeTime = -1;
	}

	private void report(String event)
	{
		Log.i("DataEye", event + " playTime=" + playTime());
	}
}
