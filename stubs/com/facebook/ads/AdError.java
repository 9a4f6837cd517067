/* Stand-in for the Facebook Audience Network SDK's ad error (not the real SDK): only a type, never reported by the stand-in. */
package com.facebook.ads;

public class AdError {
}
