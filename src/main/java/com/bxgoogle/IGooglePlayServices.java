/*
 * Lets callers work with leaderboards, achievements, scores, sign-in state, the +1 button and
 * saved-game selection through an activity without knowing its class. It also exposes the
 * GoogleApiClient that the activity holds.
 */
package com.bxgoogle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Google Play services that the activity offers to BxAds.
 */
public interface IGooglePlayServices {

	GoogleApiClient getGoogleApiClient();

	void googleServicesShowLeaderboard(String leaderboardId);

	void googleServicesShowLeaderboards();

	void googleServicesShowAchievements();

	void googleServicesUnlockAchievement(String achievementId);

	void googleServicesUnlockIncrementalAchievement(String achievementId, int amount);

	void googleServicesShowPlusOne();

	void googleServicesHidePlusOne();

	void googleServicesSubmitScore(String leaderboardId, long score);

	void googleServicesSignIn();

	void googleServicesSignOut();

	boolean isGoogleServicesSignedIn();

	void savedGamesSelect();
}
