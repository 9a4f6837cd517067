/* Stand-in for the AppLovin SDK's interstitial dialog (not the real SDK): only holds the display listener
 * that AppLovinInterstitialAd.show reports to. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    AppLovinAdDisplayListener adDisplayListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {

        this.adDisplayListener = adDisplayListener;
    }
}
