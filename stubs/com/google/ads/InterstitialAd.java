// Stand-in for the AdMob SDK, not Google's code: a loaded interstitial is a plain full-screen
// placeholder that shows; no ad is fetched.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A load succeeds for any ad unit id that is not null or empty. show opens a placeholder and
 * reports onPresentScreen, then onDismissScreen when it closes, but never onLeaveApplication,
 * which the SDK calls when the player follows an ad.
 */
public class InterstitialAd implements Ad {
    private final Activity activity;
    private final String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Answers later on the main thread, never inside the call. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdRequest.ErrorCode error = AdRequest.answer(adUnitId);
            loaded = error == null;
            if (listener == null)
                return;
            if (loaded)
                listener.onReceiveAd(this);
            else
                listener.onFailedToReceiveAd(this, error);
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setContentView(view);
        screen.setOnDismissListener(dialog -> {
            if (listener != null)
                listener.onDismissScreen(this);
        });
        screen.show();
        if (listener != null)
            listener.onPresentScreen(this);
    }
}
