/* Stand-in for the Heyzap SDK's entry point (not the real SDK): start marks the SDK started, which makes
 * the interstitial available, and reports it available on the next turn of the main looper. */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HeyzapAds {

    static boolean started;

    public interface OnStatusListener {

        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public static void start(String publisherId, Activity activity) {

        Log.i("Heyzap", "start: " + publisherId);

        started = true;

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (InterstitialAd.statusListener != null) {

                    InterstitialAd.statusListener.onAvailable(InterstitialAd.TAG_DEFAULT);
                }
            }
        });
    }
}
