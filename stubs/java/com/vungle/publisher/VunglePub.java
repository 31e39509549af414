// Stand-in for the video-ad SDK (no ad service here). It answers as a device with no cached ad,
// unless the system property "vungle.cachedAd" is true. A cached ad "plays" at once: the listener
// hears onAdStart, onVideoView (watched to the end; "vungle.videoMillis" long, 15000 by default)
// and onAdEnd, later on the main looper. The cached ad stays available after it played.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private EventListener listener;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	public void setEventListener(final EventListener eventListener) {
		listener = eventListener;
		if (eventListener != null && isCachedAdAvailable()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					eventListener.onCachedAdAvailable();
				}
			});
		}
	}

	public boolean isCachedAdAvailable() {
		return Boolean.getBoolean("vungle.cachedAd");
	}

	// Nothing plays in the background, so there is nothing to resume or pause.
	public void onResume() {
	}

	public void onPause() {
	}

	public void playAd(AdConfig config) {
		final EventListener eventListener = listener;
		if (!isCachedAdAvailable() || eventListener == null) {
			return;
		}
		final int durationMillis = Integer.getInteger("vungle.videoMillis", 15000);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.onAdStart();
				eventListener.onVideoView(true, durationMillis, durationMillis);
				eventListener.onAdEnd();
			}
		});
	}
}
