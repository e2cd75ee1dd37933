// Stand-in for the Scoreloop SDK, not Scoreloop's code: a plain screen naming the board.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AchievementsScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Achievements");
        setContentView(view);
    }
}
