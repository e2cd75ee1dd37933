/*
 * Checks the Scoreloop features behind the terms prompt: calls that need Scoreloop show the prompt
 * first. Boards, score submissions and achievement reports go through only once the terms are
 * accepted, and submissions are read back from the Scoreloop log.
 */
package com.briviria.alienhive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ScoreloopTest extends PluginTestCase {

	/** Answers the terms prompt that is on screen. */
	private static void answerTerms(int button)
	{
		// Idling first lets the prompt posted by the preceding call appear before it is looked up.
		idle();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue("the terms prompt is shown", prompt.isShowing());
		prompt.getButton(button).performClick();
		idle();
	}

	@Test
	public void acceptedTermsEnableScoreloopAndRejectedOnesAreNotAskedAgain()
	{
		activity.scoreloop_configureLogin();
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ScoreloopManagerSingleton.get().hasLoadedAchievements());
		// The welcome toast comes after a delay that plain idle does not run; 500 ms of looper
		// time does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());

		activity.scoreloop_configureLogin();
		idle();
		assertFalse("accepted terms are not asked again", ShadowAlertDialog.getLatestDialog().isShowing());

		// A relaunched activity shows the prompt again. Rejecting it there must also stop later
		// calls from asking.
		relaunch().scoreloop_configureLogin();
		answerTerms(AlertDialog.BUTTON_NEGATIVE);
		activity.scoreloop_configureLogin();
		idle();
		assertFalse("rejected terms are not asked again", ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leaderboardOpensInItsModeOnceTheTermsAreAccepted()
	{
		activity.scoreloop_showLeaderBoard(true, true);
		assertNull(shadowOf(activity).getNextStartedActivity());
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		// (true, true) opens the board in mode 2, and (false, true) below opens it in mode 1.
		assertEquals(2, board.getIntExtra("mode", -1));

		activity.scoreloop_showLeaderBoard(false, true);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("mode", -1));
	}

	@Test
	public void achievementBoardOpensOnceTheTermsAreAccepted()
	{
		activity.scoreloop_showAchievementBoard();
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		assertEquals(AchievementsScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoresAreSubmittedInTheirModesOnlyAfterAcceptance()
	{
		// The score sent before acceptance is not submitted. subList(1, 4) skips the first
		// Scoreloop entry and takes the three submissions after it; the FP report makes two of
		// them, in modes 2 and 3.
		activity.scoreloop_reportEndGameScore(700, false);
		idle();
		activity.scoreloop_configureLogin();
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		activity.scoreloop_reportEndGameScore(800, true);
		activity.scoreloop_reportFPEndGameScore(1200, 95);
		idle();
		assertEquals(List.of("submitted: Score 800.0 in mode 1", "submitted: Score 1200.0 in mode 2",
				"submitted: Score 95.0 in mode 3"), logs("Scoreloop").subList(1, 4));
	}

	@Test
	public void achievementProgressIsStoredUntilTheTotalAwardsIt()
	{
		assertFalse(activity.scoreloop_reportAchievement("hive", 1, 5));
		activity.scoreloop_configureLogin();
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		AlienHivePlugin restarted = relaunch();
		// Right after a launch the achievements are still loading, so a report answers false until
		// idle lets loading finish.
		assertFalse("still loading", restarted.scoreloop_reportAchievement("hive", 1, 5));
		idle();
		// Progress below the total is stored and submitted as a count, 3 of 5 here. Reaching 5
		// awards the achievement, and a later lower report still answers true.
		assertTrue(restarted.scoreloop_reportAchievement("hive", 3, 5));
		List<String> log = logs("Scoreloop");
		assertEquals("achievements submitted: [hive=3]", log.get(log.size() - 1));
		assertTrue(restarted.scoreloop_reportAchievement("hive", 5, 5));
		idle();
		assertTrue(ScoreloopManagerSingleton.get().getAchievement("hive").isAchieved());
		assertTrue(restarted.scoreloop_reportAchievement("hive", 1, 5));
	}
}
