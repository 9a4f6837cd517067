/* Stand-in for the AppLovin SDK's ad type (not the real SDK): a marker interface. */
package com.applovin.sdk;

public interface AppLovinAd {
}
