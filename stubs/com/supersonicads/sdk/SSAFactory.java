/* Stand-in for the SupersonicAds factory (not the real SDK): the call is only logged. */
package com.supersonicads.sdk;

import android.util.Log;

public class SSAFactory {

    private static final SSAAdvertiser advertiser = new SSAAdvertiser();

    public static SSAAdvertiser getAdvertiserInstance() {

        Log.i("Supersonic", "SSAFactory.getAdvertiserInstance()");

        return advertiser;
    }
}
