package com.evveza.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class Util {
	// the channel that the game's push messages are posted on
	public static void setupPushService()
	{
		NotificationManager manager = (NotificationManager) ProjectMB.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
	}
}
