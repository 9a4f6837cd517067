/* Stand-in for the AdColony SDK (not the real SDK): configure() marks the given zones active and
 * tells the availability listeners about them; the calls are only logged. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {

    private static final String TAG = "AdColony";

    private static final Set<String> activeZones = new HashSet<String>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String[] zoneIds) {

        Log.i(TAG, "configure(appId=" + appId + ", clientOptions=" + clientOptions + ", zones=" + Arrays.toString(zoneIds) + ")");

        for (final String zone : zoneIds) {

            if (zone == null) {
                continue;
            }

            // Zones become active at once here; the AdColony SDK reports a zone available only
            // after it has fetched ads for it.
            activeZones.add(zone);

            // Posted: the listeners are added right after configure().
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {

                    for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                        listener.onAdColonyAdAvailabilityChange(true, zone);
                    }
                }
            });
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {

        if (listener != null) {
            availabilityListeners.add(listener);
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {

        if (listener != null) {
            v4vcListeners.add(listener);
        }
    }

    public static String statusForZone(String zoneId) {

        return activeZones.contains(zoneId) ? "active" : "off";
    }

    public static void pause() {

        // Only logged here, while the AdColony SDK pauses and resumes its ads with the activity.
        Log.i(TAG, "pause()");
    }

    public static void resume(Activity activity) {

        Log.i(TAG, "resume()");
    }

    static boolean isZoneActive(String zoneId) {

        return activeZones.contains(zoneId);
    }

    static void deliverV4VCReward(AdColonyV4VCReward reward) {

        for (AdColonyV4VCListener listener : v4vcListeners) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
