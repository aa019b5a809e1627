// Stand-in for the channel SDK's event callback (outside code, not rebuilt).
package com.cgamex.usdk.api;

import android.os.Bundle;

public interface IEventHandler {
	void handleEvent(int eventCode, Bundle bundle);
}
