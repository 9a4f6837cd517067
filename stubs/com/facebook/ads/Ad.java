/* Stand-in for the Facebook Audience Network SDK's ad type (not the real SDK): a marker interface. */
package com.facebook.ads;

public interface Ad {
}
