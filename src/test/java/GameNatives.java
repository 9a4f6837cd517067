import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import adsserver.AdsSettingsServer;

import com.evnevan.glowhockey.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side of BxAds' native callbacks: each one is recorded by name, in order, and printed.
 * It also starts the app and BxAds as the engine and the game do.
 */
@Implements(BxAds.class)
public class GameNatives {

    /**
     * Synchronized because callbacks may be recorded off the test thread while the test reads the
     * list.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static ActivityController<Main> activity;

    private static void got(String callback) {
        System.out.println("game got " + callback);
        calls.add(callback);
    }

    /** Starts the app's activity, as the engine does. */
    public static Main launch() {
        // Cleared on each launch, so a test sees only its own callbacks.
        calls.clear();
        activity = Robolectric.buildActivity(Main.class).setup();
        ConnectivityManager connectivity = activity.get().getSystemService(ConnectivityManager.class);
        // Robolectric's networks have no type names, which a device's always have
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return activity.get();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity.get());
    }

    /**
     * The game's start: new BxAds() and BxAds_OnCreate against the settings server stand-in answering
     * the given settings (null: no server), until the request has completed.
     */
    public static BxAds create(String settings) throws Exception {
        AdsSettingsServer server = settings == null ? null : new AdsSettingsServer(settings);
        // The URL has to be stored before BxAds_OnCreate reads it. Port 1 on localhost is closed,
        // so with no server the request fails at once.
        prefs().edit().putString("ads_server_url", server == null ? "http://127.0.0.1:1" : server.start()).commit();
        try {
            BxAds ads = new BxAds();
            ads.BxAds_OnCreate();
            await("adsServerRequestCompleted");
            // One more idle runs work posted along with the completion callback.
            idle();
            return ads;
        } finally {
            if (server != null) {
                // Stopped in finally, so a failing create does not leave the server running.
                server.stop();
            }
        }
    }

    /** Idles the main looper until the callback has arrived, for ten seconds at most. */
    public static boolean await(String callback) throws InterruptedException {
        return await(() -> calls.contains(callback));
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms is about ten seconds at most.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Checked once more, so a condition met during the last round still counts.
        return condition.getAsBoolean();
    }

    public static void idle() {
        // Runs everything queued on the main looper, which Robolectric does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many messages holding the text were logged under the tag. */
    public static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Implementation
    protected static void native_adOnLoseCloseCallback() {
        got("adOnLoseClose");
    }

    @Implementation
    protected static void native_adOnWinCloseCallback() {
        got("adOnWinClose");
    }

    @Implementation
    protected static void native_adOnExitCloseCallback() {
        got("adOnExitClose");
    }

    @Implementation
    protected static void native_adOnLoadCloseCallback() {
        got("adOnLoadClose");
    }

    @Implementation
    protected static void native_adOnGetCoinsCloseCallback() {
        got("adOnGetCoinsClose");
    }

    @Implementation
    protected static void native_adsServerRequestCompletedCallback() {
        got("adsServerRequestCompleted");
    }

    @Implementation
    protected static void native_adOnRewardedCloseCallback() {
        got("adOnRewardedClose");
    }

    @Implementation
    protected static void native_SaveOnCloudCompletedCallback() {
        got("SaveOnCloudCompleted");
    }

    @Implementation
    protected static void native_LoadOnCloudCompletedCallback() {
        got("LoadOnCloudCompleted");
    }
}
