/* Stand-in for the StartApp SDK's rewarded video listener (not the real SDK). */
package com.startapp.android.publish.video;

public interface VideoListener {

    void onVideoCompleted();
}
