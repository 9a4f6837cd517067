/* Stand-in for the StartApp SDK's entry point (not the real SDK): the calls are only logged. */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String devId, String appId, boolean returnAds) {

        Log.i("StartApp", "init(devId=" + devId + ", appId=" + appId + ", returnAds=" + returnAds + ")");
    }

    public static void inAppPurchaseMade(Context context) {

        Log.i("StartApp", "inAppPurchaseMade()");
    }
}
