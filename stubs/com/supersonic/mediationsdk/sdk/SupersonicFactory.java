/* Stand-in for the Supersonic mediation SDK's factory (not the real SDK): the call is only logged. */
package com.supersonic.mediationsdk.sdk;

import android.util.Log;

public class SupersonicFactory {

    private static final Supersonic instance = new Supersonic();

    public static Supersonic getInstance() {

        Log.i("Supersonic", "SupersonicFactory.getInstance()");

        return instance;
    }
}
