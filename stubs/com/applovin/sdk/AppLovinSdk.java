/* Stand-in for the AppLovin SDK's entry point (not the real SDK): initializeSdk makes the one SDK object;
 * getInstance returns it, or null while the SDK was not initialised. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovin";

    private static AppLovinSdk instance;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {

        Log.i(TAG, "initializeSdk");

        if (instance == null) {

            instance = new AppLovinSdk();
        }
    }

    /**
     * Null until initializeSdk, unlike the real SDK.
     */
    public static AppLovinSdk getInstance(Context context) {

        return instance;
    }
}
