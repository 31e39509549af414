// Plain stand-in for the games service's SubmitScoreResult: which leaderboard a score went to, and
// how the submission ended.
package com.google.android.gms.games.leaderboard;

public class SubmitScoreResult {
	private final int statusCode;
	private final String leaderboardId;

	public SubmitScoreResult(int statusCode, String leaderboardId) {
		this.statusCode = statusCode;
		this.leaderboardId = leaderboardId;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}
}
