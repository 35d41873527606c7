package co.elronix.elfalibak;

import android.app.Application;

import co.elronix.elfalibak.services.AnalyticsTrackers;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * Returns the object stored by onCreate; if called before onCreate has run, a new object is
     * built and cached in its place.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public void trackScreen(String screenName) {
        g t = getTracker();
        t.a(screenName);
        t.a(new d_2.c_2().a());
        c_2.a(this).h();
    }

    public synchronized g getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP_TRACKER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialization runs here, before the tracker lookup below and before any trackScreen
        // call can reach getTracker.
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP_TRACKER);
    }
}
