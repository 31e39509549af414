// Stand-in for the offer-wall SDK's connection (no ad service here). It answers as a device with no
// offers: the connect succeeds (unless the system property "tapjoy.connectFails" is true) and the
// offer wall fails with a reason. With "tapjoy.offers" true the offer wall opens and closes at once
// and, when "tapjoy.earnedPoints" is above 0, that many points are reported as earned.
// Every callback runs later on the main looper, as the service's answers would. The connection
// keeps the app id and secret key it was handed.
package com.tapjoy;

import java.util.Hashtable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapjoyConnect {

	// The view type of the offer wall handed to the view notifier.
	private static final int OFFER_WALL_VIEW = 0;

	private static TapjoyConnect instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;
	// The ids the app connected with, as the service would check them.
	private String appId;
	private String secretKey;
	private String userID;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	private TapjoyViewNotifier viewNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, final TapjoyConnectNotifier notifier) {
		final TapjoyConnect connect = new TapjoyConnect();
		connect.appId = appId;
		connect.secretKey = secretKey;
		instance = connect;
		connect.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				connect.connected = !Boolean.getBoolean("tapjoy.connectFails");
				if (connect.connected) {
					notifier.connectSuccess();
				} else {
					notifier.connectFail();
				}
			}
		});
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void showOffers(final TapjoyOffersNotifier notifier) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					notifier.getOffersResponseFailed("not connected");
					return;
				}
				if (!Boolean.getBoolean("tapjoy.offers")) {
					notifier.getOffersResponseFailed("no offers available for user " + userID + " on this device");
					return;
				}
				notifier.getOffersResponse();
				if (viewNotifier != null) {
					viewNotifier.viewWillOpen(OFFER_WALL_VIEW);
					viewNotifier.viewDidOpen(OFFER_WALL_VIEW);
					viewNotifier.viewWillClose(OFFER_WALL_VIEW);
					viewNotifier.viewDidClose(OFFER_WALL_VIEW);
				}
				int points = Integer.getInteger("tapjoy.earnedPoints", 0);
				if (points > 0 && earnedPointsNotifier != null) {
					earnedPointsNotifier.earnedTapPoints(points);
				}
			}
		});
	}

	// No view is ever open, so there is nothing to resume or pause.
	public void appResume() {
	}

	public void appPause() {
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}
}
