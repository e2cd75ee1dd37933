// Stand-in for the AdMob SDK, not Google's code: a request fetches nothing; an ad unit id is all
// that it checks.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { INVALID_REQUEST }

    /** The answer to a load for the given ad unit: null for an ad, else the error. */
    static ErrorCode answer(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? ErrorCode.INVALID_REQUEST : null;
    }
}
