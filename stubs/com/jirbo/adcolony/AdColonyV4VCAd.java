/* Stand-in for the AdColony SDK's rewarded (V4VC) video ad (not the real SDK): once watched, the
 * V4VC listeners get a successful reward. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

    public AdColonyV4VCAd(String zoneId) {

        super(zoneId);
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {

        this.listener = listener;

        return this;
    }

    @Override
    void onShown() {

        AdColony.deliverV4VCReward(new AdColonyV4VCReward(true));
    }
}
