// Stand-in for the AdMob SDK, not Google's code: what every ad is.
package com.google.ads;

public interface Ad {
}
