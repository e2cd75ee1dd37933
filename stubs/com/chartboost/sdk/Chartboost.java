// Stand-in for the Chartboost ads SDK, not Chartboost's code: its interstitial is a plain
// full-screen placeholder laid over the activity, and no ad is fetched.
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static Chartboost shared;
    private Activity activity;
    private TextView interstitial;

    public static Chartboost sharedChartboost() {
        if (shared == null)
            shared = new Chartboost();
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        this.activity = activity;
        interstitial = null; // one shown over an earlier activity went with it
        Log.i(TAG, "created for app " + appId);
    }

    public void startSession() { Log.i(TAG, "session started"); }

    public void onStart(Activity activity) { this.activity = activity; }

    public void onStop(Activity activity) { Log.i(TAG, "stopped"); }

    public void showInterstitial() {
        if (interstitial != null)
            return;
        interstitial = new TextView(activity);
        interstitial.setText("Ad");
        interstitial.setTextSize(48);
        interstitial.setGravity(Gravity.CENTER);
        interstitial.setTextColor(Color.WHITE);
        interstitial.setBackgroundColor(0xFF1565C0);
        activity.addContentView(interstitial,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Closes a shown interstitial and answers true; else answers false. */
    public boolean onBackPressed() {
        if (interstitial == null)
            return false;
        ((ViewGroup) interstitial.getParent()).removeView(interstitial);
        interstitial = null;
        return true;
    }
}
