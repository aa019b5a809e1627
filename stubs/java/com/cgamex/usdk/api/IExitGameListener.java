// Stand-in for the channel SDK's exit callback (outside code, not rebuilt).
package com.cgamex.usdk.api;

public interface IExitGameListener {
	void onSdkExit();
}
