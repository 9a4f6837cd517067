/* Stand-in for Google Play services' API client (not the real SDK): a connection that is only a
 * flag, connected by the sign-in helper. */
package com.google.android.gms.common.api;

import android.util.Log;

public class GoogleApiClient {

    private boolean connected = false;

    /**
     * Connects at once with no callbacks; the real connect is asynchronous.
     */
    public void connect() {
        Log.i("GooglePlayServices", "connect");
        connected = true;
    }

    public void disconnect() {
        Log.i("GooglePlayServices", "disconnect");
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
