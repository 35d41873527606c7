// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics.c_2): hands out
// trackers that keep their hits in memory; there is no analytics service here.
package com.google.android.gms.analytics;

import android.content.Context;

public class c_2 {

    private static c_2 instance;

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    // newTracker: the tracker config (the xml resource) names no behaviour the stand-in has.
    public g a(int xmlResId) {
        return new g();
    }

    // dispatchLocalHits: hits stay in the trackers' lists, there is nowhere to send them.
    public void h() {
    }
}
