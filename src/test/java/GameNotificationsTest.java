/*
 * Robolectric tests of the notification reward and of game notifications, from the queue to the
 * posted notification. Reward tests set NR_lastRewardTime, run Init and read the amount.
 * Notification tests add entries through BxAds, pause the activity, then run the alarm chain by
 * hand, first the StartBxService broadcast and then BxService, and read what is posted under id 1.
 * Each check of the stored list or the alarm comes after a pause, the point where the tests expect
 * the manager to have written them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evnevan.glowhockey.Main;
import com.galvenor.BxService;
import com.galvenor.StartBxService;
import com.galvenor.gameNotifications.GameNotificationsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class GameNotificationsTest {

    private static final long HOUR = 3600 * 1000L;
    /**
     * %d takes the percentage and %% prints a literal percent sign, so 20 gives "Take 20% more
     * coins".
     */
    private static final String TEMPLATE = "Take %d%% more coins";

    @Test
    public void notificationRewardComesDueIsShownAndTakenOnce() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create(null);
        SharedPreferences prefs = GameNatives.prefs();
        // 72 hours ago plus the 24 repeat hours is 48 hours ago; even the following day's 18:00 is
        // still in the past, so the reward is due at once and the amount is 20.
        prefs.edit().putLong("NR_lastRewardTime", System.currentTimeMillis() - 72 * HOUR).commit();

        ads.BxAds_NotificationReward_Init("Welcome back", TEMPLATE, 20, 24, 1, 18);
        assertEquals(20, ads.BxAds_NotificationReward_GetRewardAmount());
        assertEquals(20, ads.BxAds_NotificationReward_GetRewardAmountAndShow("Welcome back", TEMPLATE));
        assertEquals("Take 20% more coins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The show call cleared NR_nextRewardTime, so the same reward cannot be taken twice.
        assertEquals(0, ads.BxAds_NotificationReward_GetRewardAmount());

        GameNatives.activity.pause();
        assertTrue(prefs.getString("game_notifications_list", "").contains("#Welcome back#Take 20% more coins#"));
    }

    @Test
    public void notificationRewardWaitsForTheLaunchCountAndTheServerHours() throws Exception {
        GameNatives.launch();
        BxAds ads = GameNatives.create("257#rewardhours#48#");
        SharedPreferences prefs = GameNatives.prefs();
        long lastReward = System.currentTimeMillis() - 30 * HOUR;
        prefs.edit().putLong("NR_lastRewardTime", lastReward).commit();

        // With launchCount 2 the stored launch count is not yet high enough, so Init stores no
        // NR_nextRewardTime.
        ads.BxAds_NotificationReward_Init("Welcome back", TEMPLATE, 20, 1, 2, 18);
        assertEquals(0, ads.BxAds_NotificationReward_GetRewardAmount());
        assertFalse(prefs.contains("NR_nextRewardTime"));

        ads.BxAds_NotificationReward_Init("Welcome back", TEMPLATE, 20, 1, 1, 18);
        assertEquals(0, ads.BxAds_NotificationReward_GetRewardAmount());
        // 30 hours ago plus the server's 48 hours lies 18 hours ahead, and that wins over the 1
        // hour passed in, so nothing is due yet.
        assertTrue(prefs.getLong("NR_nextRewardTime", 0) >= lastReward + 48 * HOUR);
    }

    @Test
    public void dueGameNotificationsArePostedByPriorityUpToTheMaximum() throws Exception {
        Main main = GameNatives.launch();
        // The game may add one before BxAds_OnCreate has given the manager its activity
        ReflectionHelpers.setStaticField(GameNotificationsManager.class, "_mainActivity", null);
        new BxAds().BxAds_AddGameNotification("Early", "Added before the start", 0, 1, 0, "");
        // A maximum of 2 postings means the third start of the service posts nothing.
        GameNatives.prefs().edit().putInt("game_notifications_min_time", 0).putInt("game_notifications_max_repeats", 2).commit();
        BxAds ads = GameNatives.create(null);
        ads.BxAds_AddGameNotification("Low", "A low one", 0, 1, 0, "save_cover");
        // Priority 5 against 1, with one repeat; the # inside the message shows that a separator
        // in the text survives the stored list.
        ads.BxAds_AddGameNotification("High", "A high one, #1", 0, 5, 1, "");
        GameNatives.activity.pause();

        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        // The next scheduled alarm's PendingIntent keeps the intent it was made from, and that
        // intent must target StartBxService.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StartBxService.class.getName(), alarm.getComponent().getClassName());
        new StartBxService().onReceive(main, alarm);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(BxService.class.getName(), service.getComponent().getClassName());

        Notification high = showNext(main, service);
        assertEquals("High", high.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A high one, #1", high.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(main.getApplicationInfo().icon, high.getSmallIcon().getResId());
        // High is still ahead of Low on the second start, and this posting brings the counter to
        // the maximum of 2.
        assertEquals("High", showNext(main, service).extras.getString(Notification.EXTRA_TITLE));
        // The maximum is reached; the high one has used up its repeats, the low one waits
        assertNull(showNext(main, service));
        assertTrue(GameNatives.prefs().getString("game_notifications_list", "").startsWith("1#Low#"));
    }

    @Test
    public void inactiveOrClearedGameNotificationsPostNothing() throws Exception {
        Main main = GameNatives.launch();
        GameNatives.prefs().edit().putInt("game_notifications_min_time", 0).putInt("game_notifications_max_repeats", 5).commit();
        BxAds ads = GameNatives.create(null);
        ads.BxAds_AddGameNotification("Hi", "Come back", 0, 1, 0, "");
        GameNatives.activity.pause();
        Intent service = new Intent(main, BxService.class);

        // Once deactivated, the service posts nothing even though Hi is in the queue.
        ads.BxAds_SetGameNotificationActive(false);
        assertNull(showNext(main, service));

        ads.BxAds_SetGameNotificationActive(true);
        ads.BxAds_ClearGameNotifications();
        // The resume and pause let the cleared queue be saved before the service runs again.
        GameNatives.activity.resume().pause();
        assertNull(showNext(main, service));
    }

    /** Runs BxService as the alarm does and gives the notification it posted, if any. */
    private static Notification showNext(Main main, Intent service) {
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Cancelling id 1 first keeps a notification from an earlier start from being mistaken for
        // a new one, so null means this start posted nothing.
        notifications.cancel(1);
        // The arguments are flags 0 and start id 1, the same as one start by the alarm.
        Robolectric.buildService(BxService.class, service).create().startCommand(0, 1);
        return shadowOf(notifications).getNotification(1);
    }
}
