/*
 * Bridges a native game to advertising, analytics and Google Play Games libraries, all driven
 * through the activity in LoaderActivity.m_Activity. BxAds_OnCreate layers settings from field
 * defaults, string resources and SharedPreferences, starts a background request whose
 * '#'-separated reply rewrites those preferences, and initializes each network. Win, loss, exit
 * and similar events pass through counters or a timer to DisplayInterstitial, which shows the
 * first ready network in a priority list. Network callbacks converge on
 * OnInterstitialSuccesfullyShowed and OnInterstitialHide, which cancel a fallback timer and fire
 * the native close callback for the shared current event.
 */
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.RenvaNex.RenvaNex;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.galvenor.crossPromotion.BxCrossPromotionManager;
import com.galvenor.gameNotifications.GameNotificationsManager;
import com.bxgoogle.IGooglePlayServices;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.heyzap.sdk.ads.HeyzapAds;
import com.cytelor.marmalade.LoaderActivity;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.notificationReward.NotificationReward;
import com.standardDialog.StandardDialog;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.video.VideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Holds ad, analytics and game-service state mostly as instance fields, with a few statics. The
 * public BxAds_ methods are the game-facing entry points. SDK listeners, timer threads and the
 * AsyncTask write the same fields without locking; only OnInterstitialSuccesfullyShowed is
 * synchronized.
 */
class BxAds {

    final String TAG = "BXADS";
    /**
     * Gates BxLog; while false, BxLog writes nothing to logcat.
     */
    boolean _debugMode = false;

    /**
     * Set in BxAds_OnCreate by casting the activity, so that activity must implement
     * IGooglePlayServices. Every sign-in, leaderboard, achievement and snapshot call goes through
     * this reference.
     */
    IGooglePlayServices _mainActivityGoogleServices;

    // Cross Promotion
    static int _crossPromotionEnabled = 1;
    /**
     * Format is a count followed by URL and image pairs, each ending in '#', for example
     * "2#urlA#imgA#urlB#imgB#". The empty default means SetCrossPromotion registers no ads.
     */
    static String _crossPromotionString = "";
    /**
     * Appended verbatim to each cross-promotion ad URL in SetCrossPromotion. Preferences or the
     * server's cross_promotion_referrer string entry can replace it.
     */
    static String _crossPromotionReferrer = "&referrer=utm_source%3DSwitchTheBox%26utm_medium%3DCrossPromotion%26utm_campaign%3DSwitchTheBox";

    // Game Notifications
    static int _gameNotificationsMinTime = 3600;
    /**
     * These notification values are written back to preferences by SaveBxSettings on every
     * LoadBxSettings, so values coming from resources or the server end up under the
     * game_notifications_* keys.
     */
    static int _gameNotificationsRepeatTime = 3600;
    static int _gameNotificationsMaxRepeats = 5;
    static int _gameNotificationsActive = 1;

    //Priority Strings
    NotificationReward _notificationReward = new NotificationReward();
    /**
     * Each priority string lists network names, each followed by '#'. split("#") drops the
     * trailing empty token, so "facebook#admob#" yields two entries. DisplayInterstitial
     * recognizes heyzap, admob, applifier (shown through Unity Ads), startapp, facebook and
     * applovin, compared ignoring case, and skips any other name.
     */
    String _fullScreenAdsDisplayPriority = "facebook#admob#startapp#applifier#heyzap#";
    /**
     * Used instead of the plain list when CheckWiFiConnection saw a connected Wi-Fi network. After
     * each server pass it becomes a copy of the plain list unless the reply carried a dipwifi
     * entry.
     */
    String _fullScreenAdsDisplayPriorityWiFi = "facebook#admob#applifier#startapp#heyzap#";
    String _fullScreenAdsDisplayPriorityOnMoreGames = "facebook#applifier#heyzap#admob#startapp#";
    /**
     * Arrays filled by SetInterstitialPriority from the priority strings above.
     */
    String[] _adsPriority;
    String[] _adsPriorityMoreGames;

    //DipNet
    int _isConnectedToWiFi = 0;
    /**
     * When 0, DisplayInterstitial takes one of the per-event _dip lists below. Any other value
     * makes it use the two global priority strings, chosen by Wi-Fi state.
     */
    int _useDipNet = 0;
    /**
     * _dipInGame serves both ON_WIN and ON_LOSE. Each list can be replaced by its dip_* preference
     * or by the matching server token.
     */
    String _dipMoreGames = "applifier#heyzap#admob#";
    String _dipCustomEvent = "startapp#heyzap#";
    String _dipLoaded = "admob#applifier#heyzap#";
    String _dipInGame = "admob#heyzap#applifier#";
    String _dipExit = "heyzap#applifier#";
    /**
     * Also walked by BxAds_IsGetCoinsAvailable to decide whether a get-coins ad can be offered.
     */
    String _dipGetCoins = "facebook#startapp#heyzap#";

    /**
     * Rewarded-ad priority, walked by DisplayRewardedAd and BxAds_IsRewardedAdAvailableToShow. The
     * recognized names are applovin, adcolony and unityads.
     */
    String _drp = "applovin#adcolony#unityads#";

    /**
     * When 1, every interstitial shown through DisplayInterstitial also sends an analytics event
     * that names the chosen network.
     */
    int _analyticsAdsEnabled = 1;

    // Ads
    int _adsOnLaunchTimeout = 3000;
    /**
     * Delay in milliseconds between a win, loss or custom event deciding to show an ad and
     * DisplayInterstitial actually running. The interstitialTimeout resource can override it.
     */
    int _interstitialTimeout = 400;
    /**
     * Static fallback timer armed by DisplayInterstitial. OnInterstitialSuccesfullyShowed cancels
     * it and nulls it, so this field reaches at most the most recently armed timer.
     */
    static Timer _interstitialFailCallbackTimer = null;
    /**
     * Set to 1 when an ad is scheduled and cleared by OnInterstitialHide. BxAds_IsAdShowing
     * reports it, and BxAds_ShowGetCoinsAd refuses to start while it is 1.
     */
    int _interstitialShowing = 0;
    /**
     * One-shot result of the last win or lose display. BxAds_wasAdShowed reads it and clears it.
     */
    boolean _interstitialShowed = false;
    int _showBannerInGame = 1;
    int _adsEnabled = 1;
    /**
     * Only chooses between two views when both banner ids were set. With a single view, its edge
     * is fixed when InitAdmob runs.
     */
    int _bannerPosition = 0; // 0 = up, 1 = down
    /**
     * Cleared by BxAds_EnterInGame when in-game banners are off. This turns ShowBanner into a
     * no-op until BxAds_ExitInGame sets it back.
     */
    int _canShowBanner = 1;
    /**
     * 1 makes BxAds_OnExit display an interstitial. Any other value fires only the exit close
     * callback.
     */
    int _adOnExit = 0;
    /**
     * Set to 1 by BxAds_OnExit and not cleared anywhere in this class. Once set, StartApp loads,
     * Facebook reloads and Play Games sign-ins are skipped.
     */
    int _adShowingOnExit = 0;

    /**
     * When this is not 1 on the very first launch, ShowAdsOnLaunch skips the launch ad and stores
     * 1, so every later launch shows it.
     */
    int _showInterstitialOnFirstLaunch = 1; // 0 = OFF,  1 = ON
    /**
     * Persistent launch number from RegisterLaunch, 1 on the first run. It gates the install
     * analytics event, the country request and the first-launch sign-in.
     */
    int _launchCount = 0;
    /**
     * Guards BxAds_OnLoaded so the launch ad is scheduled once per instance.
     */
    int _adsOnLaunchShowed = 0;
    /**
     * Set to 1 at the end of ConnectToAdsServer, even when the request or parsing failed.
     */
    int _adsServerRequestCompleted = 0;
    /**
     * Ad repeat counts, where 0 disables that rule. A nonzero _adRepeatPlay takes precedence and
     * counts wins and losses together. Otherwise wins use _adRepeatWin and losses use
     * _adRepeatDie.
     */
    int _adRepeatWin  = 0;
    int _adRepeatDie  = 0;
    int _adRepeatPlay = 0;
    int _adRepeatCustomEvent = 0;
    /**
     * When not 1, the launch still fires the load close callback without showing an ad.
     */
    int _adEnabledOnLaunch  = 1;
    /**
     * 1 pops a TEST AD dialog before each display. Through _testP1Connection it also shows dialogs
     * for partner decisions.
     */
    int _testMode = 0;

    /**
     * Used both as the intent data URI and as the recipient in BxAds_SendFeedback. A
     * feedback_email preference or server string entry replaces it.
     */
    String _feedbackEmail = "feedback@studio.example";
    String _feedbackSubject = "Switch the Box Feedback";
    /**
     * Becomes 1 when the server sent a dipwifi list, or after ConnectToAdsServer copied the plain
     * list into the Wi-Fi one.
     */
    int _dipwifiSetted = 0;

    int _countUserLike  = 0;
    int _countUserRate = 0;
    /**
     * _countGetCoins counts get-coins ads started in this instance and is compared against
     * _getCoinsMaxTimes.
     */
    int _countGetCoins  = 0;

    int _getCoinsAvailable = 0;
    /**
     * Static: the event whose ad flow is open. DisplayInterstitial and the rewarded path set it.
     * OnInterstitialHide picks the native callback from it and then resets it to NONE.
     */
    static adEvent _currentAdEvent = adEvent.NONE;

    /**
     * Event that triggered an ad. OnInterstitialHide has no native callback for ON_MORE_GAMES,
     * ON_CUSTOM_EVENT or NONE, and NONE marks that no flow is open.
     */
    public enum adEvent
    {
        ON_WIN,ON_LOSE,ON_LOADED,ON_EXIT,ON_MORE_GAMES,ON_CUSTOM_EVENT,ON_REWARDED,ON_GETCOINS,NONE
    }

    //Rewarded ad reward
    int _adReward = 0;
    /**
     * Set by the networks' reward callbacks and consumed by BxAds_GetAdReward.
     */
    boolean _adRewardAvailable = false;

    // Publisher Ids
    int _facebookControl = 1;
    /**
     * When 1, closing a rewarded ad also restarts the ad-by-time window, as any interstitial close
     * does. 0 leaves the window running across rewarded ads.
     */
    int _rewardedResetTimer = 1; //ON
    String _chartboostId = "";
    String _chartboostKey = "";
    String _tapJoyId = "";
    String _tapJoyKey = "";
    String _heyzapId = "";
    /**
     * The AdMob ids start non-empty, so InitAdmob builds both banner views unless resources or
     * preferences supply an empty id.
     */
    String _admobBannerOneId = "YOUR_ADMOB_BANNER_ONE_ID";
    String _admobBannerTwoId = "YOUR_ADMOB_BANNER_TWO_ID";
    String _admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    String _unityAdsId = "YOUR_UNITY_ADS_GAME_ID";
    /**
     * Unity Ads placement ids, passed to UnityAds.isReady and UnityAds.show.
     */
    String _unityAdRewardedZoneId = "rewardedVideoZone";
    String _unityAdInterstitialZoneId = "defaultVideoAndPictureZone";
    String _flurryKey = "";
    String _startAppDevId = "";
    String _startAppAppId = "";
    String _analyticsId = "";
    String _fBInterstitialOnGameId = "";
    String _fBInterstitialOnLoadedId = "";
    String _fBInterstitialOnExitId = "";
    String _fBInterstitialOnGetCoinsId = "";
    String _adColonyAppId = "";
    String _adColonyRewardedZoneId = "";
    String _adColonyInterstitialZoneId = "";
    /**
     * Passed unchanged to AdColony.configure.
     */
    String AdColonyClientOptions = "";

    // Unity Ads
    boolean _unityAdsActive = false;

    // GetCoins
    int _getCoinsEnabled = 0;
    /**
     * 0 or below means get-coins ads are not capped.
     */
    int _getCoinsMaxTimes = 0;

    // User Rate/Like Request
    int _userLikeRequestEnabled = 0;
    int _userLikeFrequency = 2;
    int _userRateRequestEnabled = 1; // OFF= 0  ON = 1
    int _userRateFrequency = 0;
    int _userRateLaunch = 2;
    /**
     * Set when the rate dialog opens. The next BxAds_OnDie then skips its ad and clears the flag;
     * BxAds_ShowRateRequest also clears it on entry.
     */
    boolean _isRateRequestShowing = false;
    /**
     * Limits BxAds_ShowRateRequest to one dialog per instance.
     */
    int rateRequestAlreadySended = 0;

    /**
     * Scheduling state for BxAds_isRateAvailable. _rateCounter persists across launches and counts
     * calls, not sessions.
     */
    private int _rateEnabled = 0;
    private int _rateSessionRepeats = 0;
    private int _rateCounter = 0;
    private int _rateSessionFrequency = 20;
    /**
     * Set by BxAds_hasRated. It blocks the periodic prompts unless _shouldRepeatRate is nonzero.
     */
    private int _alreadyRated = 0;
    private int _shouldRepeatRate = 0;
    /**
     * The counter value at which BxAds_isRateAvailable returns true without any other check.
     */
    private int _firstRate=0;

    // P2 Variables
    int _tjoyConnected = 0;

    // P1 Variables
    int _tapJoyInitialized = 0;
    /**
     * Last value requested through ShowBanner while banners were allowed; BxAds_IsBannerShowing
     * reports it.
     */
    int _showingBanner = 0;
    /**
     * Copied from _testMode in LoadBxSettings. At 1 it shows dialogs for partner initialization
     * and partner decisions.
     */
    int _testP1Connection = 0;

    // P3 Variables
    int _p3Flurry = 1;
    int _notificationServiceInterval = 60;

    // Google Play Game Services
    private int _googlePlayGamesAvailable = 1;
    /**
     * Armed only by OnAdsServerRequestCompleted on the first launch. The first
     * GooglePlayServicesLogin that passes its checks disarms it, so the many ad-close handlers
     * calling that method start at most one sign-in per arming.
     */
    private int _googlePlayShouldLogin = 0;
    private int _googlePlayLoginOnFirstLaunch = 1;
    /**
     * Persisted counter incremented by BxAds_IsGPGAvailable. _GPGLoginSessionFrequency below is
     * the modulus that decides when a prompt is offered.
     */
    private int _GPGLoginSessionCount = 0;
    private int _GPGLoginSessionFrequency = 5;
    /**
     * Limits BxAds_IsGPGAvailable to one true result, and one counter increment sequence, per
     * instance.
     */
    private boolean _GPGAlreadyLogged = false;

    // Google Analytics
    boolean _analyticsAvailable = false;
    /**
     * Null until InitGoogleAnalytics finds an id, and null again after DestroyGoogleAnalytics.
     * SendGoogleAnalyticsEvent checks both this and _analyticsAvailable.
     */
    Tracker _analyticsTracker = null;

    // SuperSonic Ads
    private Supersonic _mMediationAgent = null;
    private SSAAdvertiser _mSSAAdvertiser = null;
    private boolean _supersonicAdsInitialiced = false;

    // AppLovin Ads
    boolean AppLovinInitialized = false;
    /**
     * The rewarded flag is set by the preload listener. Both availability checks also ask the SDK
     * whether an ad is ready.
     */
    boolean AppLovinInterstitialAvailable = false;
    boolean AppLovinReweardedAdAvailable = false;

    AppLovinIncentivizedInterstitial AppLovinRewardedAd = null;

    // AdColony Ads
    AdColonyVideoAd _adColonyInterstitialAd = null;
    AdColonyV4VCAd  _adColonyRewardedAd = null;
    /**
     * True only after AdColony.configure ran with a non-empty app id. The pause, resume and zone
     * checks depend on it.
     */
    boolean _adColonyInitialized = false;
    /**
     * Shared V4VC listener, registered once in InitAdColony. A successful reward marks the reward
     * as available for BxAds_GetAdReward.
     */
    AdColonyV4VCListener adColonyListener = new AdColonyV4VCListener() {
        @Override
        public void onAdColonyV4VCReward(AdColonyV4VCReward reward) // Use reward data to reward the user
        {
            if (reward.success())
            	BxAds.this.SetAdRewardAvailable();
        }
    };

    // FB Interstitials
    private FBInterstitial _fBInterstitialOnLoaded = null;
    /**
     * One wrapper per placement. Each stays null when its placement id is empty, which the
     * availability checks test for.
     */
    private FBInterstitial _fBInterstitialOnGame = null;
    private FBInterstitial _fBInterstitialOnExit = null;
    private FBInterstitial _fBInterstitialOnGetCoins = null;

    /**
     * Wraps one Facebook interstitial placement. It starts loading at construction and tracks
     * readiness in _available through its listener. It reloads after each dismissal unless the app
     * is exiting, and reports display and dismissal to the shared interstitial handlers.
     */
    class FBInterstitial {

        private com.facebook.ads.InterstitialAd _interstitial;
        /**
         * True from onAdLoaded until the ad is displayed, or until DisplayInterstitial's fallback
         * marks it false.
         */
        private boolean _available;

