/*
 * Robolectric tests of the services BxAds offers to the player: the rate dialog and its counters,
 * analytics hits, feedback and share intents, Play Games screens, sign-in and cloud saves, and
 * in-app purchase reporting. Results are read from the intents the activity started, their request
 * codes, the preferences, and log lines under fixed tags.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evnevan.glowhockey.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class GameServicesTest {

    @Test
    public void rateDialogPositiveOpensTheMarketPageAndNegativeStoresNotRated() throws Exception {
        Main main = GameNatives.launch();
        BxAds ads = GameNatives.create(null);
        SharedPreferences prefs = GameNatives.prefs();

        ads.BxAds_ShowRateRequest();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(main.getResources().getIdentifier("rate_title", "string", main.getPackageName())), shadowOf(dialog).getTitle());
        // Positive stores user_rated_app as 1 and starts a view intent for the app's store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameNatives.idle();
        assertEquals(1, prefs.getInt("user_rated_app", 0));
        assertEquals("market://details?id=com.evnevan.glowhockey", shadowOf(main).getNextStartedActivity().getDataString());

        // The key is removed so that the negative path's write of 0 can be told apart from the -1
        // default.
        prefs.edit().remove("user_rated_app").commit();
        // A new BxAds that has not run OnCreate can show the dialog too.
        new BxAds().BxAds_ShowRateRequest();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameNatives.idle();
        assertEquals(0, prefs.getInt("user_rated_app", -1));
    }

    @Test
    public void rateAvailabilityFollowsTheCounters() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#SETPROP#enable_rate#1#SETPROP#first_rate#2#SETPROP#rate_frequency#3#SETPROP#rate_session_repeats#3#");

        // With first_rate 2, rate_frequency 3 and rate_session_repeats 3, only the second check
        // offers rating, and then the third check after it, the fifth.
        boolean[] expected = {false, true, false, false, true};
        for (boolean available : expected) {
            assertEquals(available, ads.BxAds_isRateAvailable());
        }
        // After hasRated nothing is offered, but every check still raises rate_counter: 5 checks
        // plus 3 makes 8.
        ads.BxAds_hasRated();
        for (int i = 0; i < 3; i++) {
            assertFalse(ads.BxAds_isRateAvailable());
        }
        assertEquals(8, GameNatives.prefs().getInt("rate_counter", 0));
    }

    @Test
    public void analyticsSendsAScreenAndAnEventHit() throws Exception {
        GameNatives.launch();
        // The tracking id is stored before BxAds starts, so the started BxAds has an id to send
        // hits with.
        GameNatives.prefs().edit().putString("google_analytics_id", "UA-1-1").commit();
        BxAds ads = GameNatives.create(null);

        // One call gives two hits: a screen view named by the first argument, and an event built
        // from the other three.
        ads.BxAds_SaveEvent("Menu", "Play", "level1", "1");
        assertEquals(1, GameNatives.logged("GoogleAnalytics", "screen=Menu hit={hitType=screenview}"));
        assertEquals(1, GameNatives.logged("GoogleAnalytics", "hit={hitType=event, category=Play, action=level1, label=1}"));
    }

    @Test
    public void feedbackAndShareStartTheirIntents() throws Exception {
        Main main = GameNatives.launch();
        BxAds ads = GameNatives.create("257#SETSTRINGPROP#feedback_email#team@example.org#");

        ads.BxAds_SendFeedback();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // The feedback mail targets one compose activity by its class name and is sent to the
        // feedback_email that the server set.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertArrayEquals(new String[] {"team@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ads.BxAds_Share("Hockey", "I scored 7!");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the message, two spaces and the app's store link; the title argument
        // does not appear in it.
        assertEquals("I scored 7!  https://play.google.com/store/apps/details?id=com.evnevan.glowhockey", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playGamesScreensOpenOnceSignedIn() throws Exception {
        Main main = GameNatives.launch();
        BxAds ads = GameNatives.create(null);

        // The player is not signed in after start; showing a leaderboard signs in and then opens
        // it.
        assertFalse(ads.BxAds_IsGooglePlayServicesConnected());
        ads.BxAds_ShowLeaderboard("lb_best");
        assertTrue(ads.BxAds_IsGooglePlayServicesConnected());
        ShadowActivity.IntentForResult leaderboard = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("lb_best", leaderboard.intent.getStringExtra("leaderboardId"));
        // The request codes tell the screens apart: 22222 for one leaderboard, 11111 for
        // achievements, 33333 for all leaderboards and 9002 for saved games.
        assertEquals(22222, leaderboard.requestCode);

        ads.BxAds_ShowAchievements();
        assertEquals(11111, shadowOf(main).getNextStartedActivityForResult().requestCode);
        ads.BxAds_SubmitScore("lb_best", 120);
        ads.BxAds_UnlockAchievement("ach_first");
        ads.BxAds_UnlockIncrementalAchievement("ach_ten", 2);
        assertEquals(1, GameNatives.logged("PlayGames", "submitScore lb_best 120"));
        assertEquals(1, GameNatives.logged("PlayGames", "unlock ach_first"));
        assertEquals(1, GameNatives.logged("PlayGames", "increment ach_ten 2"));
        ads.BxAds_EditCloudSavedGames();
        assertEquals(9002, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // After signing out, saved games open nothing and scores are not submitted; signing in
        // again brings both back.
        ads.BxAds_LogOutGPG();
        assertFalse(ads.BxAds_IsGooglePlayServicesConnected());
        ads.BxAds_EditCloudSavedGames();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        ads.BxAds_SubmitScore("lb_best", 130);
        assertEquals(0, GameNatives.logged("PlayGames", "submitScore lb_best 130"));
        ads.BxAds_LoginGPG();
        assertTrue(ads.BxAds_IsGooglePlayServicesConnected());
        ads.BxAds_ShowLeaderboards();
        assertEquals(33333, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void playGamesLoginIsOfferedEveryFifthSessionWhileSignedOut() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create(null);

        // The first four checks in this state report false, the fifth true, and the next false
        // again.
        for (int i = 0; i < 4; i++) {
            assertFalse(ads.BxAds_IsGPGAvailable());
        }
        assertTrue(ads.BxAds_IsGPGAvailable());
        assertFalse(ads.BxAds_IsGPGAvailable());
    }

    @Test
    public void cloudSaveAndLoadGiveTheSameBytes() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create(null);

        ads.BxAds_loadGameDataFromCloud();
        // A load attempted while signed out leaves the buffer size at -2.
        assertEquals(-2, ads.BxAds_getBufferSizeFromCloud());

        ads.BxAds_LoginGPG();
        // Save and load finish later, each through its native callback, and await waits for that
        // callback.
        byte[] save = {3, 1, 4, 1, 5};
        ads.BxAds_saveGameOnCloud(save, save.length);
        assertTrue(GameNatives.await("SaveOnCloudCompleted"));
        assertEquals(0, ads.BxAds_getSaveOnCloudResult());
        ads.BxAds_loadGameDataFromCloud();
        assertTrue(GameNatives.await("LoadOnCloudCompleted"));
        assertArrayEquals(save, ads.BxAds_getDataBufferFromCloud());
        assertEquals(save.length, ads.BxAds_getBufferSizeFromCloud());
    }

    @Test
    public void inAppPurchaseIsReportedToStartAppOnceStarted() throws Exception {
        GameNatives.launch();
        // With no startappdev_id and startappapp_id stored before create, ReportInApp logs
        // nothing.
        GameNatives.create(null).ReportInApp(0.99);
        assertEquals(0, GameNatives.logged("StartApp", "inAppPurchaseMade"));

        // Launching again clears the recorded callbacks and starts a new activity, and this time
        // both ids are stored before create, so exactly one purchase is logged.
        GameNatives.launch();
        GameNatives.prefs().edit().putString("startappdev_id", "dev").putString("startappapp_id", "app").commit();
        GameNatives.create(null).ReportInApp(0.99);
        assertEquals(1, GameNatives.logged("StartApp", "inAppPurchaseMade"));
    }
}
