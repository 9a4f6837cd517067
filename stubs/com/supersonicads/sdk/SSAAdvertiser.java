/* Stand-in for the SupersonicAds advertiser (not the real SDK): the call is only logged. */
package com.supersonicads.sdk;

import android.content.Context;
import android.util.Log;

public class SSAAdvertiser {

    SSAAdvertiser() {
    }

    public void reportAppStarted(Context context) {

        Log.i("Supersonic", "reportAppStarted()");
    }
}
