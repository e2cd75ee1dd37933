// Stand-in for the Google Play games client, not Google's code: it signs in whenever the device
// holds a Google account, logs what it would send, and its board intents only name what to show.
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * submitScore and the achievement calls log even while disconnected, whereas the real client needs
 * a connection first. A failed connect offers the system add-account screen, limited to Google
 * accounts, as its resolution.
 */
public class GamesClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionFailed(ConnectionResult result);
    }

    private static final String TAG = "GamesClient";
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public GamesClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** Reports later on the main thread, never inside the call. */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = AccountManager.get(context).getAccountsByType("com.google").length > 0;
            if (connected)
                callbacks.onConnected();
            else
                callbacks.onConnectionFailed(new ConnectionResult(new Intent(Settings.ACTION_ADD_ACCOUNT)
                        .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"})));
        });
    }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }

    public Intent getAchievementsIntent() { return board("ACHIEVEMENTS"); }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return board("LEADERBOARD").putExtra("leaderboard", leaderboardId);
    }

    public Intent getAllLeaderboardsIntent() { return board("ALL_LEADERBOARDS"); }

    public void submitScore(String leaderboardId, long score) {
        Log.i(TAG, "score " + score + " to " + leaderboardId);
    }

    public void unlockAchievement(String achievementId) { Log.i(TAG, "unlocked " + achievementId); }

    public void incrementAchievement(String achievementId, int numSteps) {
        Log.i(TAG, "incremented " + achievementId + " by " + numSteps);
    }

    private static Intent board(String what) {
        return new Intent("com.google.android.gms.games.SHOW_" + what);
    }
}
