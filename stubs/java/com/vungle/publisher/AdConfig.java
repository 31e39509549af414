// Stand-in for the video-ad SDK's per-play settings (no ad service here).
package com.vungle.publisher;

public class AdConfig {
	boolean incentivized;
	String incentivizedUserId;
	boolean showClose = true;
	boolean soundEnabled = true;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}

	public void setIncentivizedUserId(String userId) {
		incentivizedUserId = userId;
	}

	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
