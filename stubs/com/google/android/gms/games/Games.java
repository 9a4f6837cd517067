/* Stand-in for Play Games (not the real SDK): its screens are plain intents naming the screen, and
 * scores and achievements are only logged. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

public class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final Snapshots Snapshots = new Snapshots();

    public static class LeaderboardsApi {

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("PlayGames.LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("PlayGames.ALL_LEADERBOARDS");
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Only logged here; Play Games submits the score to the leaderboard.
            Log.i("PlayGames", "submitScore " + leaderboardId + " " + score);
        }
    }

    public static class AchievementsApi {

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("PlayGames.ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String achievementId) {
            // Only logged here; Play Games unlocks the achievement for the signed-in player.
            Log.i("PlayGames", "unlock " + achievementId);
        }

        public void increment(GoogleApiClient client, String achievementId, int numSteps) {
            Log.i("PlayGames", "increment " + achievementId + " " + numSteps);
        }
    }
}
