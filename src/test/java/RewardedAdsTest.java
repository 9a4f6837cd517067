/*
 * Checks rewarded videos through BxAds for the network named after the drp entry in the settings
 * text. The reward amount is set before showing. After adOnRewardedClose, BxAds_GetAdReward is
 * expected to give that amount once and then -1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class RewardedAdsTest {

    @Test
    public void rewardedVideoThroughAppLovinGivesTheRewardOnce() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#drp#1#applovin#");
        ads.BxAds_SetAdReward(50);

        assertTrue(ads.BxAds_IsRewardedAdAvailableToShow());
        ads.BxAds_ShowRewardedAd("double coins");
        assertTrue(GameNatives.await("adOnRewardedClose"));
        assertEquals(50, ads.BxAds_GetAdReward());
        assertEquals(-1, ads.BxAds_GetAdReward());
    }

    @Test
    public void rewardedVideoThroughUnityAdsGivesTheReward() throws Exception {
        GameNatives.launch();
        // The dip_moregames applifier entry shows an interstitial through Unity Ads as well, so
        // the test can check that it sets no reward before the rewarded video runs.
        BxAds ads = GameNatives.create("257#drp#1#unityads#dip_moregames#1#applifier#");
        ads.BxAds_SetAdReward(30);

        // A Unity Ads interstitial watched to the end gives no reward
        ads.BxAds_OnMoreGames();
        GameNatives.idle();
        assertFalse(ads.BxAds_IsAdRewardAvailable());

        assertTrue(ads.BxAds_IsRewardedAdAvailableToShow());
        ads.BxAds_ShowRewardedAd("double coins");
        assertTrue(GameNatives.await("adOnRewardedClose"));
        assertEquals(30, ads.BxAds_GetAdReward());
    }
}
