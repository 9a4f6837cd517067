/* Stand-in for Google Play services' availability check (not the real SDK): the stand-in device
 * has Play services. */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, unlike the real check, which reports missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
