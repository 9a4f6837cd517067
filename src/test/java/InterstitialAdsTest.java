/*
 * Checks when BxAds shows interstitials and banners, with the rules coming from the settings text
 * each test hands to GameNatives.create. Each test launches the game, builds BxAds from its own
 * settings, and then calls game-event methods. It asserts on the callback names in
 * GameNatives.calls, on how many show lines were logged under the AdMob and UnityAds tags, and on
 * the banner views' visibility. The two constants are the exact log lines counted as one shown ad
 * each, so a count that stays the same means no ad was shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class InterstitialAdsTest {

    private static final String ADMOB_SHOW = "interstitial show: YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String UNITY_SHOW = "show(defaultVideoAndPictureZone)";

    @Test
    public void launchAdShowsFromDipLoadedThenTheBanner() throws Exception {
        GameNatives.launch();
        // The single applifier entry under dip_loaded is expected to show through Unity Ads, and
        // the banner is expected to be visible once the ad closes.
        BxAds ads = GameNatives.create("257#dip_loaded#1#applifier#");

        ads.BxAds_OnLoaded();
        assertTrue(GameNatives.await("adOnLoadClose"));
        assertEquals(1, GameNatives.logged("UnityAds", UNITY_SHOW));
        assertTrue(ads.BxAds_IsBannerShowing());
        assertEquals(View.VISIBLE, ads._admobOneView.getVisibility());
    }

    @Test
    public void gameEndAdsFollowTheRepeatCountersAndPassOverNetworksWithoutAds() throws Exception {
        GameNatives.launch();
        // facebook has no placement here, so it has no ad to show
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_die#2#SETPROP#ad_repeat_win#1#dip_ingame#2#facebook#admob#");

        // With ad_repeat_die at 2, the first death only counts. adOnLoseClose follows at once,
        // after the adsServerRequestCompleted that create left in the list, and wasAdShowed stays
        // false.
        ads.BxAds_OnDie(30, 2);
        assertEquals(Arrays.asList("adsServerRequestCompleted", "adOnLoseClose"), GameNatives.calls);
        assertFalse(ads.BxAds_wasAdShowed());

        GameNatives.calls.clear();
        // The second death reaches the count of 2. BxAds_IsAdShowing is true until adOnLoseClose
        // arrives, and wasAdShowed then gives true once and false on the next read, so reading it
        // clears it.
        ads.BxAds_OnDie(30, 2);
        assertTrue(ads.BxAds_IsAdShowing());
        assertTrue(GameNatives.await("adOnLoseClose"));
        // The ad goes through AdMob because facebook, listed first under dip_ingame, has no
        // placement and is passed over.
        assertEquals(1, GameNatives.logged("AdMob", ADMOB_SHOW));
        assertFalse(ads.BxAds_IsAdShowing());
        assertTrue(ads.BxAds_wasAdShowed());
        assertFalse(ads.BxAds_wasAdShowed());

        // ad_repeat_win is 1, so the first win already shows an ad. The AdMob count becomes 2
        // because the death ad above is still counted.
        ads.BxAds_OnWin(30, 2);
        assertTrue(GameNatives.await("adOnWinClose"));
        assertEquals(2, GameNatives.logged("AdMob", ADMOB_SHOW));
    }

    @Test
    public void adRepeatPlayCountsWinsAndDeaths() throws Exception {
        GameNatives.launch();
        // ad_repeat_play at 2 counts wins and deaths together: the win is count one and calls back
        // with no ad, and the death after it is count two and shows one.
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_play#2#dip_ingame#1#admob#");

        ads.BxAds_OnWin(30, 2);
        // contains is used instead of a list compare because calls still holds the callback from
        // create.
        assertTrue(GameNatives.calls.contains("adOnWinClose"));
        assertEquals(0, GameNatives.logged("AdMob", ADMOB_SHOW));
        ads.BxAds_OnDie(30, 2);
        assertTrue(GameNatives.await("adOnLoseClose"));
        assertEquals(1, GameNatives.logged("AdMob", ADMOB_SHOW));
    }

    @Test
    public void adRepeatByTimeWaitsAfterAnAd() throws Exception {
        GameNatives.launch();
        // With ad_repeat_by_time at 60, a second death right after the first ad is expected to get
        // only adOnLoseClose and no ad.
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_by_time#60#dip_ingame#1#admob#");

        ads.BxAds_OnDie(30, 2);
        assertTrue(GameNatives.await("adOnLoseClose"));
        assertTrue(ads.BxAds_wasAdShowed());

        // Cleared so that the list check below holds only the second death's callbacks.
        GameNatives.calls.clear();
        ads.BxAds_OnDie(30, 2);
        assertEquals(Arrays.asList("adOnLoseClose"), GameNatives.calls);
        assertFalse(ads.BxAds_wasAdShowed());
    }

    @Test
    public void customEventMoreGamesAndExitShowTheirAds() throws Exception {
        GameNatives.launch();
        // Each event has its own dip_ entry. The custom event and exit go to AdMob, and more games
        // goes to applifier, shown through Unity Ads. The AdMob count reaches 2 only with the exit
        // ad, which ad_on_exit 1 turns on.
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_custom_event#1#SETPROP#ad_on_exit#1#dip_customevent#1#admob#dip_moregames#1#applifier#dip_exit#1#admob#");

        ads.BxAds_OnCustomEvent();
        assertTrue(ads.BxAds_IsAdShowing());
        assertTrue(GameNatives.await(() -> !ads.BxAds_IsAdShowing()));
        assertEquals(1, GameNatives.logged("AdMob", ADMOB_SHOW));

        // Checked right after the call with no wait, so the Unity Ads show is expected to be
        // logged synchronously.
        ads.BxAds_OnMoreGames();
        assertEquals(1, GameNatives.logged("UnityAds", UNITY_SHOW));

        ads.BxAds_OnExit();
        assertTrue(GameNatives.await("adOnExitClose"));
        assertEquals(2, GameNatives.logged("AdMob", ADMOB_SHOW));
    }

    @Test
    public void exitWithoutAdOnExitCallsBackAtOnce() throws Exception {
        GameNatives.launch();
        // With a null settings text there is no ad_on_exit, so exit calls adOnExitClose at once
        // and the list already holds it without a wait.
        BxAds ads = GameNatives.create(null);

        ads.BxAds_OnExit();
        assertEquals(Arrays.asList("adsServerRequestCompleted", "adOnExitClose"), GameNatives.calls);
    }

    @Test
    public void bannerPositionAndInGameBanner() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#SETPROP#show_banner_ingame#0#");

        // Position 1 shows _admobTwoView and position 0 shows _admobOneView, and the other view is
        // GONE each time.
        ads.BxAds_SetBannerPosition(1);
        assertEquals(View.GONE, ads._admobOneView.getVisibility());
        assertEquals(View.VISIBLE, ads._admobTwoView.getVisibility());
        ads.BxAds_SetBannerPosition(0);
        assertEquals(View.VISIBLE, ads._admobOneView.getVisibility());
        assertEquals(View.GONE, ads._admobTwoView.getVisibility());
        assertTrue(ads.BxAds_IsBannerShowing());

        // show_banner_ingame 0 hides the banner while in game, and leaving the game brings it
        // back.
        ads.BxAds_EnterInGame();
        assertEquals(View.GONE, ads._admobOneView.getVisibility());
        assertFalse(ads.BxAds_IsBannerShowing());
        ads.BxAds_ExitInGame();
        assertEquals(View.VISIBLE, ads._admobOneView.getVisibility());
        assertTrue(ads.BxAds_IsBannerShowing());
    }

    @Test
    public void adsOffHidesTheBannerAndCallsBackAtOnce() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_die#1#");
        ads.BxAds_SetBannerPosition(0);

        // Turning ads off hides the banner and stores -1 under enable_ads. The 0 given to getInt
        // is only the default for a missing key, so reading -1 proves the value was written.
        ads.BxAds_SetAdsEnabled(false);
        assertEquals(View.GONE, ads._admobOneView.getVisibility());
        assertFalse(ads.BxAds_IsAdsEnabled());
        assertFalse(ads.BxAds_IsBannerShowing());
        assertEquals(-1, GameNatives.prefs().getInt("enable_ads", 0));

        // A death with ads off calls back at once and shows nothing, even with ad_repeat_die at 1.
        ads.BxAds_OnDie(30, 2);
        assertEquals(Arrays.asList("adsServerRequestCompleted", "adOnLoseClose"), GameNatives.calls);
        assertFalse(ads.BxAds_IsAdShowing());
    }

    @Test
    public void getCoinsAdsUpToTheMaximum() throws Exception {
        GameNatives.launch();
        // get_coins_max_times 1 allows one get-coins ad. After it, availability turns false and a
        // further request only calls adOnGetCoinsClose, so the AdMob count stays at 1.
        BxAds ads = GameNatives.create("257#SETPROP#get_coins_enabled#1#SETPROP#get_coins_max_times#1#dip_getcoins#1#admob#");

        assertTrue(ads.BxAds_IsGetCoinsAvailable());
        ads.BxAds_ShowGetCoinsAd();
        assertTrue(GameNatives.await("adOnGetCoinsClose"));
        assertEquals(1, GameNatives.logged("AdMob", ADMOB_SHOW));

        assertFalse(ads.BxAds_IsGetCoinsAvailable());
        GameNatives.calls.clear();
        ads.BxAds_ShowGetCoinsAd();
        assertEquals(Arrays.asList("adOnGetCoinsClose"), GameNatives.calls);
        assertEquals(1, GameNatives.logged("AdMob", ADMOB_SHOW));
    }
}
