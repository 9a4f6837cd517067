/* Stand-in for the Play Games sign-in helper activity (not the real helper): signing in connects
 * the API client and reports success; nothing signs in on its own. */
package com.google.example.games.basegameutils;

import android.util.Log;

import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends LoaderActivity {

    private final GoogleApiClient apiClient = new GoogleApiClient();

    public void setRequestedClients(int requestedClients) {
        Log.i("GameHelper", "setRequestedClients " + requestedClients);
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    /**
     * Never calls onSignInFailed; sign-in succeeds before this returns.
     */
    public void beginUserInitiatedSignIn() {
        apiClient.connect();
        onSignInSucceeded();
    }

    public void signOut() {
        apiClient.disconnect();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
