// Stand-in for the Scoreloop SDK, not Scoreloop's code: a result in a game mode.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
    private final Double result;
    private Integer mode;

    public Score(Double result, Map<String, Object> context) { this.result = result; }

    public void setMode(Integer mode) { this.mode = mode; }

    @Override
    public String toString() { return "Score " + result + " in mode " + mode; }
}
