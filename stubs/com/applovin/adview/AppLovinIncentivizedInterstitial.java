/* Stand-in for the AppLovin SDK's rewarded video (not the real SDK): a preloaded ad arrives on the next
 * turn of the main looper; showing it reports it displayed and playing at once, and on a later turn
 * watched to the end, rewarded and hidden. A shown ad must be preloaded again. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {

    private static final String TAG = "AppLovin";

    private final Context context;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(Context context) {

        this.context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {

        return new AppLovinIncentivizedInterstitial(context);
    }

    /**
     * No network request is made and failedToReceiveAd is never called here, unlike the AppLovin
     * SDK, where a preload can fail and report an error code.
     */
    public void preload(final AppLovinAdLoadListener loadListener) {

        Log.i(TAG, "rewarded preload");

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                ad = new AppLovinAd() {
                };

                if (loadListener != null) {

                    loadListener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {

        return ad != null && AppLovinSdk.getInstance(context) != null;
    }

    /**
     * The click listener is ignored, so adClicked is never reported, unlike the SDK, which reports
     * a user's click on the ad.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {

        if (!isAdReadyToDisplay()) {

            Log.i(TAG, "rewarded show: not ready");
            return;
        }

        Log.i(TAG, "rewarded show");

        final AppLovinAd shownAd = ad;

        ad = null;

        if (displayListener != null) {

            displayListener.adDisplayed(shownAd);
        }

        if (playbackListener != null) {

            playbackListener.videoPlaybackBegan(shownAd);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (playbackListener != null) {

                    playbackListener.videoPlaybackEnded(shownAd, 100, true);
                }

                if (rewardListener != null) {

                    rewardListener.userRewardVerified(shownAd, Collections.<String, String>emptyMap());
                }

                if (displayListener != null) {

                    displayListener.adHidden(shownAd);
                }
            }
        });
    }
}
