/*
 * Robolectric tests of what the game activity does on start, on configuration changes and on
 * resume. Launching clears posted notifications, adds a +1 button that starts invisible and sets
 * immersive system UI flags. A rotation must neither recreate the activity nor change its portrait
 * request. A language set through BxAds must survive a change of device locale and a pause and
 * resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.evnevan.glowhockey.Main;
import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class BxActivityTest {

    /**
     * The three flags are checked together, and the test ANDs with this mask so that any other
     * flags on the content view do not matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void startAddsAHiddenPlusOneClearsNotificationsAndKeepsPortrait() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posted before launch with the id and channel that BxService uses, to show that launching
        // removes it.
        notifications.notify(1, new Notification.Builder(app, "game_notifications").setSmallIcon(android.R.drawable.star_on).build());

        Main main = GameNatives.launch();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        View plusOne = main.findViewById(main.getResources().getIdentifier("plus_one_medium_button", "id", main.getPackageName()));
        assertTrue(plusOne instanceof PlusOneButton);
        assertEquals(View.INVISIBLE, plusOne.getVisibility());
        assertEquals(IMMERSIVE, main.findViewById(android.R.id.content).getSystemUiVisibility() & IMMERSIVE);

        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange hands the new configuration to the live activity; assertSame shows
        // the change was handled in place rather than by recreating the activity.
        GameNatives.activity.configurationChange(landscape);
        assertSame(main, GameNatives.activity.get());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void plusOneButtonShowsAndHides() throws Exception {
        Main main = GameNatives.launch();
        BxAds ads = GameNatives.create(null);

        ads.BxAds_ShowGooglePlusOne();
        assertEquals(View.VISIBLE, main._mPlusOneMediumButton.getVisibility());
        ads.BxAds_HideGooglePlusOne();
        assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
    }

    @Test
    public void languageIsStoredAndKeptAcrossConfigurationChangesAndResumes() {
        Main main = GameNatives.launch();
        BxAds ads = new BxAds();

        ads.BxAds_setDefaultLanguage("fr");
        assertEquals("fr", ads.BxAds_getDefaultLanguage());
        // Both the stored value and the resource configuration switch at once.
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // The device's language changes
        Locale.setDefault(Locale.GERMAN);
        Configuration german = new Configuration(main.getResources().getConfiguration());
        german.setLocale(Locale.GERMAN);
        GameNatives.activity.configurationChange(german);
        assertSame(main, GameNatives.activity.get());
        // The activity applies the stored language again on the change, which sets the default
        // locale back to French.
        assertEquals("fr", Locale.getDefault().getLanguage());

        // German is set again so the next check shows that resuming, on its own, applies the
        // language again.
        Locale.setDefault(Locale.GERMAN);
        GameNatives.activity.pause().resume();
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
