// Plain stand-in for the games service's GamesClient. It connects the local player of this device
// (settings games.playerId and games.playerName) unless the setting games.signInFails is true or the
// player has signed out; a signed-out player must pass the sign-in screen first (signIn). Achievements
// are kept in memory per id: the ids named in the setting games.incrementalAchievements
// ("id[:totalSteps],..."; 100 steps when not given) plus every id unlocked or incremented in the run,
// and a load reports exactly those. Results reach the listeners asynchronously on the main looper.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamesClient {
	private static final int STATUS_OK = 0;
	private static final int DEFAULT_TOTAL_STEPS = 100;

	private final OnConnectionFailedListener failedListener;
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	/** Per achievement id: {type, current steps, total steps}. */
	private final Map<String, int[]> achievements = new LinkedHashMap<String, int[]>();
	private boolean connecting;
	private boolean connected;
	private boolean signedOut;

	public GamesClient(ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
		this.failedListener = failedListener;
		registerConnectionCallbacks(connectionCallbacks);
		for (String entry : System.getProperty("games.incrementalAchievements", "").split(",")) {
			String[] idAndSteps = entry.trim().split(":");
			if (idAndSteps[0].length() > 0) {
				int total = idAndSteps.length > 1 ? Integer.parseInt(idAndSteps[1].trim()) : DEFAULT_TOTAL_STEPS;
				achievements.put(idAndSteps[0], new int[] { Achievement.TYPE_INCREMENTAL, 0, total });
			}
		}
	}

	public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
		synchronized (callbacks) {
			if (!callbacks.contains(connectionCallbacks)) {
				callbacks.add(connectionCallbacks);
			}
		}
	}

	public synchronized boolean isConnecting() {
		return connecting;
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	public synchronized void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		post(new Runnable() {
			@Override
			public void run() {
				boolean succeeded;
				Intent resolution = null;
				synchronized (GamesClient.this) {
					if (!connecting) {
						return;
					}
					connecting = false;
					boolean refused = Boolean.getBoolean("games.signInFails");
					succeeded = !signedOut && !refused;
					connected = succeeded;
					if (signedOut && !refused) {
						resolution = new Intent(GamesClient.class.getName() + ".SIGN_IN");
					}
				}
				if (succeeded) {
					for (ConnectionCallbacks callback : callbacks()) {
						callback.onConnected(null);
					}
				} else {
					failedListener.onConnectionFailed(resolution);
				}
			}
		});
	}

	public synchronized void disconnect() {
		connecting = false;
		connected = false;
	}

	/** The player chose the device's account on the sign-in screen: clears a sign-out and connects. */
	public void signIn() {
		synchronized (this) {
			signedOut = false;
		}
		connect();
	}

	/** Signs the player out; a live connection ends and the callbacks hear onDisconnected. */
	public void signOut() {
		boolean wasConnected;
		synchronized (this) {
			signedOut = true;
			wasConnected = connected || connecting;
		}
		disconnect();
		if (wasConnected) {
			post(new Runnable() {
				@Override
				public void run() {
					for (ConnectionCallbacks callback : callbacks()) {
						callback.onDisconnected();
					}
				}
			});
		}
	}

	public Player getCurrentPlayer() {
		return new Player(System.getProperty("games.playerId", "1"), System.getProperty("games.playerName", "Player"));
	}

	public void unlockAchievement(String id) {
		synchronized (achievements) {
			int[] state = achievement(id, Achievement.TYPE_STANDARD, 1);
			state[1] = state[2];
		}
	}

	public void incrementAchievementImmediate(final OnAchievementUpdatedListener listener, final String id, int numSteps) {
		synchronized (achievements) {
			int[] state = achievement(id, Achievement.TYPE_INCREMENTAL, DEFAULT_TOTAL_STEPS);
			state[1] = Math.min(state[2], state[1] + numSteps);
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAchievementUpdated(STATUS_OK, id);
			}
		});
	}

	public void loadAchievements(final OnAchievementsLoadedListener listener) {
		final List<Achievement> loaded = new ArrayList<Achievement>();
		synchronized (achievements) {
			for (Map.Entry<String, int[]> entry : achievements.entrySet()) {
				int[] state = entry.getValue();
				loaded.add(new Achievement(entry.getKey(), state[0], state[1], state[2]));
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(loaded));
			}
		});
	}

	public void submitScoreImmediate(final OnScoreSubmittedListener listener, final String leaderboardId, long score) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onScoreSubmitted(STATUS_OK, new SubmitScoreResult(STATUS_OK, leaderboardId));
			}
		});
	}

	public Intent getAchievementsIntent() {
		return new Intent(GamesClient.class.getName() + ".SHOW_ACHIEVEMENTS");
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(GamesClient.class.getName() + ".SHOW_LEADERBOARDS");
	}

	/** The state of id, made with the given type and total when the run has not named it before. */
	private int[] achievement(String id, int type, int totalSteps) {
		int[] state = achievements.get(id);
		if (state == null) {
			state = new int[] { type, 0, totalSteps };
			achievements.put(id, state);
		}
		return state;
	}

	private List<ConnectionCallbacks> callbacks() {
		synchronized (callbacks) {
			return new ArrayList<ConnectionCallbacks>(callbacks);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
