package com.briviria.alienhive;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches AlienHivePlugin from the manifest, does what the game's Unity scripts do,
 * and prints what comes back. Run it with: mvn -q test -Dtest=AlienHiveExample
 */
public class AlienHiveExample extends PluginTestCase {

	@Test
	public void playAsTheUnityScriptsDo()
	{
		activity.callDialog("Hive", "Start a new hive?", "Yes", "No");
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		activity.flurry_logEventEnterGame();
		activity.setNotification(3600, "Hive", "Your aliens are hungry");
		new GPlayPlugin();
		GPlayPlugin.getInstance().setHandlerName("Social");
		idle();

		System.out.println("Analytics: " + logs("FlurryAgent"));
		for (String message : logs("Unity"))
			System.out.println("UnitySendMessage " + message);
	}
}
