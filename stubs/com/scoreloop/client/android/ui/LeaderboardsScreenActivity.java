// Stand-in for the Scoreloop SDK, not Scoreloop's code: a plain screen naming the board and its mode.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Leaderboard, mode " + getIntent().getIntExtra("mode", 0));
        setContentView(view);
    }
}