        public FBInterstitial(String placementId){

            // The listener is attached before the first loadAd below so that the load result is
            // received.
            _interstitial = new com.facebook.ads.InterstitialAd(LoaderActivity.m_Activity, placementId);

            // Set listeners for the Interstitial Ad
            _interstitial.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    // Cleared on display so the same ad is not offered again before the reload
                    // that follows dismissal.
                    _available = false;

                    // Cancels DisplayInterstitial's fallback timer, so the flow now waits for the
                    // dismissal.
                    OnInterstitialSuccesfullyShowed();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                    // Fires the native close callback for the current event.
                    OnInterstitialHide();

                    // After BxAds_OnExit no reload or sign-in is started.
                    if (_adShowingOnExit != 1) {

                        BxAds.this.GooglePlayServicesLogin();

                        try {

                            // Starts loading the next ad, and onAdLoaded sets _available again.
                            // Exceptions are ignored, so a failed load only leaves the placement
                            // unavailable.
                            _interstitial.loadAd();

                        } catch (Exception e) {

                        }
                    }

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError error) {

                    // Errors leave _available unchanged. If a show produced no callback,
                    // DisplayInterstitial's fallback timer closes the flow.
                    BxLog("FB - FBInterstitial - onError");

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                    _available = true;

                    BxLog("FB - FBInterstitial - onAdLoaded");

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                    // Ad clicked callback
                }
            });

            try {

                // Initial load. Failures are swallowed and the placement simply stays unavailable.
                _interstitial.loadAd();

            } catch (Exception e) {

            }
        }

        public com.facebook.ads.InterstitialAd getInterstitial() {

            return _interstitial;
        }

        public void setInterstitial(com.facebook.ads.InterstitialAd interstitial) {

            _interstitial = interstitial;
        }

        public boolean isAvailable() {

            return _available;
        }

        public void setAvailable(boolean available) {

            _available = available;
        }

        /**
         * Exceptions from show are swallowed. The fallback timer armed by DisplayInterstitial then
         * completes the flow.
         */
        public void Show() {

            try {

                _interstitial.show();

            } catch (Exception e) {

            }
        }

        /**
         * Called from DestroyFBAudience during exit.
         */
        public void Destroy() {

            _interstitial.destroy();
        }
    };

    // StartApp Ads
    boolean _startAppInterstitialAdAvailable = false;
    boolean _startAppRewardedAdAvailable = false;
    boolean _startAppInitialized = false;
    /**
     * The interstitial object is created in InitStartApp on the UI thread. The rewarded object is
     * only used where it is non-null.
     */
    private StartAppAd _startAppInterstitialAd = null;
    private StartAppAd _startAppRewardedAd = null;

    // Heyzap Ads
    boolean _heyzapOnExit = false;
    /**
     * Set after HeyzapAds.start; HeyzapAds_Display does nothing until then.
     */
    boolean _heyzapActive = false;

    boolean _chartboostInitialized = false;
    /**
     * The top banner when both ids exist. Otherwise it is the only banner, attached at whichever
     * edge had an id.
     */
    AdView _admobOneView = null;
    AdView _admobTwoView = null;
    /**
     * 1 when both banner ids are non-empty; ShowAdmobBanner then toggles between the two views.
     */
    int _bothBanners = 0;
    Location _currentLocation = null;
    /**
     * Recreated after every show by InitAdMobInterstitial. _isAdMobInterstitialAvailable tracks
     * whether the current object has loaded.
     */
    InterstitialAd _adMobInterstitial = null;

    boolean _isAdMobInterstitialAvailable = false;

    /**
     * True when DisplayInterstitial picked Facebook for the current display. The fallback task
     * reads it.
     */
    boolean _facebookShowing = false;

    /**
     * Per-instance counters for losses, wins and custom events. While the time-based rule is
     * active, wins and losses are not counted.
     */
    int _countOnDie = 0;
    int _countOnWin = 0;
    int _countOnCustomEvent = 0;

    // Server Saved Values
    int _useP1 = -1;
    /**
     * Each of the three is -1 when undecided, 0 when off and 1 when on. They are stored as
     * use_p1..use_p3, and once decided, the server percentage is no longer rolled.
     */
    int _useP2 = -1;
    int _useP3 = -1;

    /**
     * Rate prompts granted in this instance. For the periodic rule it is capped by
     * _rateSessionRepeats.
     */
    int _ratedThisSessionCounter = 0;

    //Google Play Games Lifecycle
    protected final String GPLAYTAG = "G_CLOUD_SAVE";
    /**
     * How many conflict resolutions BxAds_saveGameOnCloud follows with another round before it
     * forces a failure status.
     */
    private final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    /**
     * Save and load both open this name, so they address the same cloud slot.
     */
    private String mCurrentSaveName = "SwitchtheBox";
    /**
     * -1 while a save is pending or before any save, -2 when Play Games is disabled, and otherwise
     * the status code returned by the save task.
     */
    private static int _saveOnCloudResult = -1;
    /**
     * Bytes read by the last load. It is cleared at the start of each load and stays null unless
     * the read succeeds.
     */
    private static byte[] _dataBufferFromCloud = null;
    /**
     * 0 while loading or after a failure, -2 when not signed in, otherwise the loaded byte count.
     */
    private static int mSaveGameDataSize = 0;
    /**
     * Reference to the last loaded snapshot, kept after discardAndClose.
     */
    private Snapshot m_snapshot = null;

    /**
     * Wall-clock milliseconds that start the ad-by-time window; 0 means the window has not
     * started.
     */
    private long first_time=0;
    /**
     * In seconds. A nonzero value switches win and loss ads from counts to elapsed time.
     */
    private int _adRepeatByTime=0;

    private int getStringCount = 0;

    /**
     * Native callbacks. OnInterstitialHide calls at most one close callback per flow, so the game
     * can resume after an ad or after its absence.
     */
    static native void native_adOnLoseCloseCallback();
    static native void native_adOnWinCloseCallback();
    static native void native_adOnExitCloseCallback();
    static native void native_adOnLoadCloseCallback();
    static native void native_adOnGetCoinsCloseCallback();
    /**
     * Called by OnAdsServerRequestCompleted once the server configuration pass has ended.
     */
    static native void native_adsServerRequestCompletedCallback();

    static native void native_adOnRewardedCloseCallback();

    /**
     * Fired from the AsyncTask's onPostExecute after the result or buffer is set. The load
     * callback also fires on a failed open. The save callback fires only when a save task actually
     * ran.
     */
    static native void native_SaveOnCloudCompletedCallback();
    static native void native_LoadOnCloudCompletedCallback();

    // Runs the ads server request off the UI thread.
    private class AsyncRequest extends AsyncTask<Context, Integer, Long> {

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(Long result) {
        }

        /**
         * Runs the whole server exchange on the background thread, including preference writes and
         * partner initialization. All exceptions are swallowed and the result is a constant.
         */
        protected Long doInBackground(Context... context) {

            try {

                ConnectToAdsServer();

            } catch (Exception e) {

            }

            return 1L;
        }
    }

    /**
     * Helper methods for using Google Analytics
     */
    void InitGoogleAnalytics() {

        // Create the tracker if an analytics id is configured.
        String appId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("google_analytics_id", _analyticsId);

        // The preference overrides the field default. An empty id leaves analytics off and turns
        // every SendGoogleAnalyticsEvent call into a no-op.
        if (appId != null && !"".equals(appId)) {

            _analyticsTracker = GoogleAnalytics.getInstance(LoaderActivity.m_Activity).newTracker(appId);

            _analyticsAvailable = true;

            // RegisterLaunch has run by now, and _launchCount is 1 only on the first launch, so
            // the install event is sent only then.
            if (_launchCount == 1)
                SendGoogleAnalyticsEvent("Install", "Launch", "First Launch", "First Launch");
        }
    }

    // Description: If an analytics id is configured, Google Analytics is enabled and it is used to track significant user events.
    // Arguments:
    //           - name: String object with any possible name that will appear in google analytics as a section
    //           - category: string object with the category you want to group your data
    void SendGoogleAnalyticsEvent(String name, String category, String action, String label) {

        if (_analyticsAvailable && _analyticsTracker != null) {

            // The screen name is set for the app-view hit and the event hit. It is then cleared so
            // later hits on this tracker carry no screen name.
            _analyticsTracker.setScreenName(name);

            _analyticsTracker.send(new HitBuilders.AppViewBuilder().build());

            _analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

            _analyticsTracker.setScreenName(null);

            Log.i("GoogleAnalytics", "SendEvent");

        }
    }

    /**
     * Dispatches pending hits and drops the tracker
     */
    void DestroyGoogleAnalytics() {

        if (_analyticsAvailable && _analyticsTracker != null) {

            // Pushes locally queued hits before the tracker reference is dropped on exit.
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(LoaderActivity.m_Activity);

            googleAnalytics.dispatchLocalHits();

            _analyticsTracker = null;
        }
    }

    /**
     *  SuperSonicAds Methods
     */
    private void InitSupersonicAds() {

        // Below Honeycomb nothing is initialized and _supersonicAdsInitialiced stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Set your mediation agent provider
            _mMediationAgent = SupersonicFactory.getInstance();

            _mSSAAdvertiser = SSAFactory.getAdvertiserInstance();

            _mSSAAdvertiser.reportAppStarted(LoaderActivity.m_Activity);

            _supersonicAdsInitialiced = true;

            if (_testP1Connection == 1) {

                ShowMsgBox("Connect Supersonic", "Succesful");
            }
        }
    }

    static private void SupersonicAdsOnResume() {

    }

    static private void SupersonicAdsOnPause() {

    }

    /**
     *  AppLovin Methods
     */
    private void InitAppLovin() {

        BxLog("APPLOVIN - InitAppLovin");

        // Initializes the SDK on the calling thread, then marks it ready for the availability
        // checks.
        AppLovinSdk.initializeSdk(LoaderActivity.m_Activity);

        AppLovinInitialized = true;

        // Display and hide listeners feed the shared handlers, which cancel the fallback timer and
        // fire the close callback.
        AppLovinInterstitialAd.create(AppLovinSdk.getInstance(LoaderActivity.m_Activity),LoaderActivity.m_Activity).setAdDisplayListener(new AppLovinAdDisplayListener() {
			
			@Override
			public void adHidden(AppLovinAd ad) {

				BxLog("APPLOVIN - Interstitial - adHidden");
				
				OnInterstitialHide();
			}
			
			@Override
			public void adDisplayed(AppLovinAd ad) {

				BxLog("APPLOVIN - Interstitial - adDisplayed");
				
				OnInterstitialSuccesfullyShowed();
			}
		});
        
        // Starts preloading the first rewarded ad right after initialization.
        LoadAppLovinRewardedAd();
    }

    private void LoadAppLovinRewardedAd() {
        
    	// A fresh incentivized object is created on each call, replacing the previous one.
    	AppLovinRewardedAd = AppLovinIncentivizedInterstitial.create(LoaderActivity.m_Activity);
    	
        AppLovinRewardedAd.preload(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {

                // Combined with isAdReadyToDisplay in IsAppLovinRewardedAdAvailable.
                AppLovinReweardedAdAvailable = true;

                BxLog("APPLOVIN - LoadAppLovinRewardedAd() - adReceived");
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                AppLovinReweardedAdAvailable = false;

                BxLog("APPLOVIN - LoadAppLovinRewardedAd() - failedToReceiveAd");

                BxLog("APPLOVIN - LoadAppLovinRewardedAd() - failedToReceiveAd - errorCode: " + errorCode);
            }

        });
    }

    private void ShowAppLovinRewardedAd() {

        if (IsAppLovinRewardedAdAvailable()) {

            AppLovinRewardedAd.show(LoaderActivity.m_Activity, new AppLovinAdRewardListener() {

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - userDeclinedToViewAd");
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map response) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - userOverQuota");
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map response) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - userRewardRejected");
                }

                @Override
                public void userRewardVerified(AppLovinAd ad, Map response) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - userRewardVerified");
                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int errorCode) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - validationRequestFailed");
                }

            }, new AppLovinAdVideoPlaybackListener() {

                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - videoPlaybackBegan");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - videoPlaybackEnded");

                    // The reward depends only on the video being fully watched. The verification
                    // callbacks above are only logged.
                    if (fullyWatched) {

                        BxAds.this.SetAdRewardAvailable();
                    }
                }

            }, new AppLovinAdDisplayListener() {

                @Override
                public void adDisplayed(AppLovinAd ad) {

                    OnInterstitialSuccesfullyShowed();

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - adDisplayed");
                }

                @Override
                public void adHidden(AppLovinAd ad) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - adHidden");

                    OnInterstitialHide();

                    // Preloads the next rewarded ad once this one closes.
                    LoadAppLovinRewardedAd();
                }

            }, new AppLovinAdClickListener() {

                @Override
                public void adClicked(AppLovinAd ad) {

                    BxLog("APPLOVIN - ShowAppLovinRewardedAd() - adClicked");
                }

            });
        }
    }

    private void ShowAppLovinInterstitial() {

        if (IsAppLovinInterstitialAvailable()) {

            AppLovinInterstitialAd.show(LoaderActivity.m_Activity);
        }
    }

    private boolean IsAppLovinInterstitialAvailable() {

        // The SDK is not queried before InitAppLovin has run.
        if (AppLovinInitialized) {

            return AppLovinInterstitialAd.isAdReadyToDisplay(LoaderActivity.m_Activity);
        }

        return false;
    }

    private boolean IsAppLovinRewardedAdAvailable() {

        // Requires both the preload flag and the SDK's own readiness.
        if (AppLovinInitialized && AppLovinReweardedAdAvailable) {

            return AppLovinRewardedAd.isAdReadyToDisplay();
        }

        return false;
    }

    /**
     *  AdColony Methods
     */
    private void InitAdColony() {

        // Preferences override the field values that LoadBxsettingsFromResource filled in.
        _adColonyAppId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("AdColonyAppId", _adColonyAppId);

        _adColonyInterstitialZoneId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("AdColonyInterstitialZoneId", _adColonyInterstitialZoneId);

        _adColonyRewardedZoneId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("AdColonyRewardedZoneId", _adColonyRewardedZoneId);

        AdColonyClientOptions = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("AdColonyClientOptions", AdColonyClientOptions);

        // Both zones are registered so that availability events arrive for each of them.
        String[] zoneIds = {_adColonyInterstitialZoneId, _adColonyRewardedZoneId};

        // Without an app id nothing is configured, and the pause, resume and zone checks see
        // _adColonyInitialized false.
        if (_adColonyAppId != null && !"".equals(_adColonyAppId)) {

            AdColony.configure(LoaderActivity.m_Activity, AdColonyClientOptions, _adColonyAppId, zoneIds);

            _adColonyInitialized = true;

            AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {

                @Override
                public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {

                    // Zone ids are compared ignoring case. Interstitial availability is only
                    // logged.
                    if (zone_id.compareToIgnoreCase(_adColonyInterstitialZoneId) == 0) {

                        if (available) {

                            BxLog("ADCOLONY - INTERSTITIAL AVAILABLE");

                        } else {

                            BxLog("ADCOLONY - INTERSTITIAL UNAVAILABLE");
                        }

                    } else if (zone_id.compareToIgnoreCase(_adColonyRewardedZoneId) == 0) {

                        if (available) {

                            BxLog("ADCOLONY - REWARDED AVAILABLE");

                            // A fresh rewarded ad object is created each time the rewarded zone
                            // reports that it is available.
                            AdColonyLoadRewardedAd();

                        } else {

                            BxLog("ADCOLONY - REWARDED UNAVAILABLE");
                        }
                    }
                }
            });

            AdColony.addV4VCListener(adColonyListener);
        }
    }

    private void AdColonyLoadInterstitial() {

        BxLog("AdColonyLoadInterstitial() - START");

        _adColonyInterstitialAd = new AdColonyVideoAd(_adColonyInterstitialZoneId);

        _adColonyInterstitialAd.withListener(new AdColonyAdListener() {

            @Override
            public void onAdColonyAdStarted(AdColonyAd ad) {

            }

            @Override
            public void onAdColonyAdAttemptFinished(AdColonyAd ad) {

                BxLog("AdColonyLoadRewardedAd() - onAdColonyAdAttemptFinished");

                // A new ad object is prepared before the close callback fires, so the next show
                // has one to use.
                AdColonyLoadInterstitial();

                OnInterstitialHide();
            }

        });
    }

    private void AdColonyLoadRewardedAd() {

        BxLog("AdColonyLoadRewardedAd() - START");

        _adColonyRewardedAd = new AdColonyV4VCAd(_adColonyRewardedZoneId);

        _adColonyRewardedAd.withListener(new AdColonyAdListener() {

            @Override
            public void onAdColonyAdStarted(AdColonyAd ad) {

                // The rewarded start cancels the fallback timer, like any displayed interstitial.
                OnInterstitialSuccesfullyShowed();
            }

            @Override
            public void onAdColonyAdAttemptFinished(AdColonyAd ad) {

                BxLog("AdColonyLoadRewardedAd() - onAdColonyAdAttemptFinished");

                // Replaces the finished ad object. The reward itself arrives separately through
                // the V4VC listener.
                AdColonyLoadRewardedAd();

                OnInterstitialHide();

                BxAds.this.GooglePlayServicesLogin();
            }

        });
    }

    void ShowAdColonyInterstitial() {

        if (_adColonyInterstitialAd != null && _adColonyInterstitialAd.isReady()) {

            _adColonyInterstitialAd.show();

        } else {

            BxLog("AdColony Interstitial Ad not ready.");

            BxLog("Interstitial zone status = " + AdColony.statusForZone(_adColonyInterstitialZoneId));
        }
    }

    void ShowAdColonyRewardedAd() {

        if (_adColonyRewardedAd != null && _adColonyRewardedAd.isReady()) {

            _adColonyRewardedAd.show();

        } else {

            BxLog("AdColony Rewarded Ad not ready.");

            BxLog("Rewarded zone status = " + AdColony.statusForZone(_adColonyRewardedZoneId));
        }
    }

    public int IsAdColonyZoneAvailable(String zone_id) {

        BxLog("IsAdColonyZoneAvailable() - Interstitial zone status = " + AdColony.statusForZone(_adColonyInterstitialZoneId));

        if (_adColonyInitialized) {

            // compareToIgnoreCase returns 0 only for a status of "active" in any letter case, so
            // callers test for 0. The -1 below means AdColony was not initialized.
            return AdColony.statusForZone(zone_id).compareToIgnoreCase("active");
        }

        return -1;
    }

    public boolean IsAdColonyInterstitialAvailable() {

        if (IsAdColonyZoneAvailable(_adColonyInterstitialZoneId) == 0 && _adColonyInterstitialAd != null && _adColonyInterstitialAd.isReady()) {

            return true;
        }

        return false;
    }

    public boolean IsAdColonyRewardedAvailable() {

        if (IsAdColonyZoneAvailable(_adColonyRewardedZoneId) == 0 && _adColonyRewardedAd.isReady()) {

            return true;
        }

        return false;
    }

    private void adColonyOnPause() {

        if (_adColonyInitialized) {

            AdColony.pause();

        }
    }

    private void adColonyOnResume() {

        if (_adColonyInitialized) {

            AdColony.resume(LoaderActivity.m_Activity);

        }
    }

    /**
     * FB Interstitial Methods
     */
    private void InitFBInterstitials() {

        // Each placement id comes from preferences, which the server can set through
        // SETSTRINGPROP, and falls back to the field. An empty id leaves that wrapper null.
        String fBInterstitialOnLoadedId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("fb_interstitial_on_loaded_id", _fBInterstitialOnLoadedId);

        if (fBInterstitialOnLoadedId != null && !"".equals(fBInterstitialOnLoadedId)) {

            _fBInterstitialOnLoaded = new FBInterstitial(fBInterstitialOnLoadedId);
        }

        String fBInterstitialOnGameId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("fb_interstitial_on_game_id", _fBInterstitialOnGameId);

        if (fBInterstitialOnGameId != null && !"".equals(fBInterstitialOnGameId)) {

            _fBInterstitialOnGame = new FBInterstitial(fBInterstitialOnGameId);
        }

        String fBInterstitialOnExitId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("fb_interstitial_on_exit_id", _fBInterstitialOnExitId);

        if (fBInterstitialOnExitId != null && !"".equals(fBInterstitialOnExitId)) {

            _fBInterstitialOnExit = new FBInterstitial(fBInterstitialOnExitId);
        }
    }

    /**
     * Returns 1 or 0 rather than a boolean. ON_LOSE, ON_WIN, ON_MORE_GAMES and ON_CUSTOM_EVENT
     * share the on-game placement, while ON_GETCOINS, ON_REWARDED and NONE fall through to 0.
     */
    private int IsFBInterstitialAvailable() {

        switch (_currentAdEvent) {

            case ON_LOSE:

                if (_fBInterstitialOnGame != null && _fBInterstitialOnGame.isAvailable()) {

                    return 1;
                }

                break;

            case ON_WIN:

                if (_fBInterstitialOnGame != null && _fBInterstitialOnGame.isAvailable()) {

                    return 1;
                }

                break;

            case ON_EXIT:

                if (_fBInterstitialOnExit != null && _fBInterstitialOnExit.isAvailable()) {

                    return 1;
                }

                break;

            case ON_LOADED:

                if (_fBInterstitialOnLoaded != null && _fBInterstitialOnLoaded.isAvailable()) {

                    return 1;
                }

                break;

            case ON_MORE_GAMES:

                if (_fBInterstitialOnGame != null && _fBInterstitialOnGame.isAvailable()) {

                    return 1;
                }

                break;

            case ON_CUSTOM_EVENT:

                if (_fBInterstitialOnGame != null && _fBInterstitialOnGame.isAvailable()) {

                    return 1;
                }

                break;
        }

        return 0;
    }

    private void ShowFBInterstitial() {

        BxLog("ShowFBInterstitial() - _currentAdEvent: " + _currentAdEvent);

        // Uses the same event-to-placement mapping as IsFBInterstitialAvailable, which
        // DisplayInterstitial checks before calling this.
        switch (_currentAdEvent) {

            case ON_LOSE:

                _fBInterstitialOnGame.Show();

                BxLog("ShowFBInterstitial() - _fBInterstitialOnGame.Show()");

                break;

            case ON_WIN:

                _fBInterstitialOnGame.Show();

                BxLog("ShowFBInterstitial() - _fBInterstitialOnGame.Show()");

                break;

            case ON_EXIT:

                _fBInterstitialOnExit.Show();

                BxLog("ShowFBInterstitial() - _fBInterstitialOnExit.Show()");

                break;

            case ON_MORE_GAMES:

                if (_fBInterstitialOnGame != null) {

                    _fBInterstitialOnGame.Show();
                }

                break;

            case ON_LOADED:

                _fBInterstitialOnLoaded.Show();

                BxLog("ShowFBInterstitial() - _fBInterstitialOnLoaded.Show()");

                break;

            case ON_CUSTOM_EVENT:

                if (_fBInterstitialOnGame != null) {

                    _fBInterstitialOnGame.Show();
                }

                break;
        }
    }

    private void DestroyFBAudience() {

        if (_fBInterstitialOnGame != null) {

            _fBInterstitialOnGame.Destroy();
        }

        if (_fBInterstitialOnLoaded != null) {

            _fBInterstitialOnLoaded.Destroy();
        }

        if (_fBInterstitialOnExit != null) {

            _fBInterstitialOnExit.Destroy();
        }
    }

    /**
     * Returns false, so a facebook entry in the get-coins list never qualifies in
     * BxAds_IsGetCoinsAvailable.
     */
    private boolean IsFBGetCoinsInterstitialAvailable() {

        return false;
    }

    void InitStartApp() {

        final String devid = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("startappdev_id", _startAppDevId);

        final String appid = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("startappapp_id", _startAppAppId);

        // Both ids must be non-empty. Otherwise StartApp stays uninitialized and its availability
        // checks return false.
        if (devid != null && !"".equals(devid) && appid != null && !"".equals(appid)) {

            // SDK setup and the ad object are created on the UI thread. _startAppInitialized
            // becomes true only inside that posted task.
            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    StartAppSDK.init(LoaderActivity.m_Activity, devid, appid, false);

                    _startAppInterstitialAd = new StartAppAd(LoaderActivity.m_Activity);

                    _startAppInitialized = true;

                    LoadStartAppAd();
                }
            });
        }
    }

    void LoadStartAppAd() {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

            @Override
            public void run() {

                // No load is started once BxAds_OnExit has set the exit flag.
                if (_startAppInterstitialAd != null && _adShowingOnExit == 0) {

                   _startAppInterstitialAd.loadAd(new StartAppLoadInterstitialListener());
                }

                if (_startAppRewardedAd != null && _adShowingOnExit == 0) {

                    _startAppRewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new StartAppLoadVideoListener());
                }
            }
        });
    }

    class StartAppLoadInterstitialListener implements AdEventListener {

        @Override
        public void onFailedToReceiveAd(Ad ad) {

            BxLog("STARTAPP - onFailedToReceiveAd");

            _startAppInterstitialAdAvailable = false;
        }

        @Override
        public void onReceiveAd(Ad ad) {

            BxLog("STARTAPP - onReceiveAd");

            _startAppInterstitialAdAvailable = true;
        }
    }

    class StartAppLoadVideoListener implements AdEventListener {

        @Override
        public void onFailedToReceiveAd(Ad ad) {

            _startAppRewardedAdAvailable = false;

            BxLog("STARTAPP - StartAppLoadVideoListener - onFailedToReceiveAd");
        }

        @Override
        public void onReceiveAd(Ad ad) {

            _startAppRewardedAdAvailable = true;

            BxLog("STARTAPP - StartAppLoadVideoListener - onReceiveAd");
        }
    }

    void ShowStartAppInterstitial() {

        if (_startAppInterstitialAd != null) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    // A tag is passed to showAd for each event; ON_REWARDED and NONE keep
                    // "not_defined".
                    String showType = "not_defined";

                    switch (_currentAdEvent) {

                        case ON_LOSE:

                            showType = "on_lose";

                            break;

                        case ON_WIN:

                            showType = "on_win";

                            break;

                        case ON_EXIT:

                            showType = "on_exit";

                            break;

                        case ON_MORE_GAMES:

                            showType = "on_moregames";

                            break;

                        case ON_LOADED:

                            showType = "on_loaded";

                            break;

                        case ON_CUSTOM_EVENT:

                            showType = "on_customevent";

                            break;

                        case ON_GETCOINS:

                            showType = "on_getcoins";

                            break;
                    }

                    _startAppInterstitialAd.showAd(showType, new StartAppShowInterstitialListener());
                }
            });
        }
    }

    class StartAppShowInterstitialListener implements AdDisplayListener {

        @Override
        public void adHidden(Ad ad) {

            // Fires the close callback first, then the deferred sign-in, then the next load.
            OnInterstitialHide();

            BxAds.this.GooglePlayServicesLogin();

            LoadStartAppAd();
        }

        @Override
        public void adDisplayed(Ad ad) {

            OnInterstitialSuccesfullyShowed();

            // Cleared on display. The reload after hide sets it again through the load listener.
            _startAppInterstitialAdAvailable = false;
        }

        @Override
        public void adClicked(Ad ad) {

        }

        @Override
        public void adNotDisplayed(Ad ad) {

        }
    }

    void ShowStartAppRewardedAd() {

        if (_startAppRewardedAd != null) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    _startAppRewardedAd.setVideoListener(new StartAppShowVideoListener());

                    _startAppRewardedAd.showAd();
                }
            });
        }
    }

    class StartAppShowVideoListener implements VideoListener {

        @Override
        public void onVideoCompleted() {

            // Completion both grants the reward and closes the flow through OnInterstitialHide.
            BxAds.this.SetAdRewardAvailable();

            BxAds.this.GooglePlayServicesLogin();

            OnInterstitialHide();

            _startAppRewardedAdAvailable = false;
        }
    }

    boolean IsStartAppInterstitialAdAvailable() {

        if (_startAppInitialized) {

            return _startAppInterstitialAdAvailable;

        }

        return false;
    }

    boolean IsStartAppRewardedAdAvailable() {

        if (_startAppInitialized) {

            return _startAppRewardedAdAvailable;

        }

        return false;
    }

    /**
     * Posts to the UI thread, and ReportInAppToStartApp posts again, so the report runs on a later
     * UI-loop turn.
     */
    public void ReportInApp(final double price) {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run() {

                ReportInAppToStartApp(price);

            }

        });
    }

    void ReportInAppToStartApp(double price) {

        // Ignored until StartApp has finished initialization.
        if (_startAppInitialized) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    StartAppSDK.inAppPurchaseMade(LoaderActivity.m_Activity);
                }
            });
        }
    }

    public void StartAppOnPause() {

        if (_startAppInitialized && _startAppInterstitialAd != null) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                   _startAppInterstitialAd.onPause();
                   _startAppRewardedAd.onPause();
                }
            });
        }


    }

    public void StartAppOnResume() {

        if (_startAppInitialized && _startAppInterstitialAd != null) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    _startAppInterstitialAd.onResume();
                    _startAppRewardedAd.onResume();

                }
            });

        }
    }

    /**
     *  Unity Ads Methods
     */
    static public void UnityAdsOnResume() {

        // Called in BxAds_OnResume()
    }

    /**
     * Routes Unity Ads events into the shared handlers. Start cancels the fallback timer. Finish
     * grants a reward only for a completed rewarded show, then closes the flow and triggers the
     * deferred sign-in.
     */
    private class CustomUnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

            BxLog("UNITYADS - CustomUnityAdsListener - onUnityAdsReady()");
        }

        @Override
        public void onUnityAdsStart(String placementId) {

            BxLog("UNITYADS - CustomUnityAdsListener - onUnityAdsStart()");

            OnInterstitialSuccesfullyShowed();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            BxLog("UNITYADS - CustomUnityAdsListener - onUnityAdsFinish()");

            // One listener serves both placements, so unityAdsRewardedFlag tells a rewarded show
            // from an interstitial. It is cleared after every finish.
            if (unityAdsRewardedFlag && finishState == UnityAds.FinishState.COMPLETED) {

                BxAds.this.SetAdRewardAvailable();
            }

            unityAdsRewardedFlag = false;

            OnInterstitialHide();

            BxAds.this.GooglePlayServicesLogin();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            BxLog("UNITYADS - CustomUnityAdsListener - onUnityAdsError()");
        }
    }

    public void InitUnityAds() {

        // Reads the game id from the applifier_id preference, falling back to the field.
        final String unityAdsId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("applifier_id", _unityAdsId);

        if (unityAdsId != null && !"".equals(unityAdsId)) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    UnityAds.initialize(LoaderActivity.m_Activity, unityAdsId, new CustomUnityAdsListener());

                    // Set on the UI thread after initialize returns.
                    _unityAdsActive = true;

                    unityAdsRewardedFlag = false;
                }
            });
        }
    }

    boolean IsUnityAdsInterstitialAvailable()  {

        return UnityAds.isReady(_unityAdInterstitialZoneId);
    }

    boolean IsUnityAdsRewardedAvailable() {

        return UnityAds.isReady(_unityAdRewardedZoneId);
    }

    public void ShowUnityAds() {

        BxLog("ShowUnityAds - interstitial");

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

            @Override
            public void run() {

                UnityAds.show(LoaderActivity.m_Activity, _unityAdInterstitialZoneId);


            }
        });

    }

    /**
     * Set only by ShowRewardedUnityAds; read and cleared by the listener's finish callback.
     */
    boolean unityAdsRewardedFlag;

    public void ShowRewardedUnityAds() {

        BxLog("DEV - ShowRewardedUnityAds()");

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

            @Override
            public void run() {

                // An empty rewarded zone id means nothing is shown and the flag stays false.
                if (_unityAdRewardedZoneId != null && !"".equals(_unityAdRewardedZoneId)) {

                    unityAdsRewardedFlag = true;

                    UnityAds.show(LoaderActivity.m_Activity, _unityAdRewardedZoneId);
                }

            }
        });
    }

    /**
     *  Heyzap Methods
     */
    public void HeyzapAds_Start() {

        final String heyzapId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("heyzap_id", _heyzapId);

        if (heyzapId != null && !"".equals(heyzapId)) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    HeyzapAds.start(heyzapId, LoaderActivity.m_Activity);

                    _heyzapActive = true;

                    // The status listener is registered on the interstitial class itself, so this
                    // one registration covers every display.
                    com.heyzap.sdk.ads.InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {

                        @Override
                        public void onShow(String tag) {

                            OnInterstitialSuccesfullyShowed();
                        }

                        @Override
                        public void onClick(String tag) {

                        }

                        @Override
                        public void onHide(String tag) {

                            OnInterstitialHide();

                            BxAds.this.GooglePlayServicesLogin();
                        }

                        @Override
                        public void onFailedToShow(String tag) {

                            // A failed show still closes the flow, so the game gets its callback.
                            OnInterstitialHide();
                        }

                        @Override
                        public void onAvailable(String tag) {

                            BxLog("HEYZAP - Ad Available - onAvailable()");
                        }

                        @Override
                        public void onFailedToFetch(String tag) {

                            BxLog("HEYZAP - Ad NOT Available - onFailedToFetch()");
                        }

                        @Override
                        public void onAudioStarted() {

                        }

                        @Override
                        public void onAudioFinished() {

                        }
                    });
                }
            });
        }
    }

    public boolean HeyzapAds_IsAvailable() {

        return com.heyzap.sdk.ads.InterstitialAd.isAvailable();
    }

    /**
     * Displays on the UI thread, and only after HeyzapAds_Start has activated the SDK.
     */
    public void HeyzapAds_Display(String mIndicator) {

        if (_heyzapActive)  {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    com.heyzap.sdk.ads.InterstitialAd.display(LoaderActivity.m_Activity);
                }
            });
        }
    }

    /**
     * Charboost Methods
     */
    void InitChartboost()  {

        final String appid = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("chartboost_id", _chartboostId);

        final String appkey = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("chartboost_key", _chartboostKey);

        if (appid != null && !"".equals(appid) && appkey != null && !"".equals(appkey)) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    // Chartboost start and lifecycle calls run on the UI thread in this order:
                    // start, onCreate, onStart.
                    Chartboost.startWithAppId(LoaderActivity.m_Activity, appid, appkey);

                    Chartboost.onCreate(LoaderActivity.m_Activity);

                    Chartboost.onStart(LoaderActivity.m_Activity);

                    _chartboostInitialized = true;

                    if (_testP1Connection == 1) {

                        ShowMsgBox("Connect Chartboost", "Succesful  " + appid + "  " + appkey);
                    }
                }
            });
        }
    };

    void ChartboostDestroy()  {

        if (_chartboostInitialized) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Chartboost.onDestroy(LoaderActivity.m_Activity);

                }
            });

        }
    }

    /**
     *  TapJyoy Methods (Inactive)
     */
    void ConnectTapjoy() {

    }

    /**
     *  Admob Methods
     */
    void InitAdmob()  {

        // Preferences override the ids derived from resources. An empty id disables that banner.
        String bannerOne = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("admob_banneroneid", _admobBannerOneId);

        String bannerTwo = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("admob_bannertwoid", _admobBannerTwoId);

        // Both ids must be non-empty to build two views, one at the top and one at the bottom.
        if (!"".equals(bannerOne) && bannerOne != null && !"".equals(bannerTwo) && bannerTwo != null) {
            _bothBanners = 1;
        }
        else {
            _bothBanners = 0;
        }

        if (_bothBanners == 1) {

            _admobOneView = new AdView(LoaderActivity.m_Activity);
            InitBanner(_admobOneView, RelativeLayout.ALIGN_PARENT_TOP, bannerOne);

            _admobTwoView = new AdView(LoaderActivity.m_Activity);
            InitBanner(_admobTwoView, RelativeLayout.ALIGN_PARENT_BOTTOM, bannerTwo);
        }
        else
        {
            // With one id, a single view is created. It is attached at the top if the first id
            // exists, otherwise at the bottom with the second id.
            _admobOneView = new AdView(LoaderActivity.m_Activity);

            if (!"".equals(bannerOne) && bannerOne != null) {
                InitBanner(_admobOneView, RelativeLayout.ALIGN_PARENT_TOP, bannerOne);
            }
            else if (!"".equals(bannerTwo) && bannerTwo != null)
                InitBanner(_admobOneView, RelativeLayout.ALIGN_PARENT_BOTTOM, bannerTwo);
        }
    };

    /**
     * Wraps the view in a RelativeLayout overlay at the given edge and adds it over the activity
     * content. It then starts loading and hides the view; ShowAdmobBanner makes it visible later.
     */
    void InitBanner(final AdView admobView, final int bannerPosition, final String admobBannerId) {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                admobView.setAdUnitId(admobBannerId);

                admobView.setAdSize(AdSize.SMART_BANNER);

                RelativeLayout layout = new RelativeLayout(LoaderActivity.m_Activity);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // bannerPosition is a RelativeLayout rule such as ALIGN_PARENT_TOP or
                // ALIGN_PARENT_BOTTOM.
                params.addRule(bannerPosition);

                layout.addView(admobView, params);

                LoaderActivity.m_Activity.addContentView(layout, params);

                AdRequest adRequest = new AdRequest.Builder().build();

                admobView.loadAd(adRequest);

                // Starts hidden so the banner appears only when the game asks for it.
                admobView.setVisibility(View.GONE);

                admobView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                        Log.i("ADMOB", "onAdLoaded ");

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        Log.i("ADMOB", "onAdFailedToLoad - errorCode = " + Integer.toString(errorCode));
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                });
            }
        });

    }

    void ShowAdmobBanner(final boolean visible)  {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AdView auxAdView = null;

                AdView adView;

                // With two views, _bannerPosition 1 shows the bottom view and hides the top one,
                // and 0 does the reverse. With one view the position setting is ignored.
                if (_bothBanners == 1) {

                    if (_bannerPosition == 1) {

                        adView = _admobTwoView;

                        auxAdView = _admobOneView;
                    }
                    else {

                        adView = _admobOneView;

                        auxAdView = _admobTwoView;
                    }
                }
                else {

                    adView = _admobOneView;
                }

                if (visible) {

                    adView.setVisibility(View.VISIBLE);
                }
                else {

                    adView.setVisibility(View.GONE);
                }

                if (auxAdView != null && _bothBanners == 1) {

                    auxAdView.setVisibility(View.GONE);
                }
            }
        });
    };

    /**
     * Requests fresh ads for whichever banner views exist.
     */
    void RefreshAdmobBanner() {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (_admobOneView != null) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    _admobOneView.loadAd(adRequest);

                }

                if (_admobTwoView != null) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    _admobTwoView.loadAd(adRequest);
                }
            }
        });
    }

    void InitAdMobInterstitial() {

        final String interstitialId = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("admob_interstitialid", _admobInterstitialId);

        if (!"".equals(interstitialId) && interstitialId != null) {

            LoaderActivity.m_Activity.runOnUiThread( new Runnable()  {

                @Override
                public void run() {

                    // A new interstitial object replaces the previous one on each call. Its
                    // availability flag is set only by onAdLoaded.
                    BxAds.this._adMobInterstitial =  new InterstitialAd(LoaderActivity.m_Activity);

                    BxAds.this._adMobInterstitial.setAdUnitId(interstitialId);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    if (_currentLocation != null) {

                    }
                    BxAds.this._adMobInterstitial.loadAd(adRequest);

                    BxAds.this._adMobInterstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdOpened() {

                            OnInterstitialSuccesfullyShowed();
                        }

                        @Override
                        public void onAdClosed() {

                            BxLog("ADMOB - InitAdMobInterstitial - onAdClosed()");

                            OnInterstitialHide();

                            BxAds.this.GooglePlayServicesLogin();
                        }

                        @Override
                        public void onAdLoaded() {

                            BxLog("ADMOB - InitAdMobInterstitial - onAdLoaded()");

                            BxAds.this._isAdMobInterstitialAvailable = true;

                        }
                    });
                }
            });
        }
    }

    boolean IsAdMobInterstitialAvailable() {

        if (_adMobInterstitial == null) {

            return false;
        }

        return _isAdMobInterstitialAvailable;
    }

    void ShowAdMobInterstitial() {

        if (IsAdMobInterstitialAvailable()) {

            LoaderActivity.m_Activity.runOnUiThread( new Runnable()  {

                @Override
                public void run() {

                    // Shown and then immediately replaced by a fresh load, with the flag cleared
                    // so the same object is not offered twice.
                    _adMobInterstitial.show();

                    _isAdMobInterstitialAvailable = false;

                    InitAdMobInterstitial();
                }
            });
        }
    }

    /**
     *  Miscellaneous Methods
     **/
    public boolean BxAds_isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) LoaderActivity.m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A connecting network also counts as available; a null result means there is no active
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    void CheckWiFiConnection() {

        // Reset first so that a lost Wi-Fi connection is reflected. Any connected network of type
        // WIFI sets the flag to 1.
        _isConnectedToWiFi = 0;

        ConnectivityManager cm = (ConnectivityManager) LoaderActivity.m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

        for (NetworkInfo info : networkInfo) {

            if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {

                _isConnectedToWiFi = 1;
            }
        }
    }

    /**
     * One-shot delay on a private Timer thread. The task runs off the UI thread, its exceptions
     * are dropped, and the timer is cancelled afterwards so its thread ends.
     */
    void RunTaskWithTimeout(final Runnable task, final int timeout) {

        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                try {

                    task.run();
                } catch (Exception e) {
                }

                timer.cancel();
            }
        }, timeout);
    }

    /**
     * Schedules on a timer owned by the caller and does not cancel it. For DisplayInterstitial's
     * timer, OnInterstitialSuccesfullyShowed does the cancelling.
     */
    void RunTaskWithTimeout(final Runnable task, Timer timer, final int timeout) {

        if (timer != null) {

            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    try {

                        task.run();
                    } catch (Exception e) {
                    }
                }
            }, timeout);
        }
    }

    void ShowMsgBox(final String title, final String msg) {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);

                builder.setTitle(title);

                builder.setMessage(msg);

                builder.setPositiveButton("Ok", null);

                AlertDialog dialog = builder.create();

                dialog.show();
            }
        });
    }

    /**
     * Records aEvent, picks a priority list and shows the first network in it that reports ready.
     * If nothing is shown, the flow closes at once. If something is shown, a 2200 ms fallback
     * completes the flow unless a network's display callback cancels it first.
     */
    void DisplayInterstitial(adEvent aEvent) {

        BxLog("DisplayInterstitial - aEvent: " + aEvent);

        // Must be set before any show call, because network callbacks and ShowFBInterstitial read
        // it.
        _currentAdEvent = aEvent;

        boolean willShowInterstitial = false;

        // With ads disabled, the else branch clears _interstitialShowed and fires the close
        // callback.
        if (_adsEnabled == 1) {

            if (_testMode == 1) {

                ShowMsgBox("TEST AD", aEvent.toString());
            }

            String[] ads = null;

            // DipNet
            if (_useDipNet == 0) {

                // ON_REWARDED and NONE match no case, which leaves ads null, so nothing is shown.
                switch (aEvent) {

                    case ON_LOSE:

                        ads = _dipInGame.split("#");

                        break;

                    case ON_WIN:

                        ads = _dipInGame.split("#");

                        break;

                    case ON_EXIT:

                        ads = _dipExit.split("#");

                        break;

                    case ON_MORE_GAMES:

                        ads = _dipMoreGames.split("#");

                        break;

                    case ON_LOADED:

                        ads = _dipLoaded.split("#");

                        break;

                    case ON_CUSTOM_EVENT:

                        ads = _dipCustomEvent.split("#");

                        break;

                    case ON_GETCOINS:

                        ads = _dipGetCoins.split("#");

                        break;
                }
            }
            else {

                if (_isConnectedToWiFi == 1) {

                    ads = _fullScreenAdsDisplayPriorityWiFi.split("#");

                } else {

                    ads = _fullScreenAdsDisplayPriority.split("#");

                }
            }

            // Reset the Facebook flag before choosing a network
            _facebookShowing = false;

            // Any exception from an SDK check or show ends the search. willShowInterstitial keeps
            // whatever value it had reached.
            try {

                if (ads != null) {

                    // Example: with "admob#heyzap#applifier#", AdMob not loaded and Heyzap
                    // available, admob is checked, Heyzap is shown and the loop stops before
                    // applifier.
                    for (int i = 0; i < ads.length; i++) {

                        BxLog("DisplayInterstitial - ads[i]: " + ads[i]);

                        if (ads[i] != null) {

                            // Each name has its own if rather than else-if. A matching name whose
                            // network is not ready falls through the remaining ifs, which cannot
                            // match it.
                            if (ads[i].compareToIgnoreCase("heyzap") == 0) {

                                BxLog("DisplayInterstitial - HEYZAP: " + HeyzapAds_IsAvailable());

                                if (HeyzapAds_IsAvailable()) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "heyzap");
                                    }

                                    HeyzapAds_Display("");

                                    willShowInterstitial = true;

                                    break;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("admob") == 0) {

                                BxLog("DisplayInterstitial - ADMOB: " + IsAdMobInterstitialAvailable());

                                if (IsAdMobInterstitialAvailable()) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "admob");
                                    }

                                    ShowAdMobInterstitial();

                                    willShowInterstitial = true;

                                    break;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("applifier") == 0) {

                                BxLog("DisplayInterstitial - APPLIFIER - IsUnityAdsAvailable():" + IsUnityAdsInterstitialAvailable());

                                if (IsUnityAdsInterstitialAvailable()) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "unityAds");
                                    }

                                    ShowUnityAds();

                                    willShowInterstitial = true;

                                    break;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("startapp") == 0) {

                                BxLog("DisplayInterstitial - STARTAPP: " + IsStartAppInterstitialAdAvailable());

                                if (IsStartAppInterstitialAdAvailable()) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "startapp");
                                    }

                                    ShowStartAppInterstitial();

                                    willShowInterstitial = true;

                                    break;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("facebook") == 0) {

                                BxLog("DisplayInterstitial - FACEBOOK: " + IsFBInterstitialAvailable());

                                if (IsFBInterstitialAvailable() == 1) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "facebook");
                                    }

                                    _facebookShowing = true;

                                    ShowFBInterstitial();

                                    willShowInterstitial = true;

                                    break;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("applovin") == 0) {

                                if (IsAppLovinInterstitialAvailable()) {

                                    if (_analyticsAdsEnabled == 1) {

                                        SendGoogleAnalyticsEvent("Ads", "Interstitial shown", _currentAdEvent.toString(), "applovin");
                                    }

                                    ShowAppLovinInterstitial();

                                    willShowInterstitial = true;

                                    break;
                                }

                            }
                        }
                    }
                }

            } catch (Exception e) {
            }

            // Only win and lose results are exposed through BxAds_wasAdShowed.
            if (_currentAdEvent == adEvent.ON_WIN || _currentAdEvent == adEvent.ON_LOSE) {

                BxLog("Setting _interstitialShowed en true");

                _interstitialShowed = willShowInterstitial;
            }

            BxLog("displayInterstitital() - willShowInterstitial: " + willShowInterstitial);

            // Nothing was shown, so any earlier fallback is cancelled and the flow closes
            // immediately, and the game still gets its close callback.
            if (!willShowInterstitial) {

                OnInterstitialSuccesfullyShowed();

                OnInterstitialHide();
            }

            if (willShowInterstitial) {

                // Fallback: treat the ad as shown and closed if no callback arrives in time.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {

                        // A Facebook interstitial shown on lose is marked unavailable.
                        if ((_facebookControl == 1) && (_currentAdEvent == adEvent.ON_LOSE) && _facebookShowing) {

                            BxLog("FB - display error fix!");

                            if (_fBInterstitialOnGame != null) {

                                _fBInterstitialOnGame.setAvailable(false);
                            }
                        }

                        // Completes the flow as if the ad had shown and closed. If the real hide
                        // arrives later, OnInterstitialHide sees NONE and fires no second native
                        // callback.
                        OnInterstitialSuccesfullyShowed();
                        OnInterstitialHide();

                    }
                };

                // Stored in the static field before scheduling so the display callback can cancel
                // it. A newer display replaces the reference to an older timer.
                _interstitialFailCallbackTimer = new Timer();

                RunTaskWithTimeout(r, _interstitialFailCallbackTimer, 2200);
            }

        } else {

            _interstitialShowed = false;

            OnInterstitialHide();
        }
    }

    /**
     * Synchronized because the fallback timer thread and SDK callback threads can both reach it.
     * Cancelling a timer whose task already ran has no effect.
     */
    private synchronized void OnInterstitialSuccesfullyShowed() {

        // Cancel the fallback timer.
        if (_interstitialFailCallbackTimer != null) {

            _interstitialFailCallbackTimer.cancel();

            _interstitialFailCallbackTimer = null;
        }
    }

    /**
     * Closes the current ad flow. When an ad was scheduled it restarts the ad-by-time window,
     * except for rewarded ads when _rewardedResetTimer is not 1. It then calls the event's native
     * callback and resets the event to NONE, so repeated calls after the first are silent.
     */
    private void OnInterstitialHide() {

        if (_interstitialShowing == 1) {

            if (_currentAdEvent != adEvent.ON_REWARDED) {

                ResetTimeShowAdOnFinishGame();
            }
            else {

                if (_rewardedResetTimer == 1) {

                    ResetTimeShowAdOnFinishGame();
                }
            }
        }

        _interstitialShowing = 0;

        BxLog("OnInterstitialHide() - _currentAdEvent: " + _currentAdEvent);



        switch (_currentAdEvent) {

            case ON_EXIT:

                native_adOnExitCloseCallback();

                break;

            case ON_LOSE:

                native_adOnLoseCloseCallback();

                break;

            case ON_WIN:

                native_adOnWinCloseCallback();

                break;

            case ON_LOADED:

                native_adOnLoadCloseCallback();

                break;

            case ON_GETCOINS:

                native_adOnGetCoinsCloseCallback();

                break;

            case ON_REWARDED:

                native_adOnRewardedCloseCallback();

                break;
        }

        _currentAdEvent = adEvent.NONE;
    }

    /**
     * Reads, increments and commits the launch counter synchronously; a fresh install yields 1.
     */
    void RegisterLaunch() {

        _launchCount = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("launch_count", 0);

        _launchCount = _launchCount + 1;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

        editor.putInt("launch_count", _launchCount);

        editor.commit();
    }

    void SetInterstitialPriority() {

        if (_isConnectedToWiFi == 1) {

            _adsPriority = _fullScreenAdsDisplayPriorityWiFi.split("#");

        } else {

            _adsPriority = _fullScreenAdsDisplayPriority.split("#");

        }

        _adsPriorityMoreGames = _fullScreenAdsDisplayPriorityOnMoreGames.split("#");
    }

    void ShowAdsOnLaunch() {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // First-launch opt-out: the ad is skipped, and 1 is persisted so the next launch
                // shows one.
                if (_showInterstitialOnFirstLaunch != 1 && _launchCount <= 1) {

                    _showInterstitialOnFirstLaunch = 1;

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit ();

                    editor.putInt("show_interstitial_on_first", _showInterstitialOnFirstLaunch);

                    editor.commit();

                } else {

                    BxLog("ShowAdsOnLaunch() - _adEnabledOnLaunch: " + _adEnabledOnLaunch);

                    if(_adEnabledOnLaunch == 1) {

                        DisplayInterstitial(adEvent.ON_LOADED);

                    } else {

                        // With launch ads off, the ON_LOADED flow is still closed so the game is
                        // not left waiting.
                        _currentAdEvent = adEvent.ON_LOADED;

                        OnInterstitialHide();
                    }
                }

                // The banner request runs in both branches, after the launch decision.
                ShowBanner(true);
            }
        };

        // Waits _adsOnLaunchTimeout (3000 ms by default) on a timer thread before deciding.
        RunTaskWithTimeout(r, _adsOnLaunchTimeout);
    }

    void BxAds_SetBannerPosition(final int bannerPosition) {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _bannerPosition = bannerPosition;

                ShowBanner(true);
            }
        });
    }

    /**
     * Records the request and toggles the AdMob banner only while ads are enabled and banners are
     * allowed. Otherwise nothing changes, including _showingBanner.
     */
    void ShowBanner(boolean show)  {

        if ((_adsEnabled == 1) && (_canShowBanner == 1)) {

            if (show) {

                _showingBanner = 1;
            }
            else {

                _showingBanner = 0;
            }

            ShowAdmobBanner(show);
        }
    }

    /**
     *  Bx Methods
     **/
    public void BxAds_OnCreate() {

        BxLog("BxAds_OnCreate() BEGIN");

        // The cast throws ClassCastException if the activity does not implement
        // IGooglePlayServices.
        _mainActivityGoogleServices = (IGooglePlayServices) LoaderActivity.m_Activity;

        LoaderActivity.m_Activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Settings must load before the init calls read ids and flags. The launch counter must
        // come before analytics checks for the first launch, and Wi-Fi state before the priority
        // split. ConnectToBxServer returns at once, and its reply is applied later on a background
        // thread.
        LoadBxSettings();

        RegisterLaunch();

        CheckWiFiConnection();

        SetInterstitialPriority();

        ConnectToBxServer();

        InitAdmob();

        InitAdMobInterstitial();

        HeyzapAds_Start();

        InitUnityAds();

        InitAppLovin();

        InitAdColony();

        InitFBInterstitials();

        InitStartApp();

        InitGoogleAnalytics();

        InitGameNotifications();

        BxLog("BxAds_OnCreate() END");
    }

    public void BxAds_OnResume() {

        UnityAdsOnResume();

    }

    public boolean BxAds_IsServerRequestCompleted() {

        return _adsServerRequestCompleted == 1;

    }

    /**
     * Reads any integer preference, so values written by the server's SETPROP entries can be read
     * here.
     */
    public int BxAds_GetServerVariable(String property, int _default) {

        return PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt(property, _default);
    }

    public void BxAds_SetTestCommands(String command) {

    }

    /**
     * ShowBanner runs before _adsEnabled changes. Disabling hides the banner while ads still count
     * as enabled, but enabling from a disabled state leaves the banner unchanged until a later
     * ShowBanner. Disabled is stored as -1, and LoadBxSettings restores that value on the next
     * launch.
     */
    public void BxAds_SetAdsEnabled(boolean enable) {

        ShowBanner(enable);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

        if (enable) {

            _adsEnabled = 1;

            editor.putInt("enable_ads", _adsEnabled);

        } else {

            _adsEnabled = -1;

            editor.putInt("enable_ads", _adsEnabled);
        }

        editor.commit();
    }

    public boolean BxAds_IsAdsEnabled() {

        return _adsEnabled == 1;
    }

    public boolean BxAds_IsP1Available() {

        return _tapJoyInitialized == 1;
    }

    public boolean BxAds_IsP2Available() {

        return false;
    }

    public boolean BxAds_IsBannerShowing() {

        if (_adsEnabled == 1) {

            return _showingBanner == 1;

        } else {

            return false;
        }
    }

    public boolean BxAds_IsAdShowing() {

        if (_interstitialShowing == 1) {

            return true;

        } else {

            return false;

        }
    }

    /**
     * Read-once: returns true at most once per displayed win or lose ad, then clears the flag.
     */
    public boolean BxAds_wasAdShowed() {

        boolean showed = false;

        if (_interstitialShowed) {

            _interstitialShowed = false;
            showed = true;
        }

        return showed;
    }

    public void BxAds_OnLoaded() {

        if (_adsOnLaunchShowed == 0) {

            ShowAdsOnLaunch();

            _adsOnLaunchShowed = 1;
        }
    }

    /**
     * time and cubes play no part in the scheduling.
     */
    public void BxAds_OnDie(int time, int cubes) {

        BxLog("BxAds - OnDie called");

        boolean mustDisplayInterstitial = false;

        // An open rate dialog suppresses this loss's ad, and the flag is consumed in the else
        // branch.
        if (_adsEnabled == 1 && !_isRateRequestShowing) {

            // Showing an Ad At Specific Time Rather Than at Game End
            if (_adRepeatByTime != 0) {

                // Example: with _adRepeatByTime 60, an ad shows once more than 60 s have passed
                // since first_time. OnInterstitialHide then restarts the window.
                if (MustShowAdOnFinishGame()) {

                    mustDisplayInterstitial = true;
                }

            } else {

                _countOnDie++;

                // Example: _adRepeatPlay 3 with 1 win and 2 losses gives 3 % 3 == 0, so the third
                // finished game shows an ad.
                if (_adRepeatPlay != 0 && ((_countOnWin + _countOnDie) % _adRepeatPlay) == 0) {

                    mustDisplayInterstitial = true;

                } else if (_adRepeatPlay == 0 && _adRepeatDie != 0 && _countOnDie % _adRepeatDie == 0) {

                    mustDisplayInterstitial = true;
                }
            }

            if (mustDisplayInterstitial == true) {

                BxLog("BxAds - OnDie is going to show");

                // Marked as showing before the delay so BxAds_IsAdShowing is true while
                // DisplayInterstitial is pending.
                _interstitialShowing = 1;

                Runnable r = new Runnable() {

                    @Override
                    public void run() {

                        DisplayInterstitial(adEvent.ON_LOSE);
                    }
                };

                RunTaskWithTimeout(r, _interstitialTimeout);
            }

        } else if (_isRateRequestShowing) {

            _isRateRequestShowing = false;
        }

        // Without a scheduled ad, the lose callback fires immediately instead of after an ad
        // closes.
        if (!mustDisplayInterstitial || (_adsEnabled != 1)) {

            _currentAdEvent = adEvent.ON_LOSE;

            OnInterstitialHide();
        }
    }

    /**
     * Mirrors BxAds_OnDie without the rate-dialog check. When _adRepeatPlay is 0, wins are counted
     * against _adRepeatWin.
     */
    public void BxAds_OnWin(int time, int cubes) {

        BxLog("BxAds - OnWin called");

        boolean mustDisplayInterstitial = false;

        if (_adsEnabled == 1) {

            // Showing an Ad At Specific Time Rather Than at Game End
            if (_adRepeatByTime != 0) {

                if (MustShowAdOnFinishGame()) {

                    mustDisplayInterstitial = true;

                }

            } else {

                _countOnWin++;

                if (_adRepeatPlay != 0 && ((_countOnWin + _countOnDie) % _adRepeatPlay) == 0) {

                    mustDisplayInterstitial = true;

                } else if (_adRepeatPlay == 0 && (_adRepeatWin != 0 && _countOnWin % _adRepeatWin == 0)) {

                    mustDisplayInterstitial = true;
                }
            }

            if (mustDisplayInterstitial == true) {

                BxLog("BxAds - OnWin is going to show");

                _interstitialShowing = 1;

                Runnable r = new Runnable() {

                    @Override
                    public void run() {

                        DisplayInterstitial(adEvent.ON_WIN);

                    }

                };

                RunTaskWithTimeout(r, _interstitialTimeout);
            }
        }

        if (!mustDisplayInterstitial || (_adsEnabled != 1)) {

            _currentAdEvent = adEvent.ON_WIN;

            OnInterstitialHide();
        }
    }

    /**
     * Custom events use only their own counter; the time-based rule does not apply. Example:
     * _adRepeatCustomEvent 4 shows on the 4th, 8th and later multiples.
     */
    public void BxAds_OnCustomEvent() {

        boolean mustDisplayInterstitial = false;

        if (_adsEnabled == 1) {

            _countOnCustomEvent++;

            if (_adRepeatCustomEvent != 0 && _countOnCustomEvent%_adRepeatCustomEvent == 0)  {

                mustDisplayInterstitial = true;
            }

            if (mustDisplayInterstitial == true) {

                _interstitialShowing = 1;

                Runnable r = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DisplayInterstitial(adEvent.ON_CUSTOM_EVENT);

                    }

                };

                RunTaskWithTimeout(r, _interstitialTimeout);
            }
        }

        if (!mustDisplayInterstitial || (_adsEnabled != 1)) {

            _currentAdEvent = adEvent.ON_CUSTOM_EVENT;

            OnInterstitialHide();
        }
    }

    public void BxAds_OnInsideGame() {

    }

    public void BxAds_OnCustomPlace(String placeName, String placeInvokerSource) {

    }

    public void BxAds_OnPuchaseItem(String puchaseSource) {

    }

    /**
     * Displays immediately, without counters or delay. ON_MORE_GAMES has no native close callback.
     */
    public void BxAds_OnMoreGames() {

        DisplayInterstitial(adEvent.ON_MORE_GAMES);
    }

    public void BxAds_OnExit() {

        BxLog("BxAds_OnExit() - _adOnExit: " + _adOnExit);

        // Set first so that reloads and sign-ins stop while exiting.
        _adShowingOnExit = 1;

        if (_adOnExit == 1) {

            DisplayInterstitial(adEvent.ON_EXIT);

        }  else {

            _currentAdEvent = adEvent.ON_EXIT;

            OnInterstitialHide();
        }

        // Teardown runs right after the display call returns, not after the exit ad closes.
        DestroyGoogleAnalytics();

        ChartboostDestroy();

        DestroyFBAudience();
    }

    public void BxAds_EnterCustomPlace(String placeName) {

    }

    public void BxAds_ExitCustomPlace(String placeName) {

    }

    public void BxAds_EnterPause() {

    }

    public void BxAds_ExitPause() {

    }

    public void BxAds_EnterInGame() {

        // Starts the ad-by-time window only on the first call; later calls keep the original start
        // time.
        SetActualTimeShowAdOnFinishGame();

        if (_showBannerInGame != 1) {

            ShowBanner(false);

            _canShowBanner = 0;
        }
    }

    public void BxAds_ExitInGame() {

        if (_showBannerInGame != 1) {

            _canShowBanner = 1;

            ShowBanner(true);
        }
    }

    public void BxAds_EnterMainMenu() {

    }

    public void BxAds_ExitMainMenu() {

    }

    public void BxAds_EnterSelectWorldMenu() {

    }

    public void BxAds_ExitSelectWorldMenu() {

    }

    public void BxAds_EnterSelectLevelMenu() {

    }

    public void BxAds_ExitSelectLevelMenu() {

    }

    public void BxAds_EnterSettingsMenu() {

    }

    public void BxAds_EnterExitSettingsMenu() {

    }

    public void BxAds_EnterStoreMenu() {

    }

    public void BxAds_ExitStoreMenu() {

    }

    /**
     * The arguments shift by one slot: category becomes the screen name, action the event
     * category, label the event action and value the event label.
     */
    public void BxAds_SaveEvent(String category, String action, String label, String value) {

        SendGoogleAnalyticsEvent(category, action, label, value);

    }

    public void BxAds_NotificationReward_Init(String title, String messageTemplate, int percentage, int repeatHours, int launchCount, int timeOfTheDay) {

        BxLog("BxAds_NotificationReward_Init - subMessage: " + messageTemplate);

        _notificationReward.NotificationReward_Init(title, messageTemplate, percentage, repeatHours, launchCount, timeOfTheDay);
    }

    public int BxAds_NotificationReward_GetRewardAmountAndShow(String title, String messageTemplate) {

        return _notificationReward.NotificationReward_GetRewardAmountAndShow(title, messageTemplate);

    }

    public int BxAds_NotificationReward_GetRewardAmount() {

        return _notificationReward.NotificationReward_GetRewardAmount();

    }

    public void BxAds_SendFeedback() {

        try {

            // A fixed mail-client compose activity is targeted by class name. If it is absent,
            // startActivity throws and the exception is ignored.
            Intent i = new Intent(Intent.ACTION_VIEW);

            i.setType("plain/text");

            i.setData(Uri.parse(_feedbackEmail));

            i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");

            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{_feedbackEmail});

            i.putExtra(android.content.Intent.EXTRA_SUBJECT, _feedbackSubject);

            LoaderActivity.m_Activity.startActivity(i);

        } catch (Exception e) {

        }
    }

    public void BxAds_Share(final String subject, final String message) {

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The store link for this package is appended to the message after two spaces.
                String appUrl = "https://play.google.com/store/apps/details?id=" + LoaderActivity.m_Activity.getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "  " + appUrl);

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

                shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, message);

                LoaderActivity.m_Activity.startActivity(Intent.createChooser(shareIntent, "Share"));
            }

        });
    }

    public void BxAds_ShowGooglePlusOne()  {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _mainActivityGoogleServices.googleServicesShowPlusOne();
                }
            });

        }
    }

    public void BxAds_HideGooglePlusOne()  {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    _mainActivityGoogleServices.googleServicesHidePlusOne();
                }
            });
        }
    }

    /**
     * Google Play Games Service Methods
     */
    public void BxAds_InitGooglePlayServices() {

        if (_googlePlayGamesAvailable == 1) {

        }
    }

    /**
     * Requires the login to be armed, no exit in progress and the first-launch interstitial flag
     * not set to 1.
     */
    public void GooglePlayServicesLoginOnInit() {

        if (_googlePlayGamesAvailable == 1 && _googlePlayShouldLogin == 1 && _adShowingOnExit == 0 && _showInterstitialOnFirstLaunch != 1) {

                final Timer timerGoogleLogin = new Timer();

                // The period is 1000 ms, but the task cancels its timer on the first run, so it
                // fires once after a second. GooglePlayServicesLogin then waits another second
                // before signing in.
                timerGoogleLogin.schedule(new TimerTask() {

                    @Override
                    public void run() {

                            try {

                                GooglePlayServicesLogin();

                                timerGoogleLogin.cancel();

                            } catch (Exception e) {

                                timerGoogleLogin.cancel();
                            }
                    }
                }, 1000, 1000);
        }
    }

    public void GooglePlayServicesLogin() {

        if (_googlePlayGamesAvailable == 1 && _googlePlayShouldLogin == 1 && _adShowingOnExit == 0) {

                final Timer timerGoogleLogin = new Timer();

                timerGoogleLogin.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        try {

                            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                                @Override
                                public void run() {

                                    _mainActivityGoogleServices.googleServicesSignIn();

                                }
                            });

                            timerGoogleLogin.cancel();

                        } catch (Exception e) {

                            timerGoogleLogin.cancel();
                        }
                    }
                }, 1000, 1000);

            // Disarmed as soon as the timer is scheduled, so later callers skip until something
            // re-arms it.
            _googlePlayShouldLogin = 0;
        }
    }

    /**
     * Example: frequency 5 and a stored counter of 4 gives 5 % 5 == 0, which returns true when
     * signed out. The counter is persisted before the check, and _GPGAlreadyLogged then stops
     * further increments in this instance.
     */
    public boolean BxAds_IsGPGAvailable()  {

        if (_googlePlayGamesAvailable == 1 && !_GPGAlreadyLogged) {

            _GPGLoginSessionCount++;

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

            editor.putInt("google_play_games_login_counter", _GPGLoginSessionCount);

            editor.commit();

            if (!BxAds_IsGooglePlayServicesConnected()) {

                if (_GPGLoginSessionCount % _GPGLoginSessionFrequency == 0)  {

                    BxLog("BxAds_IsGPGLoginAvailable() - TRUE");

                    _GPGAlreadyLogged = true;

                    return true;
                }
            }
        }

        BxLog("BxAds_IsGPGLoginAvailable() - FALSE");

        return false;
    }

    public void BxAds_LoginGPG() {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _mainActivityGoogleServices.googleServicesSignIn();
                }
            });
        }
    }

    public void BxAds_LogOutGPG() {

        if (_googlePlayGamesAvailable == 1) {

            if (BxAds_IsGooglePlayServicesConnected()) {

                LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                    @Override
                    public void run() {

                        _mainActivityGoogleServices.googleServicesSignOut();

                    }
                });
            }

        }

    }

    public void BxAds_ShowLeaderboard(final String leaderboardId) {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _mainActivityGoogleServices.googleServicesShowLeaderboard(leaderboardId);
                }
            });
        }
    }

    public void BxAds_ShowLeaderboards() {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _mainActivityGoogleServices.googleServicesShowLeaderboards();
                }
            });
        }
    }

    public void BxAds_SubmitScore(final String leaderboardId, final int cubesGot) {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    // Scores of zero or below are not submitted.
                    if (cubesGot > 0) {

                        _mainActivityGoogleServices.googleServicesSubmitScore(leaderboardId, cubesGot);
                    }
                }
            });
        }
    }

    public void BxAds_ShowAchievements() {

        if (_googlePlayGamesAvailable == 1) {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    _mainActivityGoogleServices.googleServicesShowAchievements();
                }
            });
        }
    }

    public void BxAds_UnlockAchievement(final String achievementId) {

        if (_googlePlayGamesAvailable == 1)  {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    _mainActivityGoogleServices.googleServicesUnlockAchievement(achievementId);
                }
            });
        }
    }

    public void BxAds_UnlockIncrementalAchievement(final String achievementId, final int steps) {

        if (_googlePlayGamesAvailable == 1)  {

            LoaderActivity.m_Activity.runOnUiThread(new Runnable()  {

                @Override
                public void run() {

                    if (steps > 0) {

                        _mainActivityGoogleServices.googleServicesUnlockIncrementalAchievement(achievementId, steps);
                    }
                }
            });

        }
    }

    // The snapshot is opened and written inside an AsyncTask.
    public void BxAds_saveGameOnCloud(byte[] bytes, int bytesLength)  {

        // The analytics event is sent before any Play Games check.
        BxAds_SaveEvent("Cloud options screen", "Save Game data from cloud", "0", "0");

        Log.v(GPLAYTAG, "BxAds_saveGameOnCloud");

        // The cover bitmap comes from the drawable named save_cover in this package and is loaded
        // on the calling thread.
        int id = LoaderActivity.m_Activity.getResources().getIdentifier("save_cover", "drawable", LoaderActivity.m_Activity.getPackageName() );

        Bitmap coverImage = null;

        // Context.getDrawable(int) exists from API 21; older versions use the Resources variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            coverImage = ((BitmapDrawable) LoaderActivity.m_Activity.getDrawable(id)).getBitmap();

        } else {

            coverImage = ((BitmapDrawable) LoaderActivity.m_Activity.getResources().getDrawable(id)).getBitmap();

        }

        final Bitmap coverIm = coverImage;

        // Reset to -1 so polling sees the save as pending until the task posts its status.
        _saveOnCloudResult = -1;

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // When not signed in nothing runs, _saveOnCloudResult stays -1 and no callback
                // fires.
                if (_googlePlayGamesAvailable == 1) {

                    if (_mainActivityGoogleServices.isGoogleServicesSignedIn()) {

                            // The blocking await calls must stay off the UI thread, so open,
                            // conflict resolution and write all run in doInBackground.
                            new AsyncTask<Void, Void, Integer>() {

                                @Override
                                protected Integer doInBackground(Void... params) {

                                    Log.i(GPLAYTAG, "BxAds_saveGameOnCloud - _mainActivityGoogleServices.isGoogleServicesSignedIn(): true");

                                    // Opens the snapshot named mCurrentSaveName, creating it if
                                    // missing.
                                    Snapshots.OpenSnapshotResult open = Games.Snapshots.open(_mainActivityGoogleServices.getGoogleApiClient(), mCurrentSaveName, true).await();

                                    int status = open.getStatus().getStatusCode();

                                    int retry_count = 0;

                                    Log.i(GPLAYTAG, "saveSnapshot - doInBackground - status: " + status);

                                    // 4004: snapshot conflict
                                    while (status == 4004) {

                                        Snapshot snapshot = open.getSnapshot();

                                        Snapshot conflictSnapshot = open.getConflictingSnapshot();

                                        // Resolve between conflicts by selecting the newest of the conflicting snapshots.
                                        if (snapshot.getMetadata().getLastModifiedTimestamp() >= conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {

                                            // The newer snapshot is passed to resolveConflict, and
                                            // ties go to the opened one.
                                            conflictSnapshot = snapshot;
                                        }

                                        open = Games.Snapshots.resolveConflict(_mainActivityGoogleServices.getGoogleApiClient(), open.getConflictId(), conflictSnapshot).await();

                                        status = open.getStatus().getStatusCode();

                                        // Trace: retry_count becomes 1, 2 and 3 on further
                                        // conflicts. If a conflict remains after the fourth
                                        // resolveConflict, status is forced to 4003 and the loop
                                        // ends.
                                        if (retry_count < MAX_SNAPSHOT_RESOLVE_RETRIES) {

                                            // Try again
                                            Log.i(GPLAYTAG, "saveSnapshot - doInBackground - resolveResult: " + open.getStatus().getStatusCode());
                                            Log.i(GPLAYTAG, "saveSnapshot - doInBackground - retryCount: " + retry_count);

                                            retry_count++;

                                        } else {

                                            // Max retries exceeded, just fail
                                            status = 4003;

                                        }
                                    }

                                    // Only status 0 writes the data. The commit inside
                                    // writeSnapshot completes asynchronously.
                                    if (status == 0) {

                                        Log.i(GPLAYTAG, writeSnapshot(open.getSnapshot(), bytes, coverIm, "Saved game progress"));


                                    } else {

                                        Log.e(GPLAYTAG, "saveSnapshot - failed Save with status: " + status);
                                    }

                                    return status;

                                }

                                @Override
                                protected void onPostExecute(Integer status)  {

                                    // Set on the UI thread before the native callback, so the game
                                    // can read it from inside the callback.
                                    _saveOnCloudResult = status;

                                    native_SaveOnCloudCompletedCallback();

                                }

                            }.execute();

                    }
                }
                else {

                    _saveOnCloudResult = -2;
                }

            }
        });

    }

    public int BxAds_getSaveOnCloudResult()  {

        if (_googlePlayGamesAvailable == 1) {

            return _saveOnCloudResult;

        }

        return -1;
    }

    public void BxAds_loadGameDataFromCloud() {

        BxAds_SaveEvent("Cloud options screen", "Load Game data from cloud", "0", "0");

        _dataBufferFromCloud = null;

        Log.v(GPLAYTAG, "BxAds_loadGameFromCloud");

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (_googlePlayGamesAvailable == 1) {

                _dataBufferFromCloud = null;
                mSaveGameDataSize = 0;

                if (_mainActivityGoogleServices.isGoogleServicesSignedIn()) {

                    new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
                        @Override
                        protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {

                            // Opens with createIfNotFound true, so a missing snapshot is created
                            // empty.
                            Snapshots.OpenSnapshotResult open = Games.Snapshots.open(_mainActivityGoogleServices.getGoogleApiClient(), mCurrentSaveName, true).await();

                            if (open.getStatus().isSuccess()) {

                                Snapshot snapshot = open.getSnapshot();

                                Log.i(GPLAYTAG, "Loading snapshot: " + snapshot.getMetadata().getUniqueName() + ". Timestamp: " + snapshot.getMetadata().getLastModifiedTimestamp());

                                try {

                                    m_snapshot = snapshot;
                                    _dataBufferFromCloud = snapshot.getSnapshotContents().readFully();
                                    // The contents are copied into the buffer, then the snapshot
                                    // is discarded without committing anything.
                                    Games.Snapshots.discardAndClose(_mainActivityGoogleServices.getGoogleApiClient(), snapshot);

                                } catch (IOException e) {

                                    Log.e(GPLAYTAG, "Error while reading Snapshot.", e);

                                }

                            } else {

                                Log.e(GPLAYTAG, "Error while loading: " + open.getStatus().getStatusCode());
                            }

                            Log.v(GPLAYTAG, "Loading snapshot. result status: " + open.getStatus().getStatusMessage());

                            return open;
                        }

                        @Override
                        protected void onPostExecute(Snapshots.OpenSnapshotResult open)  {

                            // The size is set only on success with data. Otherwise it stays 0, and
                            // the callback still fires.
                            if (open.getStatus().getStatusCode() == 0)  {

                                if (_dataBufferFromCloud != null )  {

                                    mSaveGameDataSize = _dataBufferFromCloud.length;

                                    Log.i(GPLAYTAG, "Loading snapshot - game data buffer size: " + _dataBufferFromCloud.length);

                                    Log.v(GPLAYTAG,"result.getSnapshot().getMetadata().getUniqueName(): " + open.getSnapshot().getMetadata().getUniqueName());
                                }
                                else {

                                    Log.v(GPLAYTAG, "_dataBufferFromCloud: null");
                                }
                            }

                            native_LoadOnCloudCompletedCallback();
                        }

                    }.execute();
                }
                else {

                    mSaveGameDataSize = -2;
                }
            }

            }
        });

    }

    /**
     * Returns the shared field's array itself, or null when Play Games is off or no load
     * succeeded.
     */
    public byte[] BxAds_getDataBufferFromCloud()  {

        Log.v(GPLAYTAG, "BxAds_getDataBufferFromCloud()");

        if (_googlePlayGamesAvailable == 1) {

            if (_dataBufferFromCloud != null)  {

                Log.v(GPLAYTAG, "BxAds_getDataBufferFromCloud() - _dataBufferFromCloud: " + _dataBufferFromCloud);

                return _dataBufferFromCloud;
            }

        }

        return null;

    }

    /**
     * 0 when Play Games is disabled. Otherwise it is the -2, 0 or byte count set by the last load.
     */
    public int BxAds_getBufferSizeFromCloud() {

        Log.v(GPLAYTAG, "BxAds_getBufferSizeFromCloud()");

        if (_googlePlayGamesAvailable == 1) {

            return mSaveGameDataSize;

        }
            return 0;
    }

    /**
     * Writes data into the opened snapshot and sets the cover image and a description suffixed
     * with the current time. It commits without waiting and returns the snapshot's toString for
     * logging, or a fixed message for null.
     */
    private String writeSnapshot(Snapshot snapshot, byte[] data, Bitmap image, String desc)  {

        String tempString = "Snapshot returns null";

        if (snapshot != null)  {

            Log.v(GPLAYTAG, "writeSnapshot - snapshot.isDataValid()(): " + snapshot.isDataValid());
            Log.v(GPLAYTAG, "writeSnapshot - snapshot.getMetadata().getUniqueName(): " + snapshot.getMetadata().getUniqueName());

            // Set the data payload for the snapshot
            snapshot.getSnapshotContents().writeBytes(data);

            // Modify the metadata of the snapshot
            SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
                    .setCoverImage(image)
                    .setDescription(desc + " " + Calendar.getInstance().getTime()).build();

            // Commit without waiting; the result is only logged.
            PendingResult<Snapshots.CommitSnapshotResult> commit = Games.Snapshots.commitAndClose(_mainActivityGoogleServices.getGoogleApiClient(), snapshot, change);

            commit.setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {

                @Override
                public void onResult(Snapshots.CommitSnapshotResult result) {

                    if (result.getStatus().getStatusCode() == 0) {

                        Log.i(GPLAYTAG,"commitAndClose - result: 0 - getLastModifiedTimestamp():" + result.getSnapshotMetadata().getLastModifiedTimestamp());

                    }

                }
            });

            tempString = snapshot.toString();
        }

        return tempString;
    }

    public void BxAds_EditCloudSavedGames(){

        Log.v(GPLAYTAG, "BxAds_loadGameFromCloud");

        LoaderActivity.m_Activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (_googlePlayGamesAvailable == 1) {

                    _mainActivityGoogleServices.savedGamesSelect();

                }
            }
        });
    }

    public boolean BxAds_IsGooglePlayServicesConnected() {

        if (_googlePlayGamesAvailable == 1) {

            return _mainActivityGoogleServices.isGoogleServicesSignedIn();

        } else {

            return false;
        }
    }

    /**
     * Miscellaneous Methods
     */
    public void LoadBxSettings() {

        // Load Permanent Data
        LoadBxsettingsFromResource();

        // Layering order: field defaults, then string resources, then these preferences, which
        // hold values the server wrote on earlier runs. Keys here must match the keys
        // ConnectToAdsServer writes.
        _fullScreenAdsDisplayPriority = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("diplay_interstitial_priority", _fullScreenAdsDisplayPriority);

        _fullScreenAdsDisplayPriorityWiFi = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("diplay_interstitial_priority_wifi", _fullScreenAdsDisplayPriorityWiFi);

        _fullScreenAdsDisplayPriorityOnMoreGames = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("diplay_interstitial_priority_more_games", _fullScreenAdsDisplayPriorityOnMoreGames);

        _useDipNet = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("use_dip_net", _useDipNet);

        _p3Flurry = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("p3_flurry", _p3Flurry);

        // The partner decisions default to -1 (undecided), whatever the field values were.
        _useP1 = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("use_p1", -1);

        _useP2 = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("use_p2", -1);

        _useP3 = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("use_p3", -1);

        _showBannerInGame = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("show_banner_ingame", _showBannerInGame);

        _bannerPosition = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("bannerPosition", _bannerPosition);

        _notificationServiceInterval = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("notification_interval", _notificationServiceInterval);

        _adsEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("enable_ads", _adsEnabled);

        _adOnExit = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_on_exit", _adOnExit);

        _showInterstitialOnFirstLaunch = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("show_interstitial_on_first", _showInterstitialOnFirstLaunch);

        _adRepeatDie = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_repeat_die", _adRepeatDie);

        _adRepeatWin = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_repeat_win", _adRepeatWin);

        _adRepeatPlay = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_repeat_play", _adRepeatPlay);

        _adRepeatCustomEvent = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_repeat_custom_event", _adRepeatCustomEvent);

        _adEnabledOnLaunch = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_enabled_onlaunch", _adEnabledOnLaunch);

        _googlePlayGamesAvailable = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("google_play_games_enabled", _googlePlayGamesAvailable);

        _googlePlayLoginOnFirstLaunch = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("google_play_games_login_on_first", _googlePlayLoginOnFirstLaunch);

        _GPGLoginSessionFrequency = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("google_play_games_login_frequency", _GPGLoginSessionFrequency);

        _GPGLoginSessionCount = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("google_play_games_login_counter", _GPGLoginSessionCount);

        // Copies the resource test mode into the partner-dialog switch.
        _testP1Connection = _testMode;

        _crossPromotionEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("cross_promotion_enabled", _crossPromotionEnabled);

        _crossPromotionString = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("cross_promotion_string", _crossPromotionString);

        _crossPromotionReferrer = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("cross_promotion_referrer", _crossPromotionReferrer);

        _userLikeRequestEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_like_request_enabled", _userLikeRequestEnabled);

        _userLikeFrequency = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_like_frequency", _userLikeFrequency);

        _userRateRequestEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_rate_request_enabled", _userRateRequestEnabled);

        _userRateFrequency = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_rate_frequency", _userRateFrequency);

        _userRateLaunch = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_rate_launch", _userRateLaunch);

        _dipLoaded = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_loaded", _dipLoaded);

        _dipInGame = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_ingame", _dipInGame);

        _dipExit = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_exit", _dipExit);

        _dipCustomEvent = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_customevent", _dipCustomEvent);

        _dipMoreGames = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_moregames", _dipMoreGames);

        _dipGetCoins = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("dip_getcoins", _dipGetCoins);

        _drp = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("_drp", _drp);

        _getCoinsEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity). getInt("get_coins_enabled", _getCoinsEnabled);

        _getCoinsMaxTimes = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("get_coins_max_times", _getCoinsMaxTimes);

        _analyticsAdsEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("analytics_ads_enabled", _analyticsAdsEnabled);

        _facebookControl = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("facebook_control", _facebookControl);

        _rateEnabled = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("enable_rate", _rateEnabled);
        _alreadyRated = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("already_rated", _alreadyRated);
        _shouldRepeatRate = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("should_repeat_rate", _shouldRepeatRate);
        _rateSessionRepeats = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("rate_session_repeats", _rateSessionRepeats);
        _rateCounter = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("rate_counter", _rateCounter);
        _rateSessionFrequency = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("rate_frequency", _rateSessionFrequency);
        _firstRate = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("first_rate", _firstRate);

        _adRepeatByTime = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("ad_repeat_by_time", _adRepeatByTime);

        //GameNotifications
        _gameNotificationsMinTime = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("game_notifications_min_time", _gameNotificationsMinTime);
        _gameNotificationsRepeatTime = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("game_notifications_repeat_time", _gameNotificationsRepeatTime);
        _gameNotificationsMaxRepeats = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("game_notifications_max_repeats", _gameNotificationsMaxRepeats);
        _gameNotificationsActive = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("game_notifications_active", _gameNotificationsActive);

        _feedbackEmail = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("feedback_email", _feedbackEmail);
        _feedbackSubject = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("feedback_subject", _feedbackSubject);

        _rewardedResetTimer = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("rewarded_reset_timer", _rewardedResetTimer);

        // Partners decided on in an earlier run start here. Undecided ones (-1) wait for the
        // server reply.
        if (_useP1 == 1) InitP1();
        if (_useP2 == 1) InitP2();
        if (_useP3 == 1) InitP3();

        // Persist the game notification settings.
        SaveBxSettings();
    }

    /**
     * Writes the notification settings back and resets game_notifications_lastid to 0 on every
     * LoadBxSettings.
     */
    private void SaveBxSettings() {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

        editor.putInt("game_notifications_min_time", _gameNotificationsMinTime);
        editor.putInt("game_notifications_repeat_time", _gameNotificationsRepeatTime);
        editor.putInt("game_notifications_max_repeats", _gameNotificationsMaxRepeats);
        editor.putInt("game_notifications_lastid", 0);
        editor.putInt("game_notifications_active", _gameNotificationsActive);

        editor.commit();
    }

    void InitP1() {

        InitSupersonicAds();
    }

    void InitP2() {

        InitChartboost();
    }

    void InitP3() {

        if (_p3Flurry == 1) {

        }
    }

    /**
     * Starts only when a network is active. Otherwise _adsServerRequestCompleted stays 0 and no
     * completion callback is sent.
     */
    public void ConnectToBxServer() {

        if (BxAds_isNetworkAvailable()) {

            try {
                new AsyncRequest().execute(LoaderActivity.m_Activity);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the AsyncTask thread. Builds a GET URL from the ads_server_url preference with
     * package, getcountry and referrer, reads the whole reply, splits it on '#' and applies
     * keyword-led entries to fields and preferences. The tail after the try runs even when the
     * request or parsing threw.
     */
    void ConnectToAdsServer() {

        String countryCode = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("country_code", "not_setted");

        String getcountry = "N";

        // The country is requested only when none is stored and this is the first launch.
        if ((countryCode.compareToIgnoreCase("not_setted") == 0) && (_launchCount <= 1)) {

            getcountry = "Y";
        }

        String referrer = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("referrer", "not_setted");

        // Escape Character "&"
        referrer = referrer.replaceAll("&", "--");

        String url = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getString("ads_server_url", "http://203.0.113.10") + "/web_services/RequestInfo.aspx?package=" + LoaderActivity.m_Activity.getPackageName() + "&getcountry=" + getcountry + "&referrer=" + referrer;

        try {

            URL _url =  new URL(url);

            URLConnection conn = _url.openConnection();

            InputStream stream = conn.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(stream);

            // Reads byte by byte into a buffer that starts at 50 bytes and grows. The reply is
            // decoded with the platform default charset.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);

            int currentByte = 0;

            while ((currentByte = bis.read()) != -1) {

                baf.append((byte) currentByte);
            }

            bis.close();

            String jStream = new String(baf.toByteArray());

            // Request Error
            if (jStream.substring(0, 3).compareTo("257") != 0 && _useP1 == -1) {

                // r is 0 to 99, taken from the clock. r <= 30 enables P1, which covers 31 of the
                // 100 values.
                int r = (int) (System.currentTimeMillis() % 100);

                int porcentaje = 30;

                if (r <= porcentaje)
                {
                    if (_testP1Connection == 1) {

                        ShowMsgBox("P1", "Enabled because problem, saved in settings");
                    }

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
                    editor.putInt("use_p1", 1);
                    editor.commit();

                    _useP1 = 1;

                    InitP1();
                }
                else {

                    if (_testP1Connection == 1) {

                        ShowMsgBox("P1", "Disabled because problem, saved in Settings");
                    }

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
                    editor.putInt("use_p1", 0);
                    editor.commit();

                    _useP1 = 0;
                }
            }

            // Two passes: the first handles IPCOUNTRY and p3_flurry, the second everything else.
            // Each keyword moves currentSetting past its values, and the ifs after it in the same
            // iteration test the token now reached.
            String[] settingsStream = jStream.split("#");

            int currentSetting = 0;

            // To get country code
            for (currentSetting = 0; currentSetting < settingsStream.length; currentSetting++) {

                if (settingsStream[currentSetting] != null) {

                    if (settingsStream[currentSetting].compareToIgnoreCase("IPCOUNTRY") == 0) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        currentSetting++;

                        String country = settingsStream[currentSetting];

                        // Codes longer than two characters are stored as "none"; for example "US"
                        // is kept and "USA" becomes "none".
                        if (country.length() > 2) {

                            country = "none";
                        }

                        editor.putString("country_code", country);

                        editor.commit();
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("p3_flurry") == 0) {

                        currentSetting++;

                        _p3Flurry = Integer.parseInt(settingsStream[currentSetting]);

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putInt("p3_flurry", _p3Flurry);

                        editor.commit();
                    }
                }
            }

            // Apply and persist the remaining server settings
            for (currentSetting = 0; currentSetting < settingsStream.length; currentSetting++) {

                if (settingsStream[currentSetting] != null) {

                    // SETPROP#key#value stores any integer preference, then mirrors known keys
                    // into fields. Unknown keys are only stored, for readers such as
                    // BxAds_GetServerVariable.
                    if (settingsStream[currentSetting].compareToIgnoreCase("SETPROP") == 0) {

                        currentSetting++;

                        String key = settingsStream[currentSetting];

                        currentSetting++;

                        int value = Integer.parseInt(settingsStream[currentSetting]);

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putInt(key, value);

                        editor.commit();

                        if (key.compareToIgnoreCase("ad_repeat_die") == 0) {

                            _adRepeatDie = value;
                        }

                        if (key.compareToIgnoreCase("ad_repeat_win") == 0) {

                            _adRepeatWin = value;
                        }

                        if (key.compareToIgnoreCase("ad_repeat_play") == 0) {

                            _adRepeatPlay = value;
                        }

                        if (key.compareToIgnoreCase("ad_repeat_custom_event") == 0) {

                            _adRepeatCustomEvent = value;
                        }

                        if (key.compareToIgnoreCase("ad_enabled_onlaunch") == 0) {

                            _adEnabledOnLaunch = value;
                        }

                        if (key.compareToIgnoreCase("show_banner_ingame") == 0) {

                            _showBannerInGame = value;
                        }

                        if (key.compareToIgnoreCase("enable_ads") == 0) {

                            _adsEnabled = value;
                        }

                        if (key.compareToIgnoreCase("notification_interval") == 0) {

                            _notificationServiceInterval = value;
                        }

                        if (key.compareToIgnoreCase("ad_on_exit") == 0) {

                            _adOnExit = value;
                        }

                        if (key.compareToIgnoreCase("show_interstitial_on_first") == 0) {

                            _showInterstitialOnFirstLaunch = value;
                        }

                        if (key.compareToIgnoreCase("ad_repeat_by_time") == 0) {

                            _adRepeatByTime = value;
                        }

                        if (key.compareToIgnoreCase("google_play_games_enabled") == 0) {

                            _googlePlayGamesAvailable = value;
                        }

                        if (key.compareToIgnoreCase("google_play_games_login_on_first") == 0) {

                            _googlePlayLoginOnFirstLaunch = value;
                        }

                        if (key.compareToIgnoreCase("google_play_games_login_frequency") == 0) {

                            _GPGLoginSessionFrequency = value;
                        }

                        if (key.compareToIgnoreCase("cross_promotion_enabled") == 0) {

                            _crossPromotionEnabled = value;
                        }

                        if (key.compareToIgnoreCase("use_dip_net") == 0) {

                            _useDipNet = value;
                        }

                        if (key.compareToIgnoreCase("user_like_request_enabled") == 0) {

                            _userLikeRequestEnabled = value;
                        }

                        if (key.compareToIgnoreCase("user_like_frequency") == 0) {

                            _userLikeFrequency = value;
                        }

                        if (key.compareToIgnoreCase("user_rate_request_enabled") == 0) {

                            _userRateRequestEnabled = value;
                        }

                        if (key.compareToIgnoreCase("user_rate_frequency") == 0) {

                            _userRateFrequency = value;
                        }

                        if (key.compareToIgnoreCase("user_rate_launch") == 0) {

                            _userRateLaunch = value;
                        }

                        if (key.compareToIgnoreCase("get_coins_enabled") == 0) {

                            _getCoinsEnabled = value;
                        }

                        if (key.compareToIgnoreCase("get_coins_max_times") == 0) {

                            _getCoinsMaxTimes = value;
                        }

                        if (key.compareToIgnoreCase("analytics_ads_enabled") == 0) {

                            _analyticsAdsEnabled = value;
                        }

                        if (key.compareToIgnoreCase("facebook_control") == 0) {

                            _facebookControl = value;
                        }

                        if (key.compareToIgnoreCase("rewarded_reset_timer") == 0) {

                            _rewardedResetTimer = value;
                        }

                        if (key.compareToIgnoreCase("game_notifications_active") == 0) {

                            _gameNotificationsActive = value;
                        }

                        if (key.compareToIgnoreCase("game_notifications_max_repeats") == 0) {

                            _gameNotificationsMaxRepeats = value;
                        }

                        if (key.compareToIgnoreCase("game_notifications_min_time") == 0) {

                            _gameNotificationsMinTime = value;
                        }

                        if (key.compareToIgnoreCase("enable_rate") == 0) {

                            _rateEnabled = value;
                        }

                        if (key.compareToIgnoreCase("should_repeat_rate") == 0) {

                            _shouldRepeatRate = value;
                        }

                        if (key.compareToIgnoreCase("rate_session_repeats") == 0) {

                            _rateSessionRepeats = value;
                        }

                        if (key.compareToIgnoreCase("rate_frequency") == 0) {

                            _rateSessionFrequency = value;
                        }

                        if (key.compareToIgnoreCase("first_rate") == 0) {

                            _firstRate = value;
                        }
                    }

                    // SETSTRINGPROP#key#value stores any string preference. This is how preference
                    // keys read by the init methods, such as the Facebook placement ids, can be
                    // supplied.
                    if (settingsStream[currentSetting].compareToIgnoreCase("SETSTRINGPROP") == 0) {

                        currentSetting++;

                        String key = settingsStream[currentSetting];

                        currentSetting++;

                        String value = settingsStream[currentSetting];

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString(key, value);

                        editor.commit();

                        if (key.compareToIgnoreCase("cross_promotion_referrer") == 0) {

                            _crossPromotionReferrer = value;
                        }

                        if (key.compareToIgnoreCase("feedback_email") == 0) {

                            _feedbackEmail = value;
                        }

                        if (key.compareToIgnoreCase("feedback_subject") == 0) {

                            _feedbackSubject = value;
                        }
                    }

                    // P1#percent: when undecided, a clock roll of 0 to 99 at or below percent
                    // enables and initializes P1; otherwise P1 is disabled. The choice is stored,
                    // so it is made once. Example: P1#50 enables on 51 of 100 values.
                    if (settingsStream[currentSetting].compareToIgnoreCase("P1") == 0)  {

                        currentSetting++;

                        int porcentaje = Integer.parseInt(settingsStream[currentSetting]);

                        if (_useP1 == -1) {

                            int r = (int) (System.currentTimeMillis() % 100);

                            if (r <= porcentaje) {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P1", "Enabled, saved in settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
                                editor.putInt("use_p1", 1);
                                editor.commit();

                                _useP1 = 1;

                                InitP1();
                            }
                            else {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P1", "Disabled Saved in Settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                                editor.putInt("use_p1", 0);

                                editor.commit();

                                _useP1 = 0;
                            }
                        }
                    }

                    // Same roll as P1, deciding and storing use_p2 and starting Chartboost through
                    // InitP2.
                    if (settingsStream[currentSetting].compareToIgnoreCase("P2") == 0)  {

                        currentSetting++;

                        int porcentaje = Integer.parseInt(settingsStream[currentSetting]);

                        if (_useP2 == -1) {

                            int r = (int) (System.currentTimeMillis() % 100);

                            if (r <= porcentaje) {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P2", "Enabled, saved in settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
                                editor.putInt("use_p2", 1);
                                editor.commit();

                                _useP2 = 1;

                                InitP2();
                            }
                            else {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P2", "Disabled Saved in Settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                                editor.putInt("use_p2", 0);

                                editor.commit();

                                _useP2 = 0;
                            }
                        }
                    }

                    // Same roll for P3, stored as use_p3.
                    if (settingsStream[currentSetting].compareToIgnoreCase("P3") == 0)  {

                        currentSetting++;

                        int porcentaje = Integer.parseInt(settingsStream[currentSetting]);

                        if (_useP3 == -1) {

                            int r = (int) (System.currentTimeMillis() % 100);

                            if (r <= porcentaje) {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P3", "Enabled, saved in settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
                                editor.putInt("use_p3", 1);
                                editor.commit();

                                _useP3 = 1;

                                InitP3();
                            }
                            else {

                                if (_testP1Connection == 1) {

                                    ShowMsgBox("P3", "Disabled Saved in Settings");
                                }

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                                editor.putInt("use_p3", 0);

                                editor.commit();

                                _useP3 = 0;
                            }
                        }
                    }

                    // dip#N#name1..nameN rebuilds the general priority; for example
                    // dip#2#admob#heyzap gives "admob#heyzap#". An N larger than the remaining
                    // tokens throws and ends parsing through the outer catch.
                    if (settingsStream[currentSetting].compareToIgnoreCase("dip") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("diplay_interstitial_priority", adsPriority);

                        editor.commit();

                        _fullScreenAdsDisplayPriority = adsPriority;

                    }

                    // Marks the Wi-Fi list as coming from the server, so the general list does not
                    // replace it after parsing.
                    if (settingsStream[currentSetting].compareToIgnoreCase("dipwifi") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("diplay_interstitial_priority_wifi", adsPriority);

                        editor.commit();

                        _fullScreenAdsDisplayPriorityWiFi = adsPriority;

                        _dipwifiSetted = 1;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dipmoregames") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("diplay_interstitial_priority_more_games", adsPriority);

                        editor.commit();

                        _fullScreenAdsDisplayPriorityOnMoreGames = adsPriority;
                    }

                    // The per-event lists use the same count-then-names format and feed
                    // DisplayInterstitial when _useDipNet is 0.
                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_customevent") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_customevent", adsPriority);

                        editor.commit();

                        _dipCustomEvent = adsPriority;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_moregames") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_moregames", adsPriority);

                        editor.commit();

                        _dipMoreGames = adsPriority;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_loaded") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++)
                        {
                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_loaded", adsPriority);

                        editor.commit();

                        _dipLoaded = adsPriority;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_ingame") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_ingame", adsPriority);

                        editor.commit();

                        _dipInGame = adsPriority;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_exit") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_exit", adsPriority);

                        editor.commit();

                        _dipExit = adsPriority;
                    }

                    if (settingsStream[currentSetting].compareToIgnoreCase("dip_getcoins") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("dip_getcoins", adsPriority);

                        editor.commit();

                        _dipGetCoins = adsPriority;
                    }

                    // drp sets the rewarded priority under the _drp preference key.
                    if (settingsStream[currentSetting].compareToIgnoreCase("drp") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String adsPriority = "";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            adsPriority += settingsStream[currentSetting] + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("_drp", adsPriority);

                        editor.commit();

                        _drp = adsPriority;
                    }

                    // Stored only as the NR_repeatHours preference; no field in this class
                    // changes.
                    if (settingsStream[currentSetting].compareToIgnoreCase("rewardhours") == 0) {

                        // Next Position
                        currentSetting++;

                        int hours = Integer.parseInt(settingsStream[currentSetting]);

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putInt("NR_repeatHours", hours);

                        editor.commit();

                    }

                    // Stores the count followed by URL and image pairs, the format
                    // SetCrossPromotion parses.
                    if (settingsStream[currentSetting].compareToIgnoreCase("crosspromotion") == 0) {

                        currentSetting++;

                        int adsFound = Integer.parseInt(settingsStream[currentSetting]);

                        String promotionConfiguration = adsFound + "#";

                        int i = 0;

                        for (i = 0; i < adsFound; i++) {

                            currentSetting++;

                            String adUrl = settingsStream[currentSetting];

                            promotionConfiguration += adUrl + "#";

                            currentSetting++;

                            String adImageUrl = settingsStream[currentSetting];

                            promotionConfiguration += adImageUrl + "#";
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putString("cross_promotion_string", promotionConfiguration);

                        editor.commit();

                        _crossPromotionString = promotionConfiguration;
                    }
                }
            }

            // Partners still undecided, for example when the reply had no P entries, are
            // initialized for this run without a stored decision, so the server is consulted again
            // on the next launch.
            if (_useP1 == -1) {

                if (_testP1Connection == 1) {

                    ShowMsgBox("P1", "Enabled because no info in server");
                }

                InitP1();
            }

            if (_useP2 == -1) {

                if (_testP1Connection == 1) {

                    ShowMsgBox("P2", "Enabled because no info in server");
                }

                InitP2();
            }

            if (_useP3 == -1) {

                if (_testP1Connection == 1) {

                    ShowMsgBox("P3", "Enabled because no info in server");
                }

                InitP3();
            }

        } catch (Exception e) {

        }

        // If there is not WIFI priority, we set common priority as default.
        if (_dipwifiSetted == 0) {

            _fullScreenAdsDisplayPriorityWiFi = _fullScreenAdsDisplayPriority;

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

            editor.putString("diplay_interstitial_priority_wifi", _fullScreenAdsDisplayPriorityWiFi);

            editor.commit();

            _dipwifiSetted = 1;
        }

        // Recomputed after the reply may have changed the lists and the Wi-Fi fallback.
        SetInterstitialPriority();

        // Set Cross Promotion
        SetCrossPromotion();

        // Flagged before the callback so that BxAds_IsServerRequestCompleted and
        // BxAds_GetCrossPromotionAds see it from inside the callback.
        _adsServerRequestCompleted = 1;

        OnAdsServerRequestCompleted();
    }

    /**
     * Shows at most one rate dialog per instance, and none once user_rated_app is 1. The positive
     * button stores 1 and opens the store page. The negative one stores 0, so a later instance can
     * ask again.
     */
    public void BxAds_ShowRateRequest()
    {
        BxLog("BxAds_ShowRateRequest() - BEGIN");

        _isRateRequestShowing = false;

        BxLog("_userRateRequestEnabled: " + _userRateRequestEnabled);

        if ( _userRateRequestEnabled == 1 ) {

            final int alreadyRated = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt("user_rated_app", 0);

            BxLog("rateRequestAlreadySended: " + rateRequestAlreadySended);

            BxLog("alreadyRated: " + alreadyRated);

            if (rateRequestAlreadySended == 0 && alreadyRated == 0)
            {
                Runnable callBack = new Runnable()
                {
                    @Override
                    public void run() {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putInt("user_rated_app", 1);

                        editor.commit ();

                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the
                        // application context. A missing store app is ignored.
                        Uri uri = Uri.parse("market://details?id=" + LoaderActivity.m_Activity.getApplicationContext().getPackageName());

                        Intent rate = new Intent(Intent.ACTION_VIEW, uri);

                        rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {

                            LoaderActivity.m_Activity.getApplicationContext().startActivity(rate);

                        } catch (ActivityNotFoundException anf) {

                        }
                    }
                };
                Runnable ignore = new Runnable() {

                    @Override
                    public void run() {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

                        editor.putInt("user_rated_app", 0);

                        editor.commit ();

                    }
                };

                StandardDialog customDialog = new StandardDialog();
                // The texts come from string resources, with built-in fallbacks when those are
                // missing or empty.
                String title = getBXvalues("rate_title", "Do you like Metal Soldiers?");
                String msg = getBXvalues("rate_message", "Please rate Metal Soldiers to keep updates coming!");
                String negative = getBXvalues("request_negative", "No");
                String positive = getBXvalues("request_positive", "Rate It");

                // Set before showing so that the next BxAds_OnDie skips its ad.
                _isRateRequestShowing = true;

                customDialog.ShowMsgCustomFunction(title, msg, negative, positive, ignore, callBack);

                rateRequestAlreadySended = 1;

            }

        }

    }

    /**
     * Resets the manager's list, then registers each ad with _crossPromotionReferrer appended to
     * its URL. Example: "1#urlA#imgA#" adds one ad whose URL is urlA followed by the referrer.
     */
    private void SetCrossPromotion() {

        // Set Cross Promotion Data
        BxCrossPromotionManager.InitCrossPromotionAds();

        if (!"".equals(_crossPromotionString) && _crossPromotionEnabled == 1) {

            int currentSetting = 0;

            String[] crossPromotionSettings = _crossPromotionString.split("#");

            BxLog("SetCrossPromotion() - lines[]: ");

            for (int i = 0; i < crossPromotionSettings.length; i++)
            {
                BxLog("SetCrossPromotion() - lines[" + i + "]: " + crossPromotionSettings[i]);

            }

            // First entry is the number of ads
            int adsFound = Integer.parseInt(crossPromotionSettings[currentSetting]);

            // Rewrite current setting to skip adsFound param
            currentSetting  = currentSetting + 1;

            // Each ad is an ad url followed by its image url
            int i = 0;

            for (i = 0; i < adsFound; ++i) {

                String adUrl = crossPromotionSettings[currentSetting];

                adUrl = adUrl + _crossPromotionReferrer;

                currentSetting = currentSetting + 1;

                String adImageUrl = crossPromotionSettings[currentSetting];

                currentSetting = currentSetting + 1;

                BxLog("SetCrossPromotion() - adImageUrl[" + currentSetting + "]: " + adImageUrl);

                BxCrossPromotionManager.AddCrossPromotionAd(adUrl, adImageUrl);
            }
        }
    }

    /**
     * Returns an empty string until the server pass has finished, so callers can poll.
     */
    public String BxAds_GetCrossPromotionAds()
    {
        BxLog("BxAds_GetCrossPromotionAds() - _adsServerRequestCompleted: " + _adsServerRequestCompleted);

        if ( _adsServerRequestCompleted == 1 )  {

            return BxCrossPromotionManager.GetCrossPromotionAds();
        }

        return "";
    }

    private void OnAdsServerRequestCompleted() {

        BxLog("OnAdsServerRequestCompleted() - _adsServerRequestCompleted: " + _adsServerRequestCompleted);

        if (_adsServerRequestCompleted == 1) {

            // Notify the game that the configuration was loaded
            native_adsServerRequestCompletedCallback();
        }

        //If is first launch, will connect to Google Play Services for cloud load.
        if (_googlePlayGamesAvailable == 1)  {

            // First-launch sign-in is armed only when Play Games is enabled and the login-on-first
            // flag is 1.
            if (_launchCount == 1) {

                if (_googlePlayLoginOnFirstLaunch == 1) {

                    _googlePlayShouldLogin = 1;

                    GooglePlayServicesLoginOnInit();
                }
            }
        }
    }

    private void InitGameNotifications() {

        GameNotificationsManager.InitGameNotifications(LoaderActivity.m_Activity);
    }

    public void BxAds_AddGameNotification(String title, String message, int repeatFrequency, int repeatCount, int lastId, String resourceName) {

        GameNotificationsManager.AddNotification(title, message, repeatFrequency, repeatCount, lastId, resourceName, 0);
    }

    private void InitGameNotificationsService() {

        if (_gameNotificationsActive == 1) {

            GameNotificationsManager.InitGameNotificationsService();
        }
    }

    /**
     * Stores the flag only; no notification service is started or stopped here.
     */
    public void BxAds_SetGameNotificationActive(boolean active) {

        if (active) {

            _gameNotificationsActive = 1;
        } else {

            _gameNotificationsActive = 0;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
        editor.putInt("game_notifications_active", _gameNotificationsActive);
        editor.commit();
    }

    public void BxAds_ClearGameNotifications() {

        GameNotificationsManager.ClearNotifications();
    }

    // GetCoins Methods
    public boolean BxAds_IsGetCoinsAvailable() {

        boolean willShow = false;

        // Cap example: _getCoinsMaxTimes 3 with _countGetCoins 3 fails the check, while 0 or below
        // means no cap. Any nonzero enabled value passes here.
        if ((_getCoinsEnabled != 0) && (_getCoinsMaxTimes <= 0 || _getCoinsMaxTimes > _countGetCoins) && BxAds_isNetworkAvailable())
        {
            // Walks _dipGetCoins in order and returns at the first ready network.
            String[] ads = _dipGetCoins.split("#");

            try {

                if (ads != null) {

                    for (int i = 0; i < ads.length; i++) {

                        if (ads[i] != null) {

                            if (ads[i].compareToIgnoreCase("heyzap") == 0) {

                                if (HeyzapAds_IsAvailable()) {

                                    return true;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("admob") == 0) {

                                if (IsAdMobInterstitialAvailable()) {

                                    return true;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("applifier") == 0) {

                                if (IsUnityAdsInterstitialAvailable()) {

                                    return true;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("startapp") == 0) {

                                if (IsStartAppInterstitialAdAvailable()) {

                                    return true;
                                }
                            }

                            if (ads[i].compareToIgnoreCase("facebook") == 0) {

                                if (IsFBGetCoinsInterstitialAvailable()) {

                                    return true;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }
        }

        return willShow;
    }

    /**
     * Requires _getCoinsEnabled to be exactly 1 and no ad in progress. The counter is bumped
     * before display, so a display that finds no ready network still counts.
     */
    public void BxAds_ShowGetCoinsAd() {

        boolean willShowInterstitial = false;

        if (_getCoinsEnabled == 1 && (_getCoinsMaxTimes <= 0 || _countGetCoins < _getCoinsMaxTimes))  {

            if (_interstitialShowing == 0) {

                _interstitialShowing = 1;

                _countGetCoins++;

                DisplayInterstitial(adEvent.ON_GETCOINS);

                willShowInterstitial = true;
            }
        }

        // Any refusal still fires the get-coins close callback.
        if (!willShowInterstitial) { _currentAdEvent = adEvent.ON_GETCOINS;

            OnInterstitialHide();
        }
    }

    // Rate Methods
    public void BxAds_hasRated() {

        BxLog("HasRated()");

        _alreadyRated = 1;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

        editor.putInt("already_rated",_alreadyRated);

        editor.commit();
    }

    /**
     * Each call counts one opportunity, persisted as rate_counter. It returns true when the
     * counter equals _firstRate. After that it returns true every _rateSessionFrequency calls
     * while not rated (or repeats are allowed) and under the per-instance cap. Example: first 3,
     * frequency 20, cap 1: call 3 is true, and call 23 is true only if call 3 happened in an
     * earlier instance.
     */
    public boolean BxAds_isRateAvailable() {

        if (_rateEnabled == 1) {

            _rateCounter++;

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();

            editor.putInt("rate_counter",_rateCounter);

            editor.commit();

            BxLog("IsRateAvailable()");

            BxLog("IsRateAvailable() - _rateEnabled: " + _rateEnabled);

            BxLog("IsRateAvailable() - _alreadyRated: " + _alreadyRated);

            BxLog("IsRateAvailable() - _shouldRepeatRate: " + _shouldRepeatRate);

            BxLog("IsRateAvailable() - _rateSessionRepeats: " + _rateSessionRepeats);

            BxLog("IsRateAvailable() - _rateCounter: " + _rateCounter);

            BxLog("IsRateAvailable() - _rateSessionFrequency: " + _rateSessionFrequency);

            BxLog("IsRateAvailable() - _ratedThisSessionCounter: " + _ratedThisSessionCounter);

            BxLog("IsRateAvailable() - _firstRate: " + _firstRate);

            if (_rateCounter == _firstRate) {

                _ratedThisSessionCounter++;

                return true;

            } else if (((_alreadyRated != 1) || (_shouldRepeatRate != 0)) && ((_rateCounter > _firstRate) ) && (((_rateCounter - _firstRate) % _rateSessionFrequency) == 0) && (_ratedThisSessionCounter < _rateSessionRepeats)) {

                BxLog("IsRateAvailable() - TRUE");

                _ratedThisSessionCounter++;

                return true;
            }
        }

        BxLog("IsRateAvailable() - FALSE");

        return false;
    }

    // Rewarded Methods
    public void BxAds_SetAdReward(int reward) {

        _adReward = reward;
    }

    private void SetAdRewardAvailable() {

        BxLog("SetAdRewardAvailable()");

        _adRewardAvailable = true;
    }

    public boolean BxAds_IsAdRewardAvailable() {

        BxLog("BxAds_IsAdRewardAvailable: " + _adRewardAvailable);

        return _adRewardAvailable;
    }

    /**
     * Read-once: returns _adReward and clears the flag, or -1 when no reward is pending. Example:
     * after reward 50 is earned, calls return 50, then -1.
     */
    public int BxAds_GetAdReward() {

        int reward = -1;

        if (_adRewardAvailable) {

            _adRewardAvailable = false;

            reward = _adReward;
        }

        return reward;
    }

    /**
     * Walks _drp and shows the first ready network. It sets ON_REWARDED first so the close path
     * fires the rewarded callback and honours _rewardedResetTimer. No fallback timer is armed, and
     * when nothing is ready nothing fires.
     */
    private void DisplayRewardedAd(String label) {

        String[] ads = _drp.split("#");

        try {

            if (ads != null) {

                for (int i = 0; i < ads.length; i++) {

                    if (ads[i] != null) {

                        if (ads[i].compareToIgnoreCase("applovin") == 0) {

                            if (IsAppLovinRewardedAdAvailable()) {

                                _currentAdEvent = adEvent.ON_REWARDED;

                                ShowAppLovinRewardedAd();

                                SendGoogleAnalyticsEvent("Rewarded Ad", "Rewarded Ad", label, "applovin");

                                _interstitialShowing = 1;

                                break;
                            }
                        }

                        if (ads[i].compareToIgnoreCase("adcolony") == 0) {

                            if (IsAdColonyRewardedAvailable()) {

                                _currentAdEvent = adEvent.ON_REWARDED;

                                ShowAdColonyRewardedAd();

                                SendGoogleAnalyticsEvent("Rewarded Ad", "Rewarded Ad", label, "adcolony");

                                _interstitialShowing = 1;

                                break;
                            }
                        }

                        if (ads[i].compareToIgnoreCase("unityads") == 0) {

                            if (IsUnityAdsInterstitialAvailable()) {

                                _currentAdEvent = adEvent.ON_REWARDED;

                                ShowRewardedUnityAds();

                                SendGoogleAnalyticsEvent("Rewarded Ad", "Rewarded Ad", label, "unity ads");

                                _interstitialShowing = 1;

                                break;
                            }
                        }
                    }
                }

                if (_testMode == 1) {

                    ShowMsgBox("TEST AD", _currentAdEvent.toString());
                }
            }

        } catch (Exception e) {

            BxLog("DisplayRewardedAd() Error: " + e.getMessage());

        }
    }

    /**
     * Uses the same order and checks as DisplayRewardedAd without showing anything. Exceptions
     * leave the result false.
     */
    public boolean BxAds_IsRewardedAdAvailableToShow() {

        boolean available = false;

        String[] ads = _drp.split("#");

        if (ads != null) {

            try {

                for (int i = 0; i < ads.length; i++) {

                    if (ads[i] != null) {

                        if (ads[i].compareToIgnoreCase("applovin") == 0) {

                            BxLog("IsAppLovinRewardedAdAvailable(): " + IsAppLovinRewardedAdAvailable());

                            if (IsAppLovinRewardedAdAvailable()) {

                                available = true;

                                break;
                            }
                        }

                        if (ads[i].compareToIgnoreCase("adcolony") == 0) {

                            BxLog("IsAdColonyRewardedAvailable(): " + IsAdColonyRewardedAvailable());

                            if (IsAdColonyRewardedAvailable()) {

                                available = true;

                                break;
                            }
                        }

                        if (ads[i].compareToIgnoreCase("unityads") == 0) {

                            BxLog("IsUnityAdsInterstitialAvailable(): " + IsUnityAdsInterstitialAvailable());

                            if (IsUnityAdsInterstitialAvailable()) {

                                available = true;

                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }
        }

        BxLog("IsRewardedAdAvailableToShow(): " + available);

        return available;
    }

    /**
     * Checks availability first, so DisplayRewardedAd is reached only when some listed network
     * reported ready.
     */
    public void BxAds_ShowRewardedAd(String label) {

        if (BxAds_IsRewardedAdAvailableToShow()) {

            DisplayRewardedAd(label);
        }
    }

    /**
     *  Helper Methods
     **/
    private void SetActualTimeShowAdOnFinishGame(){

        Calendar c = java.util.Calendar.getInstance();

        long timeNow = c.getTimeInMillis();

        if (first_time == 0) { // if method called first time.

            first_time = timeNow;

        }

        Log.i("TIMER","SetActualTime() method called.");

    }

    private void ResetTimeShowAdOnFinishGame() {

        Calendar c = java.util.Calendar.getInstance();

        long timeNow = c.getTimeInMillis();

        first_time = timeNow;

        Log.i("TIMER","ResetTimeShowAdOnFinishGame() method called.");

    }

    private boolean MustShowAdOnFinishGame() {

        boolean result = false;

        if (IsTimeRepeatAdCompleted()) {

            Log.i("TIMER","MustShowAd() TRUE");

            result = true;

        } else {

            Log.i("TIMER","MustShowAd() FALSE");

        }

        return result;
    }

    /**
     * Example: _adRepeatByTime 90 gives 90000 ms, and the check is true once now minus first_time
     * exceeds it. While first_time is still 0, the difference is the full epoch time, so the check
     * passes.
     */
    private boolean IsTimeRepeatAdCompleted() {

        boolean result = false;

        Calendar c = java.util.Calendar.getInstance();

        long lastTime = c.getTimeInMillis();

        long setTime = _adRepeatByTime * 1000; // Millis per second.

        if (lastTime - first_time > setTime) {

            Log.i("TIMER","IsTimeRepeatAdCompleted() TRUE");

            result = true;

        }

        return result;
    }

    /**
     * Resource names differ from preference keys, for example adsEnabled here versus enable_ads in
     * preferences. Integer entries are parsed with Integer.parseInt from the resource text.
     */
    private void LoadBxsettingsFromResource() {

        _chartboostId  = getBXvalues("chartboostKey", _chartboostId);

        _chartboostKey = getBXvalues("chartboostSignature", _chartboostKey);

        _heyzapId = getBXvalues("heyzapPublisherId", _heyzapId);

        _admobBannerOneId = getBXvalues("admobBannerOneId", _admobBannerOneId);

        _admobBannerTwoId = getBXvalues("admobBannerTwoId", _admobBannerTwoId);

        _admobInterstitialId = getBXvalues("admobInterstitialId", _admobInterstitialId);

        _unityAdsId = getBXvalues("unityAdsId", _unityAdsId);

        _unityAdRewardedZoneId = getBXvalues("unityRewardedAdsId", _unityAdRewardedZoneId);

        _adColonyAppId = getBXvalues("unityAdsId", _adColonyAppId);

        _adColonyRewardedZoneId = getBXvalues("unityAdsId", _adColonyRewardedZoneId);

        _adColonyInterstitialZoneId = getBXvalues("unityAdsId", _adColonyInterstitialZoneId);

        _flurryKey = getBXvalues("flurryKey", _flurryKey);

        _p3Flurry = Integer.parseInt(getBXvalues("p3Flurry", Integer.toString(_p3Flurry)));

        _showBannerInGame = Integer.parseInt(getBXvalues("showBannerInGame", Integer.toString(_showBannerInGame)));

        _bannerPosition = Integer.parseInt(getBXvalues("bannerPosition", Integer.toString(_bannerPosition)));

        _notificationServiceInterval = Integer.parseInt(getBXvalues("notificationServiceInterval", Integer.toString(_notificationServiceInterval)));

        _adsEnabled = Integer.parseInt(getBXvalues("adsEnabled", Integer.toString(_adsEnabled)));

        _adOnExit = Integer.parseInt(getBXvalues("adOnExit", Integer.toString(_adOnExit)));

        _showInterstitialOnFirstLaunch = Integer.parseInt(getBXvalues("showInterstitialOnFirstLaunch", Integer.toString(_showInterstitialOnFirstLaunch)));

        _adRepeatWin = Integer.parseInt(getBXvalues("adRepeatWin", Integer.toString(_adRepeatWin)));

        _adRepeatDie = Integer.parseInt(getBXvalues("adRepeatDie", Integer.toString(_adRepeatDie)));

        _adRepeatCustomEvent = Integer.parseInt(getBXvalues("adRepeatCustomEvent", Integer.toString(_adRepeatCustomEvent)));

        _adRepeatPlay = Integer.parseInt(getBXvalues("adRepeatPlay", Integer.toString(_adRepeatPlay)));

        _adEnabledOnLaunch = Integer.parseInt(getBXvalues("adEnabledOnLaunch", Integer.toString(_adEnabledOnLaunch)));

        _googlePlayGamesAvailable = Integer.parseInt(getBXvalues("googlePlayGamesAvailable", Integer.toString(_googlePlayGamesAvailable)));

        _googlePlayLoginOnFirstLaunch = Integer.parseInt(getBXvalues("googlePlayLoginOnFirstLaunch", Integer.toString(_googlePlayLoginOnFirstLaunch)));

        _GPGLoginSessionFrequency = Integer.parseInt(getBXvalues("googlePlayGamesLoginFrequency", Integer.toString(_GPGLoginSessionFrequency)));

        _testMode = Integer.parseInt(getBXvalues("testMode", Integer.toString(_testMode)));

        _drp = getBXvalues("_drp", _drp);

        _rateEnabled  = Integer.parseInt(getBXvalues("enable_rate", Integer.toString(_rateEnabled)));
        _rateSessionRepeats = Integer.parseInt(getBXvalues("rate_session_repeats", Integer.toString(_rateSessionRepeats)));
        _rateSessionFrequency = Integer.parseInt(getBXvalues("rate_frequency", Integer.toString(_rateSessionFrequency)));
        _shouldRepeatRate = Integer.parseInt(getBXvalues("should_repeat_rate", Integer.toString(_shouldRepeatRate)));
        _firstRate  = Integer.parseInt(getBXvalues("first_rate", Integer.toString(_firstRate)));

        _interstitialTimeout = Integer.parseInt(getBXvalues("interstitialTimeout", Integer.toString(_interstitialTimeout)));

        //GameNotifications
        _gameNotificationsMinTime = Integer.parseInt(getBXvalues("gameNotificationsMinTime", Integer.toString(_gameNotificationsMinTime)));
        _gameNotificationsRepeatTime = Integer.parseInt(getBXvalues("gameNotificationsRepeatTime", Integer.toString(_gameNotificationsRepeatTime)));
        _gameNotificationsMaxRepeats = Integer.parseInt(getBXvalues("gameNotificationsMaxRepeats", Integer.toString(_gameNotificationsMaxRepeats)));
        _gameNotificationsActive = Integer.parseInt(getBXvalues("gameNotificationsActive", Integer.toString(_gameNotificationsActive)));

        _adRepeatByTime = Integer.parseInt(getBXvalues("adRepeatByTime", Integer.toString(_adRepeatByTime)));

    }

    /**
     * Looks up a string resource by name in this package. A missing name makes getIdentifier
     * return 0 and getString throw, which falls back to the default, as does an empty value.
     */
    public String getBXvalues(String strAdKey, String strAdDefaultValue)
    {
        String result = strAdDefaultValue;

        try {

            Resources resources = LoaderActivity.m_Activity.getResources();

            String stringValue = resources.getString(resources.getIdentifier(strAdKey, "string", LoaderActivity.m_Activity.getPackageName()));

            if (stringValue.length() != 0) {

                result = stringValue;
            }
        }
        catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns "-" when the resource is missing or empty.
     */
    public String BxAds_getStringProperty(String property) {

        Log.v("getStringProperty", "BxAds_getStringProperty called for value: " + property);

        return getBXvalues(property, "-");
    }

    public String BxAds_getDefaultLanguage()
    {
        return RenvaNex.getDefaultLanguage();
    }

    public void BxAds_setDefaultLanguage(String language) {

        RenvaNex.setDefaultLanguage(language);
    }

    public void BxLog(String log) {

        if (_debugMode) {

            Log.v(TAG, log);
        }
    }
}
