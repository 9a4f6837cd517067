/* Stand-in for the AdColony SDK's zone availability listener (not the real SDK). */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
