// Stand-in for the AdMob SDK, not Google's code: a banner is a plain full-width placeholder that
// shows, and no ad is fetched.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

/**
 * A banner's loadAd only posts a log line, shown once it reaches the front of the view's queue,
 * saying whether the ad unit id was null or empty; it has no listener to call.
 */
public class AdView extends TextView implements Ad {
    private final String adUnitId;
    private final Runnable answer = new Runnable() {
        public void run() {
            AdRequest.ErrorCode error = AdRequest.answer(adUnitId);
            Log.i("AdView", error == null ? "banner received" : "banner failed: " + error);
        }
    };

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFC107);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (size.heightDp * getResources().getDisplayMetrics().density)));
    }

    public void loadAd(AdRequest request) { post(answer); }

    public void stopLoading() { removeCallbacks(answer); }

    public void destroy() { removeCallbacks(answer); }
}
