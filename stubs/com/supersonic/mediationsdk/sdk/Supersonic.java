/* Stand-in for the Supersonic mediation agent (not the real SDK): BxAds only keeps a reference. */
package com.supersonic.mediationsdk.sdk;

public class Supersonic {

    Supersonic() {
    }
}
