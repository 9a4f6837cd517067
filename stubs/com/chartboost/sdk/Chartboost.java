/* Stand-in for the Chartboost SDK (not the real SDK): the calls are only logged. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    private static final String TAG = "Chartboost";

    /**
     * Only logs; no SDK is started.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {

        Log.i(TAG, "startWithAppId(appId=" + appId + ")");
    }

    public static void onCreate(Activity activity) {

        Log.d(TAG, "onCreate()");
    }

    public static void onStart(Activity activity) {

        Log.d(TAG, "onStart()");
    }

    public static void onDestroy(Activity activity) {

        Log.d(TAG, "onDestroy()");
    }
}
