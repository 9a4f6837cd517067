/* Stand-in for the Unity Ads SDK (not the real SDK): every placement is ready once initialised;
 * show() starts the ad at once and finishes it (completed) on the main looper. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {

    private static final String TAG = "UnityAds";

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
    }

    private static IUnityAdsListener listener;
    private static boolean initialized = false;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {

        Log.i(TAG, "initialize(gameId=" + gameId + ")");

        listener = adsListener;

        initialized = true;
    }

    public static boolean isReady(String placementId) {

        return initialized;
    }

    public static void show(Activity activity, final String placementId) {

        Log.i(TAG, "show(" + placementId + ")");

        if (listener != null) {
            listener.onUnityAdsStart(placementId);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (listener != null) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
