/* Stand-in for the Google Mobile Ads SDK's banner view (not the real SDK): an empty view whose
 * requested ad loads on the next turn of the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private static final String TAG = "AdMob";

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {

        super(context);
    }

    public void setAdUnitId(String adUnitId) {

        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {

        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {

        Log.i(TAG, "banner loadAd: " + adUnitId);

        // Loading never fails here, unlike the real SDK's onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (adListener != null) {

                    adListener.onAdLoaded();
                }
            }
        });
    }
}
