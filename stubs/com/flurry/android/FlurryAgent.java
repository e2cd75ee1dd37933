// Stand-in for the Flurry analytics SDK, not Flurry's code: it keeps the session in memory and logs
// each event with its parameters instead of sending it.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled;
    private static boolean logEvents;
    private static long continueSessionMillis = 10000;
    private static boolean sessionOpen;
    private static long sessionEndedAt = -1;

    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public static void setLogEvents(boolean enabled) { logEvents = enabled; }

    public static void setContinueSessionMillis(long millis) { continueSessionMillis = millis; }

    /**
     * The apiKey is ignored here, whereas Flurry uses it to identify the app whose events it
     * records.
     */
    public static void onStartSession(Context context, String apiKey) {
        boolean continued = sessionEndedAt >= 0
                && SystemClock.elapsedRealtime() - sessionEndedAt <= continueSessionMillis;
        sessionOpen = true;
        log(continued ? "session continued" : "session started");
    }

    public static void onEndSession(Context context) {
        sessionOpen = false;
        sessionEndedAt = SystemClock.elapsedRealtime();
        log("session ended");
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        if (logEvents)
            log("event " + eventName + " " + parameters + (sessionOpen ? "" : " (no session)"));
    }

    private static void log(String text) {
        if (logEnabled)
            Log.i(TAG, text);
    }
}
