/*
 * Keeps a static reference to the running application object and sends screen-view hits through
 * the app tracker that AnalyticsTrackers provides. onCreate stores the instance and initializes
 * AnalyticsTrackers before it asks for the app tracker, so getTracker and trackScreen rely on
 * onCreate having already run.
 */
package co.elronix.elfalibak;

import android.app.Application;

import co.elronix.elfalibak.services.AnalyticsTrackers;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * Returns the object that onCreate stored; it builds a new one only if nothing has been stored
     * yet.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public void trackScreen(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Asks Google Analytics to send queued hits now, so each screen view goes out without
        // waiting for the next scheduled dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public synchronized Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP_TRACKER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP_TRACKER);
    }
}
