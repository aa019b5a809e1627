// Stand-in for the Cocos2d-x engine's activity (the engine is outside code and is not rebuilt):
// it keeps the running activity for getContext() and shows a plain view where the GL view would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public static Context getContext()
	{
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new FrameLayout(this));
	}
}
