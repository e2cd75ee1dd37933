/*
 * Follows a local notification from setNotification through the scheduled alarm to the shown
 * notification and its tap. Also checks that clearNotifications removes both a shown notification
 * and a pending alarm.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends PluginTestCase {

	@Test
	public void firedAlarmShowsTheNotificationAndItsTapOpensTheGame() throws Exception
	{
		activity.setNotification(30, "Old", "Replaced");
		long now = System.currentTimeMillis();
		// Both alarms use the same PendingIntent, so the second replaces the first and one alarm
		// remains.
		activity.setNotification(3600, "Hive", "Your aliens are hungry");
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals("a new alarm replaces the pending one", 1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 3600 s is 3,600,000 ms after now; the 1000 ms delta allows for time passing between the
		// two clock reads.
		assertEquals(now + 3600 * 1000L, alarm.getTriggerAtMs(), 1000);

		alarm.operation.send();
		idle();
		Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Hive", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your aliens are hungry", shown.extras.getString(Notification.EXTRA_TEXT));

		// The tap is a broadcast back to NotificationReceiver, which starts the game with NEW_TASK
		// from the context it received. The started activity is therefore looked up on the
		// application's shadow.
		shown.contentIntent.send();
		idle();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AlienHivePlugin.class.getName(), opened.getComponent().getClassName());
		assertTrue(NotificationReceiver.NotificationClick);
	}

	@Test
	public void clearNotificationsLeavesNoAlarmAndNoNotification() throws Exception
	{
		activity.setNotification(60, "Hive", "First");
		shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		idle();
		activity.setNotification(60, "Hive", "Second");

		activity.clearNotifications();
		assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
	}
}
