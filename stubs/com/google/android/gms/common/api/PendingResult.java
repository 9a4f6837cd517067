/* Stand-in for Google Play services' PendingResult (not the real SDK): the stand-in services answer
 * at once, so the result is already there. */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Calls back at once, inside this call; the real one delivers later.
        callback.onResult(result);
    }
}
