// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.g): there is no ad
// network here, so nothing ever loads and the listener is never called; load requests are
// counted for tests.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public static int loadRequests;

    public g(Context context) {
    }

    // setAdUnitId
    public void a(String adUnitId) {
    }

    // loadAd
    public void a(c_2 request) {
        loadRequests++;
    }

    // setAdListener
    public void a(a_2 listener) {
    }

    // isLoaded
    public boolean a() {
        return false;
    }

    // show: nothing is loaded to show.
    public void b() {
    }
}
