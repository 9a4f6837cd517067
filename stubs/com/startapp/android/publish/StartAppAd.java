/* Stand-in for the StartApp SDK's ad (not the real SDK): loading always succeeds on the main looper;
 * showing reports the ad displayed at once and hidden (or the video completed) on the main looper. */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.video.VideoListener;

public class StartAppAd implements Ad {

    private static final String TAG = "StartApp";

    public enum AdMode {
        REWARDED_VIDEO
    }

    private VideoListener videoListener;

    public StartAppAd(Context context) {

        Log.d(TAG, "new StartAppAd");
    }

    public void loadAd(AdEventListener listener) {

        Log.i(TAG, "loadAd()");

        // Never fails here; the StartApp SDK calls onFailedToReceiveAd when no ad can be fetched.
        postReceived(listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {

        Log.i(TAG, "loadAd(" + mode + ")");

        postReceived(listener);
    }

    private void postReceived(final AdEventListener listener) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (listener != null) {
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd(String adTag, final AdDisplayListener listener) {

        Log.i(TAG, "showAd(" + adTag + ")");

        // Reported as displayed even without a prior loadAd, where the StartApp SDK would call
        // adNotDisplayed.
        if (listener != null) {
            listener.adDisplayed(this);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (listener != null) {
                    listener.adHidden(StartAppAd.this);
                }
            }
        });
    }

    public void setVideoListener(VideoListener listener) {

        videoListener = listener;
    }

    public void showAd() {

        Log.i(TAG, "showAd()");

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }
        });
    }

    public void onPause() {

        Log.d(TAG, "onPause()");
    }

    public void onResume() {

        Log.d(TAG, "onResume()");
    }
}
