/* Stand-in for the Google Mobile Ads SDK's banner size (not the real SDK): only the smart banner size. */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
