/*
 * A lazily created singleton with no state. instance() returns the same object on every later
 * call.
 */
package com.evveza.common;

public class PushMessageManager {
	private static PushMessageManager mSharedManager = null;

	public static PushMessageManager instance()
	{
		if (mSharedManager == null) {
			mSharedManager = new PushMessageManager();
		}

		return mSharedManager;
	}
}
