/*
 * Exercises the games-service bridge calls on Cocos2dxActivity: sign-in, sign-out, achievements
 * and the leaderboard screen. Results are checked through the game callbacks GameHost records and
 * through the games client's own achievement data. Each test resets the data manager, sets the
 * incremental-achievements property, launches, and drains the launch's started activities so that
 * later reads see only screens the tests cause. Most bridge calls are followed by idleFor(0) so
 * the posted work finishes before the assertion. last returns the newest matching callback, and
 * state reads one achievement back from the games client.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesJobTest {
	/**
	 * Expected callbacks: signed in with id 1 and name Player, or signed out with an empty id and
	 * name.
	 */
	private static final String SIGNED_IN = "onLocalPlayerAuthenticationChanged(true, 1, Player)";
	private static final String SIGNED_OUT = "onLocalPlayerAuthenticationChanged(false, , )";

	private ActivityController<RocActivity> controller;
	private RocActivity game;

	@Before
	public void launch() throws Exception {
		GameHost.resetDatamanager();
		// Names inc and quest as incremental, quest with 4 steps, as the list test confirms. It is
		// set before launch and cleared after each test.
		System.setProperty("games.incrementalAchievements", "inc,quest:4");
		controller = GameHost.launch();
		game = controller.get();
		while (shadowOf(game).getNextStartedActivityForResult() != null) {
			// the launch's own starts, so that only the game's screens are read below
		}
	}

	@After
	public void clearSettings() {
		System.clearProperty("games.incrementalAchievements");
	}

	@Test
	public void signInUnlockIncrementAndLoadBack() {
		// A fresh launch reports sign-in as user-cancelled, so the flag is cleared first.
		// signOutThenCancelledSignIn shows gsLogin starts nothing while the flag is set.
		assertTrue(Cocos2dxActivity.gsIsLoginUserCanceled());
		Cocos2dxActivity.gsSetUserCanceled(false);
		Cocos2dxActivity.gsLogin();
		GameHost.idleFor(0);
		assertEquals(SIGNED_IN, last("onLocalPlayerAuthenticationChanged("));
		assertTrue(Cocos2dxActivity.gsIsLogin());

		Cocos2dxActivity.gsUnlockAchievement("std");
		// The value reported back below is 30: 30.7 loses its fraction, and the later call with 20
		// leaves it there.
		Cocos2dxActivity.gsIncrementAchievement("inc", 30.7f);
		GameHost.idleFor(0);
		Cocos2dxActivity.gsIncrementAchievement("inc", 20f);
		GameHost.idleFor(0);
		Cocos2dxActivity.gsLoadAchievementWithID("inc");
		GameHost.idleFor(0);
		assertEquals("onAchievementReported(inc, 30)", last("onAchievementReported("));
		// std was never incremented and reads 1/1 once unlocked.
		assertEquals("std 1/1", state("std"));
	}

	@Test
	public void signInHandsTheGameTheAchievementsList() throws Exception {
		signIn();
		Cocos2dxActivity.gsIncrementAchievement("quest", 3f);
		Cocos2dxActivity.gsUnlockAchievement("std");
		GameHost.idleFor(0);
		// Back from the background the client connects again, and each sign-in loads the list.
		controller.pause().stop().restart().resume();
		GameHost.idleFor(0);
		String call = last("onAchievementsLoaded(");
		// The JSON array sits between 'onAchievementsLoaded(' and the closing ')'.
		JSONArray list = new JSONArray(call.substring("onAchievementsLoaded(".length(), call.length() - 1));
		assertEquals(3, list.length());
		// Index 1 is quest and index 2 is std. Type 1 is incremental and carries steps; type 0 has
		// no step fields.
		JSONObject quest = list.getJSONObject(1);
		assertEquals("quest", quest.getString("id"));
		assertEquals(1, quest.getInt("type"));
		assertEquals(3, quest.getInt("currentSteps"));
		assertEquals(4, quest.getInt("totalSteps"));
		JSONObject std = list.getJSONObject(2);
		assertEquals("std", std.getString("id"));
		assertEquals(0, std.getInt("type"));
		assertFalse(std.has("currentSteps"));
	}

	@Test
	public void operationWhileSignedOutSignsInFirstThenRuns() {
		// Called while signed out, this signs in, then applies 40 steps, and the service status
		// ends at -1.
		Cocos2dxActivity.gsIncrementAchievement("inc", 40f);
		GameHost.idleFor(0);
		assertEquals(SIGNED_IN, last("onLocalPlayerAuthenticationChanged("));
		assertEquals("inc 40/100", state("inc"));
		assertEquals(-1, Datamanager.getInstance().getGameServiceStatus());

		// Stopped, the client is disconnected but the player stays signed in: the request waits
		// as status 0 and runs once the connection it starts is up.
		controller.pause().stop();
		Cocos2dxActivity.gsShowLeaderboard();
		GameHost.idleFor(0);
		// 50001 is the leaderboard screen's request code. It starts only after the reconnect, and
		// the status returns to -1.
		assertEquals(50001, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertEquals(-1, Datamanager.getInstance().getGameServiceStatus());
	}

	@Test
	public void signOutThenCancelledSignIn() {
		signIn();
		// Sign-out counts as a cancel: one onGsCancelled and the cancelled flag set, so the plain
		// gsLogin after it opens no screen.
		Cocos2dxActivity.gsLogOut();
		GameHost.idleFor(0);
		assertEquals(SIGNED_OUT, last("onLocalPlayerAuthenticationChanged("));
		assertEquals(1, GameHost.gameCalls("onGsCancelled(").size());
		assertFalse(Cocos2dxActivity.gsIsLogin());
		assertTrue(Cocos2dxActivity.gsIsLoginUserCanceled());
		Cocos2dxActivity.gsLogin();
		GameHost.idleFor(0);
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		// gsReLogin opens the sign-in screen despite the cancelled flag, with request code 9001.
		// Cancelling that screen adds a second cancel and one login failure.
		Cocos2dxActivity.gsReLogin();
		GameHost.idleFor(0);
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(9001, screen.requestCode);
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		GameHost.idleFor(0);
		assertEquals(2, GameHost.gameCalls("onGsCancelled(").size());
		assertTrue(Cocos2dxActivity.gsIsLoginUserCanceled());
		assertEquals(1, Datamanager.getInstance().getLoginFailCount());
		assertFalse(Cocos2dxActivity.gsIsLogin());

		Cocos2dxActivity.gsReLogin();
		GameHost.idleFor(0);
		screen = shadowOf(game).getNextStartedActivityForResult();
		// Accepting the screen with RESULT_OK signs in and clears the cancelled flag.
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, null);
		GameHost.idleFor(0);
		assertEquals(SIGNED_IN, last("onLocalPlayerAuthenticationChanged("));
		assertTrue(Cocos2dxActivity.gsIsLogin());
		assertFalse(Cocos2dxActivity.gsIsLoginUserCanceled());
	}

	@Test
	public void signOutOnTheAchievementsScreen() {
		signIn();
		Cocos2dxActivity.gsShowAchievement();
		GameHost.idleFor(0);
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(50000, screen.requestCode);
		// Result code 10001 from the achievements screen (request 50000) is handled as a sign-out,
		// with the same callbacks as gsLogOut.
		shadowOf(game).receiveResult(screen.intent, 10001, null);
		GameHost.idleFor(0);
		assertEquals(1, GameHost.gameCalls("onGsCancelled(").size());
		assertEquals(SIGNED_OUT, last("onLocalPlayerAuthenticationChanged("));
		assertFalse(Cocos2dxActivity.gsIsLogin());
		assertTrue(Cocos2dxActivity.gsIsLoginUserCanceled());
	}

	/**
	 * Uses gsReLogin because a fresh launch has the cancelled flag set, under which gsLogin starts
	 * nothing.
	 */
	private void signIn() {
		Cocos2dxActivity.gsReLogin();
		GameHost.idleFor(0);
		assertTrue(Cocos2dxActivity.gsIsLogin());
	}

	private static String last(String prefix) {
		List<String> calls = GameHost.gameCalls(prefix);
		// null when no matching call was recorded.
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	/** "id current/total" of one achievement as the games service loads it back. */
	private String state(final String id) {
		// The listener appends only when the id matches, so an unknown id gives an empty string.
		// idleFor lets the load deliver before the builder is read.
		final StringBuilder found = new StringBuilder();
		game.getGamesClient().loadAchievements(new OnAchievementsLoadedListener() {
			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
				for (int i = 0; i < buffer.getCount(); i++) {
					if (buffer.get(i).getAchievementId().equals(id)) {
						found.append(id).append(' ').append(buffer.get(i).getCurrentSteps()).append('/').append(buffer.get(i).getTotalSteps());
					}
				}
			}
		});
		GameHost.idleFor(0);
		return found.toString();
	}
}
