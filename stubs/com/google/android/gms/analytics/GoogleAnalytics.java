/* Stand-in for the Google Analytics SDK's entry point (not the real SDK): hands out trackers that log their hits. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {

        if (instance == null) {

            instance = new GoogleAnalytics();
        }

        return instance;
    }

    public Tracker newTracker(String trackingId) {

        Log.i(TAG, "newTracker: " + trackingId);

        return new Tracker(trackingId);
    }

    /**
     * Only logs; the real SDK sends queued hits.
     */
    public void dispatchLocalHits() {

        Log.i(TAG, "dispatchLocalHits");
    }
}
