/*
 * Offers a static init hook that takes a Context and does nothing.
 */
package com.zenbevio.killswitch;

import android.content.Context;

public class AppExit {

    public static void init(Context context) {
    }
}
