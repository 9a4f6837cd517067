/*
 * Robolectric tests of how BxAds uses the settings text the ads server sends back, each one
 * starting the activity and BxAds through GameNatives. They check that SETPROP and SETSTRINGPROP
 * values land both in the preferences and in BxAds fields, and that the defaults hold when there
 * is no server. They also check how the country, the reward hours, the Wi-Fi priority, the
 * cross-promotion links and the resource strings are derived.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evnevan.glowhockey.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class AdsServerSettingsTest {

    @Test
    public void serverSettingsAreStoredAndApplied() throws Exception {
        GameNatives.launch();
        // Items are separated by #. A list value such as dip_ingame gives its count first and then
        // that many names, and it is stored with a trailing #.
        BxAds ads = GameNatives.create("257#SETPROP#ad_repeat_die#3#SETSTRINGPROP#feedback_subject#Hockey feedback#dip_ingame#2#heyzap#admob#");
        SharedPreferences prefs = GameNatives.prefs();

        assertTrue(ads.BxAds_IsServerRequestCompleted());
        // The list holds only this one callback, so no other native callback fired during the
        // start.
        assertEquals(Arrays.asList("adsServerRequestCompleted"), GameNatives.calls);
        assertEquals(3, ads.BxAds_GetServerVariable("ad_repeat_die", 0));
        assertEquals(3, ads._adRepeatDie);
        assertEquals("Hockey feedback", prefs.getString("feedback_subject", null));
        assertEquals("Hockey feedback", ads._feedbackSubject);
        assertEquals("heyzap#admob#", prefs.getString("dip_ingame", null));
        assertEquals("heyzap#admob#", ads._dipInGame);
    }

    @Test
    public void withoutServerTheRequestCompletesOnTheDefaults() throws Exception {
        GameNatives.launch();
        // With null, GameNatives points ads_server_url at a port where nothing listens, so the
        // request fails and the fallback passed to BxAds_GetServerVariable comes back.
        BxAds ads = GameNatives.create(null);

        assertTrue(ads.BxAds_IsServerRequestCompleted());
        assertEquals(Arrays.asList("adsServerRequestCompleted"), GameNatives.calls);
        assertEquals(7, ads.BxAds_GetServerVariable("ad_repeat_die", 7));
        assertEquals("admob#heyzap#applifier#", ads._dipInGame);
    }

    @Test
    public void settingsTextRules() throws Exception {
        GameNatives.launch();
        GameNatives.create("257#IPCOUNTRY#USA#rewardhours#12#dip#2#admob#heyzap#");
        SharedPreferences prefs = GameNatives.prefs();

        // The first launch asks for the country; a code longer than two letters is stored as none
        assertEquals(1, GameNatives.logged("AdsServer", "package=com.evnevan.glowhockey&getcountry=Y&referrer=not_setted"));
        assertEquals("none", prefs.getString("country_code", null));
        // The server's rewardhours becomes NR_repeatHours, which NotificationReward_Init uses in
        // place of its own argument.
        assertEquals(12, prefs.getInt("NR_repeatHours", 0));
        // Without dipwifi, the Wi-Fi priority follows dip
        assertEquals("admob#heyzap#", prefs.getString("diplay_interstitial_priority_wifi", null));
    }

    @Test
    public void crossPromotionAdsCarryTheReferrer() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#crosspromotion#2#market://a#http://img/a.png#market://b#http://img/b.png#");
        // The referrer is added to each ad URL but not to the image URLs.
        String referrer = BxAds._crossPromotionReferrer;

        assertEquals("2#market://a" + referrer + "#http://img/a.png#market://b" + referrer + "#http://img/b.png#", ads.BxAds_GetCrossPromotionAds());
    }

    @Test
    public void stringPropertyReadsResourceStrings() {
        Main main = GameNatives.launch();
        BxAds ads = new BxAds();

        assertEquals(main.getString(main.getResources().getIdentifier("rate_title", "string", main.getPackageName())), ads.BxAds_getStringProperty("rate_title"));
        // A name with no string resource gives "-".
        assertEquals("-", ads.BxAds_getStringProperty("no_such_property"));
    }
}
