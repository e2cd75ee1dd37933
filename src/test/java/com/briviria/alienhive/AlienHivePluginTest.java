/*
 * Checks the activity's own plug-in calls end to end: start-up and shutdown, the native prompt and
 * its replies to the game, the media-scanner broadcast and the analytics events. Results are read
 * from Robolectric's shadows and from the logs that PluginTestCase collects.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class AlienHivePluginTest extends PluginTestCase {

	@Test
	public void startSetsUpThePluginAndClearsNotificationsAndStopEndsTheSession() throws Exception
	{
		assertSame(activity, AlienHivePlugin.instance());
		assertSame(activity, UnityPlayer.currentActivity);
		// The log is cleared before launch, so index 0 is the session start logged while the
		// activity starts.
		assertEquals("session started", logs("FlurryAgent").get(0));
		activity.setNotification(60, "Hive", "Come back");
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		// Firing the pending alarm by hand delivers it to NotificationReceiver, which posts the
		// notification; idle lets that broadcast run.
		shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		idle();
		assertEquals(1, shadowOf(notifications).size());

		// A second launch must clear the notification shown above, leave no alarm pending and
		// bring Scoreloop up again.
		AlienHivePlugin next = relaunch();
		assertNotNull(ScoreloopManagerSingleton.get());
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(next.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

		controller.stop();
		assertTrue(logs("FlurryAgent").contains("session ended"));
		controller.destroy();
		// After onDestroy, get() must throw IllegalStateException; reaching fail means it still
		// returned a manager.
		try
		{
			ScoreloopManagerSingleton.get();
			fail("Scoreloop is still up after onDestroy");
		}
		catch (IllegalStateException expected)
		{
		}
	}

	@Test
	public void promptReportsYesAndNoAndLeavesOffANullButton()
	{
		activity.callDialog("Quit", "Leave the hive?", "Yes", "No");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Leave the hive?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		activity.callDialog("Quit", "Leave the hive?", null, "No");
		idle();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A null positive label leaves that button GONE, not shown empty. Each click sends one
		// message, so the Unity log holds exactly yes, then no.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(List.of("GameSystem.onMsgPromptClosedWithYes()", "GameSystem.onMsgPromptClosedWithNo()"),
				logs("Unity"));
	}

	@Test
	public void saveImageAsksTheMediaScannerForTheFile()
	{
		activity.saveImage("/sdcard/AlienHive/shot.png");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The scan request carries the path as a file: URI.
		assertEquals("file:///sdcard/AlienHive/shot.png", scan.getDataString());
	}

	@Test
	public void analyticsEventsAreLoggedWithTheirParameters()
	{
		activity.flurry_logEventAbandonGame("1200", "3");
		activity.flurry_logEvent("Tutorial_Done");
		NotificationReceiver.NotificationClick = true;
		activity.flurry_logEventEnterGame();
		activity.flurry_logEventEnterGame();
		List<String> events = logs("FlurryAgent");
		// subList skips the session start at index 0. The abandon call's first argument becomes
		// the score and its second the hive level. The first Enter_Game reports the flag set just
		// before as true and clears it, so the second reports false.
		assertEquals(List.of("event Abandon_Game {Hive_Level=3, Score(10,000)=1200}", "event Tutorial_Done {}",
				"event Enter_Game {Notification_Click=true}", "event Enter_Game {Notification_Click=false}"),
				events.subList(1, events.size()));
	}
}
