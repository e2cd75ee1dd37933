// Stand-in for the AdMob SDK, not Google's code: a banner's height.
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) { this.heightDp = heightDp; }
}
