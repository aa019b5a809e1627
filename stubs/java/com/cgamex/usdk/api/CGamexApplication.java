// Stand-in for the channel SDK's application (the channel SDK is outside code and is not rebuilt).
package com.cgamex.usdk.api;

import android.app.Application;

public class CGamexApplication extends Application {
}
