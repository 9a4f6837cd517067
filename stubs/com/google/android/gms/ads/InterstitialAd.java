/* Stand-in for the Google Mobile Ads SDK's interstitial (not the real SDK): a requested ad loads on the
 * next turn of the main looper; showing it opens it at once and closes it on a later turn. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "AdMob";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {

        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {

        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {

        Log.i(TAG, "interstitial loadAd: " + adUnitId);

        // Loading always succeeds here; the real SDK can report onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                loaded = true;

                if (adListener != null) {

                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {

        if (!loaded) {

            Log.i(TAG, "interstitial show: not loaded: " + adUnitId);
            return;
        }

        Log.i(TAG, "interstitial show: " + adUnitId);

        loaded = false;

        if (adListener != null) {

            adListener.onAdOpened();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (adListener != null) {

                    adListener.onAdClosed();
                }
            }
        });
    }
}
