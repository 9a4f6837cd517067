/* Stand-in for the AppLovin SDK's interstitial (not the real SDK): ready once the SDK was initialised;
 * showing it reports it displayed at once and hidden on a later turn of the main looper, to the
 * listener of the last dialog created. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    private static final String TAG = "AppLovin";

    private static AppLovinInterstitialAdDialog dialog;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {

        dialog = new AppLovinInterstitialAdDialog();

        return dialog;
    }

    /**
     * Ready once the SDK exists; the real SDK also needs a loaded ad.
     */
    public static boolean isAdReadyToDisplay(Context context) {

        return AppLovinSdk.getInstance(context) != null;
    }

    public static void show(Context context) {

        if (!isAdReadyToDisplay(context)) {

            Log.i(TAG, "interstitial show: SDK not initialised");
            return;
        }

        Log.i(TAG, "interstitial show");

        final AppLovinAdDisplayListener listener = dialog != null ? dialog.adDisplayListener : null;
        final AppLovinAd ad = new AppLovinAd() {
        };

        if (listener != null) {

            listener.adDisplayed(ad);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (listener != null) {

                    listener.adHidden(ad);
                }
            }
        });
    }
}
