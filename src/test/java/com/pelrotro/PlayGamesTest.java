/*
 * Checks the Play Games bridge reached through GameRenderer.OnGoogleServices. Sign-in succeeds
 * only when a Google account exists and reports to the engine through
 * nativeGoogleServicesCallback; scores and achievements reach the Games service only while
 * connected, and otherwise start a sign-in that fails. Commands 2 and 3 open the leaderboard and
 * achievement screens with the request codes from Consts. freshService empties the recorded scores
 * and unlocks before each test.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

public class PlayGamesTest extends GameTest {
	@Before
	public void freshService() {
		Games.Leaderboards.scores.clear();
		Games.Achievements.unlocked.clear();
	}

	static void addGoogleAccount() {
		shadowOf(AccountManager.get(androidContext())).addAccount(new Account("player@gmail.com", "com.google"));
	}

	@Test
	public void signInSucceedsOnlyWithAGoogleAccount() throws Exception {
		launchInstalled();
		ShadowLog.clear();
		GameRenderer.OnGoogleServices(1, 0);
		// Without an account the engine receives (1,1); with one it receives (1,0) and the client
		// is connected.
		assertEquals("nativeGoogleServicesCallback(1,1)", engine().get(0));

		addGoogleAccount();
		ShadowLog.clear();
		GameRenderer.OnGoogleServices(1, 0);
		assertEquals(Arrays.asList("nativeGoogleServicesCallback(1,0)"), engine());
		assertTrue(activity.getApiClient().isConnected());
	}

	@Test
	public void scoresGoToTheirLeaderboards() throws Exception {
		addGoogleAccount();
		launchInstalled();
		GameRenderer.OnGoogleServices(4, 1200);
		GameRenderer.OnGoogleServices(5, 3400);
		// Command 4 posts to the survival leaderboard and command 5 to the raid boss one.
		assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("leaderboard_survival_score"));
		assertEquals(Long.valueOf(3400), Games.Leaderboards.scores.get("leaderboard_raid_boss_scores"));
	}

	@Test
	public void scoresAndAchievementsWhileSignedOutStartSignInInstead() throws Exception {
		launchInstalled();
		ShadowLog.clear();
		GameRenderer.OnGoogleServices(4, 1200);
		GameRenderer.OnGoogleServices(6, 11);
		assertTrue(Games.Leaderboards.scores.isEmpty());
		assertTrue(Games.Achievements.unlocked.isEmpty());
		// Each call made while signed out starts a failing sign-in and reports (1,1) instead of
		// posting.
		assertEquals(Arrays.asList("nativeGoogleServicesCallback(1,1)", "nativeGoogleServicesCallback(1,1)"), engine());
	}

	@Test
	public void achievementsUnlockByTensAndUnits() throws Exception {
		addGoogleAccount();
		launchInstalled();
		// Tens pick the set and units the stage: 11, 13 and 15 unlock stages 1, 3 and 5 of min,
		// and 21, 22 and 25 unlock stages 1, 2 and 5 of micheal, while 10, 16, 20, 26, 31 and 5
		// unlock nothing.
		for (int v : new int[] { 11, 13, 15, 21, 22, 25, 10, 16, 20, 26, 31, 5 })
			GameRenderer.OnGoogleServices(6, v);
		assertEquals(new HashSet<String>(Arrays.asList("achievement_stage_1_of_min", "achievement_stage_3_of_min",
				"achievement_stage_5_of_min", "achievement_stage_1_of_micheal", "achievement_stage_2_of_micheal",
				"achievement_stage_5_of_micheal")), Games.Achievements.unlocked);
	}

	@Test
	public void screensOpenWhenSignedInElseSignInStarts() throws Exception {
		launchInstalled();
		ShadowActivity shadow = shadowOf(activity);
		ShadowLog.clear();
		GameRenderer.OnGoogleServices(2, 0);
		GameRenderer.OnGoogleServices(3, 0);
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals(Arrays.asList("nativeGoogleServicesCallback(1,1)", "nativeGoogleServicesCallback(1,1)"), engine());

		addGoogleAccount();
		// Connecting first makes commands 2 and 3 open their screens for a result.
		activity.beginUserInitiatedSignIn();
		GameRenderer.OnGoogleServices(2, 0);
		ShadowActivity.IntentForResult leaderboards = shadow.getNextStartedActivityForResult();
		assertEquals(Consts.REQUEST_LEADERBOARD, leaderboards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		GameRenderer.OnGoogleServices(3, 0);
		assertEquals(Consts.REQUEST_ACHIEVEMENT, shadow.getNextStartedActivityForResult().requestCode);

		activity.getApiClient().disconnect();
		ShadowLog.clear();
		// Command 10 does nothing here: no engine callback and no screen.
		GameRenderer.OnGoogleServices(10, 7);
		assertTrue(engine().isEmpty());
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void reconnectRequiredResultDisconnects() throws Exception {
		addGoogleAccount();
		launchInstalled();
		// 10001 returned from either screen disconnects the client, with or without an intent.
		activity.onActivityResult(Consts.REQUEST_ACHIEVEMENT, 10001, new Intent());
		assertFalse(activity.getApiClient().isConnected());
		activity.beginUserInitiatedSignIn();
		activity.onActivityResult(Consts.REQUEST_LEADERBOARD, 10001, null);
		assertFalse(activity.getApiClient().isConnected());
	}
}
