// Stand-in for the interstitial-ad SDK (no ad service here). It keeps the session state it is told
// (the activity it was created and started for, whether a session runs); no ad is ever shown, so
// Back is never taken.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	private static final Chartboost instance = new Chartboost();

	private Activity activity;
	private boolean sessionStarted;

	public static Chartboost sharedChartboost() {
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void startSession() {
		sessionStarted = true;
	}

	public void onStop(Activity activity) {
		sessionStarted = false;
	}

	// Nothing is on screen, so the press is left to the activity.
	public boolean onBackPressed() {
		return false;
	}

	public void onDestroy(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
		}
	}
}
