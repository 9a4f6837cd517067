/* Stand-in for the StartApp SDK's ad type handed to the listeners (not the real SDK). */
package com.startapp.android.publish;

public interface Ad {
}
