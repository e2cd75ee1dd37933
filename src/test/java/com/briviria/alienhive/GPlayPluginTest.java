/*
 * Exercises the plug-in's Google Play games sign-in and the calls that depend on it. startPlugin
 * creates the plug-in and lets its silent sign-in run, which fails while the shadow AccountManager
 * has no Google account. A sign-in the player starts then opens the add-account screen, and
 * answerResolution answers it. Messages to the game are read from the Unity log, and client calls
 * from the GamesClient log.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

public class GPlayPluginTest extends PluginTestCase {

	private GPlayPlugin startPlugin()
	{
		new GPlayPlugin();
		GPlayPlugin.getInstance().setHandlerName("Social");
		idle();
		return GPlayPlugin.getInstance();
	}

	private void addGoogleAccount()
	{
		// An account of type com.google is what lets a later sign-in succeed.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	/** Answers the add-account screen that sign-in started. */
	private void answerResolution(int resultCode)
	{
		IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		// receiveResult hands the answer back to the activity as onActivityResult, with the
		// request code the screen was started with, so the plug-in can connect again or report
		// failure.
		shadowOf(activity).receiveResult(resolution.intent, resultCode, null);
		idle();
	}

	@Test
	public void signInFailsSilentlyThenSucceedsThroughTheResolution()
	{
		GPlayPlugin plugin = startPlugin();
		assertEquals(List.of("Social.onLoginFailed()"), logs("Unity"));
		assertNull("a silent sign-in shows nothing", shadowOf(activity).getNextStartedActivityForResult());

		// Unlike the silent sign-in, Connect leads to the resolution screen, which
		// answerResolution expects next.
		plugin.Connect();
		idle();
		addGoogleAccount();
		answerResolution(Activity.RESULT_OK);
		assertTrue(plugin.isSignIn());
		assertEquals("Social.onLoginSucceed()", logs("Unity").get(1));
	}

	@Test
	public void startSignInArmsOneUserInitiatedRetry()
	{
		GPlayPlugin plugin = startPlugin();
		plugin.StartSignIn();
		// StartSignIn only arms the retry; the onStart after it makes the attempt that opens the
		// screen. A canceled answer opens nothing more, so the log stops at three messages.
		plugin.onStart();
		idle();
		answerResolution(Activity.RESULT_CANCELED);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(3, logs("Unity").size());
	}

	@Test
	public void boardsOpenWhenSignedInElseAfterSignIn()
	{
		GPlayPlugin plugin = startPlugin();
		// Asked while signed out, the board waits until sign-in through the resolution succeeds,
		// then opens with the id in the leaderboard extra.
		plugin.showLeaderboardUI("top-hives");
		idle();
		addGoogleAccount();
		answerResolution(Activity.RESULT_OK);
		assertEquals("top-hives", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboard"));

		plugin.showDefaultLeaderboardUI();
		assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		plugin.showAchievementBoardUI();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void reportsReachTheClientOnlyWhenSignedIn()
	{
		GPlayPlugin plugin = startPlugin();
		// While signed out, these calls reach no client: the achievement calls answer false and
		// nothing is logged under GamesClient.
		plugin.submitScore("top-hives", 1200);
		assertFalse(plugin.unLockAchievement("first-hive"));
		assertFalse(plugin.submitIncrementAchievement("hundred-hives", 1));
		assertTrue(logs("GamesClient").isEmpty());

		addGoogleAccount();
		// With the account present, the sign-in started by onStart succeeds, and the same calls
		// reach the client in order.
		plugin.onStart();
		idle();
		plugin.submitScore("top-hives", 1200);
		assertTrue(plugin.unLockAchievement("first-hive"));
		assertTrue(plugin.submitIncrementAchievement("hundred-hives", 2));
		assertEquals(List.of("score 1200 to top-hives", "unlocked first-hive", "incremented hundred-hives by 2"),
				logs("GamesClient"));
	}
}
