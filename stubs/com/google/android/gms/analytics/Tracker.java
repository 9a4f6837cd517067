/* Stand-in for the Google Analytics SDK's tracker (not the real SDK): logs each hit with the current screen name. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {

        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {

        this.screenName = screenName;
    }

    /**
     * Logs the hit instead of sending it.
     */
    public void send(Map<String, String> params) {

        Log.i(TAG, "send: tracker=" + trackingId + " screen=" + screenName + " hit=" + params);
    }
}
