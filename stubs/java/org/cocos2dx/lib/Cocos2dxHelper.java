// Stand-in for the Cocos2d-x engine's helper (outside code, not rebuilt): the engine's writable path.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String getCocos2dxWritablePath()
	{
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}
}
