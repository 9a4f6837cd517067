/* Stand-in for the Heyzap SDK's interstitial (not the real SDK): available once HeyzapAds was started;
 * display reports it shown at once and hidden on a later turn of the main looper. */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    static final String TAG_DEFAULT = "default";

    static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {

        statusListener = listener;
    }

    public static boolean isAvailable() {

        return HeyzapAds.started;
    }

    public static void display(Activity activity) {

        if (!isAvailable()) {

            Log.i("Heyzap", "display: not started");
            return;
        }

        Log.i("Heyzap", "display");

        final HeyzapAds.OnStatusListener listener = statusListener;

        if (listener != null) {

            listener.onShow(TAG_DEFAULT);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (listener != null) {

                    listener.onHide(TAG_DEFAULT);
                }
            }
        });
    }
}
