package com.briviria.alienhive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the notification when SystemAlarm's alarm fires, and handles its tap: the tap comes back
 * here, sets NotificationClick and opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_CLICK = "com.briviria.alienhive.NOTIFICATION_CLICK";
	private static final int NOTIFICATION_ID = 1;

	/**
	 * True once the player has opened the game from a notification, until
	 * flurry_logEventEnterGame reports it.
	 */
	public static boolean NotificationClick = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (ACTION_CLICK.equals(intent.getAction()))
		{
			NotificationClick = true;
			Intent game = new Intent(context, AlienHivePlugin.class);
			game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(game);
			return;
		}
		Intent click = new Intent(context, NotificationReceiver.class).setAction(ACTION_CLICK);
		Notification notification = new Notification.Builder(context, SystemAlarm.CHANNEL_ID)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(intent.getStringExtra(SystemAlarm.EXTRA_TITLE))
				.setContentText(intent.getStringExtra(SystemAlarm.EXTRA_MESSAGE))
				.setContentIntent(PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
	}
}
