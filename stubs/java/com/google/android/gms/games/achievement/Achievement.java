// Plain stand-in for the games service's Achievement: one achievement's id, type and steps as loaded.
package com.google.android.gms.games.achievement;

/**
 * An immutable record: each getter returns its constructor argument unchanged.
 */
public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String achievementId;
	private final int type;
	private final int currentSteps;
	private final int totalSteps;

	public Achievement(String achievementId, int type, int currentSteps, int totalSteps) {
		this.achievementId = achievementId;
		this.type = type;
		this.currentSteps = currentSteps;
		this.totalSteps = totalSteps;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public int getType() {
		return type;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}
}
