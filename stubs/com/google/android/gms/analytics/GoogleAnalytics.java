// Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that keep their hits in memory;
// there is no analytics service here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    // The tracker config (the xml resource) names no behaviour the stand-in has.
    public Tracker newTracker(int xmlResId) {
        return new Tracker();
    }

    // Hits stay in the trackers' lists, there is nowhere to send them.
    public void dispatchLocalHits() {
    }
}
