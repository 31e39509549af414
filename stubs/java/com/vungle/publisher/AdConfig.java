// Stand-in for the video-ad SDK's per-play settings (no ad service here): the stand-in ad plays the
// same whatever they say, so they are not kept.
package com.vungle.publisher;

public class AdConfig {
	public void setIncentivized(boolean incentivized) {
	}

	public void setIncentivizedUserId(String userId) {
	}

	public void setShowClose(boolean showClose) {
	}

	public void setSoundEnabled(boolean soundEnabled) {
	}
}
