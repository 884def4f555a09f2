package com.app.activities;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: holds the Google Analytics tracker the screens report their views to.
 */
public class MyApp extends Application {

    /** Google Analytics property the screen views are sent to. */
    private static final String TRACKER_ID = "UA-00000000-1";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The tracker is made on first use and kept for the life of the process.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TRACKER_ID);
        }
        return mTracker;
    }
}
