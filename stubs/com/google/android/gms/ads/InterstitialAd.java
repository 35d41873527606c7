// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad network here, so nothing ever loads
// and the listener is never called; load requests are counted for tests.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public static int loadRequests;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loadRequests++;
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false, unlike the real ad once loading completes.
     */
    public boolean isLoaded() {
        return false;
    }

    // Nothing is loaded to show.
    public void show() {
    }
}
