// Stand-in for the Unity engine's UnityPlayer, not Unity's code: it only logs each message that the
// game's scripts would receive, so a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
