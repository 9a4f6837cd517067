/* Stand-in for the AdColony SDK's ad base class (not the real SDK): an ad for one zone, ready when
 * the zone is active; show() starts it at once and finishes it on the main looper. */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyAd {

    final String zoneId;
    AdColonyAdListener listener;

    AdColonyAd(String zoneId) {

        this.zoneId = zoneId;
    }

    public boolean isReady() {

        return AdColony.isZoneActive(zoneId);
    }

    public void show() {

        Log.i("AdColony", "show() zone=" + zoneId);

        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                onShown();

                if (listener != null) {
                    listener.onAdColonyAdAttemptFinished(AdColonyAd.this);
                }
            }
        });
    }

    // Runs when the ad has been watched, before onAdColonyAdAttemptFinished.
    void onShown() {
    }
}
