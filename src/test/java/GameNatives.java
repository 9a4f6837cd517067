import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evnevan.glowhockey.Main;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's side of BxAds' native callbacks: each one is recorded by name, in order, and printed.
 */
@Implements(BxAds.class)
public class GameNatives {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void got(String callback) {
        System.out.println("game got " + callback);
        calls.add(callback);
    }

    /** Starts the app's activity, as the engine does, on a device whose networks have names. */
    public static Main launch() {
        calls.clear();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Robolectric's networks have no type names, which a device's always have
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return main;
    }

    /** Idles the main looper until the callback has arrived, for ten seconds at most. */
    public static boolean await(String callback) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(callback); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return calls.contains(callback);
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
