/*
 * Holds one shared set of Google Analytics trackers for the app. initialize must be called exactly
 * once, before any getInstance call. Trackers are then created on first request and cached per
 * target.
 */
package co.elronix.elfalibak.services;

import android.content.Context;

import co.elronix.elfalibak.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsTrackers 
{

    public enum TrackerTarget
    {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER;
    }

    /**
     * Cache of trackers already built, keyed by target.
     */
    HashMap<TrackerTarget, Tracker> trackers = new HashMap<>();

    private static AnalyticsTrackers instance = null;

    private Context context;

    private AnalyticsTrackers(Context context)
    {

        // Keeps the application context rather than the caller's context, since the instance lives
        // for the whole process.
        this.context = context.getApplicationContext();

    }

    public static synchronized AnalyticsTrackers getInstance()
    {

        if (instance == null)
        {

            // Reached if getInstance is called before initialize.
            throw new IllegalStateException("Call initialize() before getInstance()");

        }

        return instance;

    }

    public static synchronized void initialize(Context context)
    {

        if (instance != null)
        {

            // A second initialize call fails instead of replacing the existing instance.
            throw new IllegalStateException("Extra call to initalize analytics trackers");

        }

        instance = new AnalyticsTrackers(context);

    }

    /**
     * Synchronized so that concurrent first calls cannot build two trackers for one target.
     */
    public synchronized Tracker getTracker(TrackerTarget target)
    {

        if (!trackers.containsKey(target))
        {

            if (target == TrackerTarget.APP_TRACKER)
            {

                Tracker tracker;

                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

                // The APP_TRACKER target is configured from the global_tracker XML resource.
                tracker = analytics.newTracker(R.xml.global_tracker);

                trackers.put(target, tracker);

            }
            else
            {

                // GLOBAL_TRACKER and ECOMMERCE_TRACKER have no setup, so requesting them throws.
                throw new IllegalArgumentException("Unhandled analytics target " + target);

            }

        }

        return trackers.get(target);

    }

}
