// Stand-in for the Scoreloop SDK, not Scoreloop's code: the game service's manager, keeping the
// session, terms and achievements in memory and logging what it would send to the server.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * init builds one shared manager and get hands it out, throwing until init has run. Nothing
 * reaches a server here: the terms answer arrives when the player taps a dialog button, and
 * loadAchievements always reports success on the main thread.
 */
public class ScoreloopManagerSingleton {
    private static final String TAG = "Scoreloop";
    private static ScoreloopManagerSingleton manager;
    private final Context context;
    private final Session session = new Session();
    private final Map<String, Achievement> achievements = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean achievementsLoaded;

    private ScoreloopManagerSingleton(Context context) { this.context = context; }

    /**
     * gameSecret is ignored here, whereas the SDK uses it to identify the game to its server.
     */
    public static void init(Context context, String gameSecret) {
        manager = new ScoreloopManagerSingleton(context.getApplicationContext());
    }

    public static ScoreloopManagerSingleton get() {
        if (manager == null)
            throw new IllegalStateException("ScoreloopManagerSingleton.init was not called");
        return manager;
    }

    public static void destroy() { manager = null; }

    public void setShowSocialMarket(boolean show) { Log.i(TAG, "social market shown: " + show); }

    public Session getSession() { return session; }

    /** Asks with a dialog; the answer reaches the continuation once the player has chosen. */
    public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
            session.getUsersTermsOfService().setStatus(
                    accepted ? TermsOfService.Status.ACCEPTED : TermsOfService.Status.REJECTED);
            continuation.withValue(accepted, null);
        };
        new AlertDialog.Builder(activity).setTitle("Scoreloop")
                .setMessage("Do you accept the Scoreloop terms of service?")
                .setPositiveButton("Accept", answer).setNegativeButton("Decline", answer)
                .setCancelable(false).show();
    }

    public void loadAchievements(final Continuation<Boolean> continuation) {
        handler.post(() -> {
            achievementsLoaded = true;
            continuation.withValue(true, null);
        });
    }

    public boolean hasLoadedAchievements() { return achievementsLoaded; }

    public Achievement getAchievement(String id) {
        if (!achievementsLoaded)
            throw new IllegalStateException("achievements are not loaded");
        Achievement achievement = achievements.get(id);
        if (achievement == null)
            achievements.put(id, achievement = new Achievement(id));
        return achievement;
    }

    public void achieveAward(String id, boolean showToast, boolean submitNow) {
        getAchievement(id).setAchieved();
        if (showToast)
            Toast.makeText(context, "Achievement: " + id, Toast.LENGTH_SHORT).show();
        if (submitNow)
            submitAchievements(null);
    }

    public void submitAchievements(Continuation<Boolean> continuation) {
        Log.i(TAG, "achievements submitted: " + achievements.values());
        if (continuation != null)
            continuation.withValue(true, null);
    }

    /**
     * submitLocallyOnly is ignored, and the score is only logged.
     */
    public void onGamePlayEnded(Score score, Boolean submitLocallyOnly) {
        Log.i(TAG, "submitted: " + score);
    }

    public void showWelcomeBackToast(long delayMillis) {
        handler.postDelayed(() -> Toast.makeText(context, "Welcome back", Toast.LENGTH_SHORT).show(),
                delayMillis);
    }

    public String[] getModeNames() {
        return new String[] {"Normal", "Energy Booster", "Blitz", "Blitz Time"};
    }
}
