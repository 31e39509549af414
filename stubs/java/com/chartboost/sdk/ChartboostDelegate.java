// Stand-in for the interstitial-ad SDK's delegate (no ad service here).
package com.chartboost.sdk;

/**
 * Chartboost.onCreate here ignores its delegate, so none of these methods is ever called.
 */
public interface ChartboostDelegate {
	boolean shouldRequestMoreApps();

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestInterstitial(String location);

	boolean shouldDisplayInterstitial(String location);

	void didShowInterstitial(String location);

	void didCacheInterstitial(String location);

	void didFailToLoadInterstitial(String location);

	void didDismissInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickInterstitial(String location);

	boolean shouldDisplayMoreApps();

	void didShowMoreApps();

	void didCacheMoreApps();

	void didFailToLoadMoreApps();

	void didDismissMoreApps();

	void didCloseMoreApps();

	void didClickMoreApps();

	boolean shouldDisplayLoadingViewForMoreApps();

	void didFailToLoadUrl(String location);
}
