// Stand-in for the video-ad SDK's event listener (no ad service here).
package com.vungle.publisher;

public interface EventListener {
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onAdEnd();

	void onCachedAdAvailable();
}
