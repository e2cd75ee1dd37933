package com.briviria.alienhive;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the game's local notification. One alarm is pending at a time: a new one replaces the
 * last.
 */
public class SystemAlarm {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MESSAGE = "message";
	public static final String CHANNEL_ID = "alienhive";

	public void SetAlarm(Context context, int delaySeconds, String title, String message)
	{
		// Made while the game is in front, so Android 13 and later can ask for the notification
		// permission before the first one shows.
		context.getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, "AlienHive", NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + delaySeconds * 1000L, alarmIntent(context, intent));
	}

	public void CancelAlarm(Context context)
	{
		context.getSystemService(AlarmManager.class).cancel(
				alarmIntent(context, new Intent(context, NotificationReceiver.class)));
	}

	public void ClearNotifications(Context context)
	{
		context.getSystemService(NotificationManager.class).cancelAll();
	}

	// The same request code each time, so every alarm matches, and replaces, the pending one.
	private static PendingIntent alarmIntent(Context context, Intent intent)
	{
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
