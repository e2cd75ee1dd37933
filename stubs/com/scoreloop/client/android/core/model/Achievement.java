// Stand-in for the Scoreloop SDK, not Scoreloop's code: an award's progress, kept in memory.
package com.scoreloop.client.android.core.model;

public class Achievement {
    private final String identifier;
    private int value;
    private boolean achieved;

    public Achievement(String identifier) { this.identifier = identifier; }

    public boolean isAchieved() { return achieved; }

    public void setValue(int value) { this.value = value; }

    public void setAchieved() { achieved = true; }

    @Override
    public String toString() { return identifier + "=" + (achieved ? "achieved" : value); }
}
