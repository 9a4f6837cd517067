/*
 * Runs one scripted game session through BxAds and prints what each call returns instead of
 * asserting it. The '#'-separated settings text given to GameNatives.create sets the ad rules for
 * the whole run. Each call that should end in a game callback (the load ad, the death ad, the
 * cloud save and load, the exit ad) is followed by GameNatives.await on that callback's name
 * before the next state is read. The last print lists the callback names collected in
 * GameNatives.calls, in the order they were recorded.
 */
import com.evnevan.glowhockey.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: a game session under Robolectric. Main is launched, the settings server stand-in runs
 * on this machine, and the game's part is played: each call's result and the game's callbacks are
 * printed. Run it with: mvn -B test -Dtest=GameSession
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNatives.class)
public class GameSession {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Main main = GameNatives.launch();
        System.out.println("Main started: " + main);

        // SETPROP entries set named server variables, and ad_repeat_die is read back just below;
        // each dip_ entry is followed by a count and one or more network names.
        BxAds ads = GameNatives.create("257#IPCOUNTRY#US#SETPROP#ad_repeat_die#1#dip_loaded#1#admob#dip_ingame#1#admob#");
        System.out.println("BxAds_IsServerRequestCompleted: " + ads.BxAds_IsServerRequestCompleted());
        System.out.println("BxAds_GetServerVariable(ad_repeat_die): " + ads.BxAds_GetServerVariable("ad_repeat_die", 0));

        ads.BxAds_OnLoaded();
        GameNatives.await("adOnLoadClose");
        System.out.println("BxAds_IsBannerShowing: " + ads.BxAds_IsBannerShowing());

        ads.BxAds_OnDie(42, 7);
        GameNatives.await("adOnLoseClose");
        System.out.println("BxAds_wasAdShowed: " + ads.BxAds_wasAdShowed());

        ads.BxAds_LoginGPG();
        System.out.println("BxAds_IsGooglePlayServicesConnected: " + ads.BxAds_IsGooglePlayServicesConnected());
        ads.BxAds_SubmitScore("leaderboard_best", 7);

        // Encoded as UTF-8 so that the buffer read back from the cloud below can be decoded with
        // the same charset and compared by eye.
        byte[] save = "level=3;coins=120".getBytes("UTF-8");
        ads.BxAds_saveGameOnCloud(save, save.length);
        // The save result and the loaded buffer are read only after their completion callbacks
        // have been awaited.
        GameNatives.await("SaveOnCloudCompleted");
        System.out.println("BxAds_getSaveOnCloudResult: " + ads.BxAds_getSaveOnCloudResult());
        ads.BxAds_loadGameDataFromCloud();
        GameNatives.await("LoadOnCloudCompleted");
        System.out.println("BxAds_getBufferSizeFromCloud: " + ads.BxAds_getBufferSizeFromCloud());
        System.out.println("BxAds_getDataBufferFromCloud: " + new String(ads.BxAds_getDataBufferFromCloud(), "UTF-8"));

        ads.BxAds_AddGameNotification("Come back!", "The puck is waiting", 3600, 1, 0, "icon");
        System.out.println("BxAds_AddGameNotification: added");

        ads.BxAds_OnExit();
        GameNatives.await("adOnExitClose");
        System.out.println("The game got: " + GameNatives.calls);
    }
}
