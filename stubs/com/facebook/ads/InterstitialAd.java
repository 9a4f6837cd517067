/* Stand-in for the Facebook Audience Network SDK's interstitial (not the real SDK): a requested ad loads on
 * the next turn of the main looper; showing it displays it at once and dismisses it on a later turn. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "FacebookAds";

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {

        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {

        this.adListener = adListener;
    }

    public void loadAd() {

        Log.i(TAG, "loadAd: " + placementId);

        // Loading never fails here; the real SDK can call onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                loaded = true;

                if (adListener != null) {

                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {

        if (!loaded) {

            Log.i(TAG, "show: not loaded: " + placementId);
            return;
        }

        Log.i(TAG, "show: " + placementId);

        loaded = false;

        if (adListener != null) {

            adListener.onInterstitialDisplayed(this);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (adListener != null) {

                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {

        Log.i(TAG, "destroy: " + placementId);

        loaded = false;

        adListener = null;
    }
}
