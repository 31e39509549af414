package org.cocos2dx.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

/**
 * Activity that links the native game code to Play Games sign-in and achievements, Tapjoy
 * callbacks, local alarms and an in-app web view. The static gs* methods mostly post a Message to
 * the static handler, so the work runs on that handler's thread rather than the caller's.
 */
public class Cocos2dxActivity extends BaseGameActivity {
	private static Handler handler;
	private static String packageName;
	public static String WEB_VIEW_TAG = "WEB_VIEW_TAG";
	public static Cocos2dxActivity mGameActivity = null;
	static GamesClient mGamesClient = null;

	/**
	 * when is an offset in milliseconds from now, not a wall-clock time; for example, 3600000
	 * fires one hour after the call. The method returns before the alarm is scheduled because the
	 * work runs on a new thread.
	 */
	public void addAlarm(final int nType, final String keyValue, final String title, final String message, final long when) {
		if( Datamanager.getInstance().isDEBUG()) {
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() =============================");
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() nType: " + nType);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() keyValue: " + keyValue);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() title: " + title);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() message: " + message);
			Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() when: " + when);
		}

		Thread td = new Thread(new Runnable() {
			@Override
			public void run() {
				Context tmpContext = getApplicationContext();
				int msgIndex = Datamanager.getInstance().getGcmMsgKey(tmpContext, keyValue);

				// keyValue is "<type>:<cityID>..."
				String[] keyInfo = keyValue.split(":");
				String cityID = null;
				if (keyInfo != null && keyInfo.length >= 2) {
					cityID = keyInfo[1];
				}

				if( Datamanager.getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() msgIndex: " + msgIndex);

				AlarmManager mManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				// A result of -1 from getGcmMsgKey is treated as no stored alarm for this key. A
				// new index is then allocated and used as the PendingIntent request code.
				if (msgIndex == -1) {
					msgIndex = Datamanager.getInstance().addMsgIndex(tmpContext, 1);
					if( Datamanager.getInstance().isDEBUG()) Log.d("LOCAL_GCM", "LOCAL_GCM: addAlarm() msgIndex: " + msgIndex);

					String packageName = Datamanager.getInstance().getPackageName();
					Intent intent = new Intent(packageName + ".LocalNotification");
					intent.putExtra("keyValue", keyValue);
					intent.putExtra("msgIndex", msgIndex);
					intent.putExtra("title", title);
					intent.putExtra("message", message);
					PendingIntent pi = PendingIntent.getBroadcast(Datamanager.getInstance().getContext(), msgIndex, intent, 0);

					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
					// RTC uses wall-clock time and does not wake the device; the alarm fires at
					// the next wake after the due time.
					mManager.set(AlarmManager.RTC, System.currentTimeMillis() + when, pi);
				} else {
					// an alarm for this key already exists: reschedule it
					String packageName = Datamanager.getInstance().getPackageName();
					Intent intent = new Intent(packageName + ".LocalNotification");
					// Intent matching ignores extras, so the same action and request code msgIndex
					// return the PendingIntent created earlier for this key. That is why this
					// intent needs no extras for cancel() to find the old alarm.
					PendingIntent pi = PendingIntent.getBroadcast(Datamanager.getInstance().getContext(), msgIndex, intent, 0);

					mManager.cancel(pi);
					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
					mManager.set(AlarmManager.RTC, System.currentTimeMillis() + when, pi);
					Datamanager.getInstance().removeGcmMsgKey(tmpContext, keyValue);
					Datamanager.getInstance().addGcmMsgKey(tmpContext, keyValue, msgIndex, nType, cityID);
				}
			}
		});
		td.start();
	}
	
	public static void gsShowLeaderboard() {
		setLoadingProgress(1);
		Message msg = new Message();
		msg.what = 109;
		handler.sendMessage(msg);
	}

	public static void gsSubmitScore(String leaderBoard_id, int score) {
		Message msg = new Message();
		msg.what = 108;
		Object[] objs = { leaderBoard_id, score };
		msg.obj = objs;
		handler.sendMessage(msg);
	}

	public static void gsShowAchievement() {
		setLoadingProgress(1);
		Message msg = new Message();
		msg.what = 107;
		handler.sendMessage(msg);
	}

	public static void gsUnlockAchievement(String achievement_id) {
		Message msg = new Message();
		msg.what = 105;
		msg.obj = achievement_id;
		handler.sendMessage(msg);
	}
	
	public static void setLogLevel(int logLevel) {
		Datamanager.getInstance().setLogLevel(logLevel);
	}
	
	
	
	public static boolean gsIsLoginUserCanceled(){
		return Datamanager.getInstance().isActivityResultLoginUserCanceled();
	}
	
	
	public static boolean gsIsLogin(){
		boolean rtn = false;
		
		// mGameActivity must be set before this runs, or this line throws NullPointerException.
		if(mGameActivity.isSignedIn() == true
				&& mGamesClient != null
				&& mGamesClient.isConnected())
		{
			rtn = true;
		}
		
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsIsLogin() rtn: " + rtn );
		return rtn;
	}
	
	public static void gsSetUserCanceled(boolean value){
		Datamanager.getInstance().setActivityResultLoginUserCanceled(value);
	}
	
	public static void gsLogin(){
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsLogin() isActivityResultLoginUserCanceled: " + Datamanager.getInstance().isActivityResultLoginUserCanceled() );
		
		// Sign-in is only requested while no failure has been counted and the user has not
		// cancelled. gsReLogin clears both of these gates.
		if( Datamanager.getInstance().getLoginFailCount() <= 0
				&& Datamanager.getInstance().isActivityResultLoginUserCanceled() == false ){
			
			Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
			Message msg = new Message();
			msg.what = 103;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Clears both gates that gsLogin checks, so this always posts the sign-in request.
	 */
	public static void gsReLogin(){
		Datamanager.getInstance().resetLoginFailCount();
		Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
		
		Message msg = new Message();
		msg.what = 103;
		handler.sendMessage(msg);
	}
	
	public static void gsLogOut(){
		// Marks the session as cancelled before posting, so later gsLogin calls do nothing until
		// gsReLogin or a successful sign-in clears the flag. Both messages go to the same handler,
		// so 104 is processed before 114.
		Datamanager.getInstance().setActivityResultLoginUserCanceled(true);
		
		Message msg1 = new Message();
		msg1.what = 104;
		handler.sendMessage(msg1);
		
		Message msg = new Message();
		msg.what = 114;
		handler.sendMessage(msg);
	}
	
	
	@Override
	public void onSignInFailed() {
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onSignInFailed()");
		
		// nativeGetLogBaseURL must not return null. An empty string turns the debug call off.
		String baseURL = nativeGetLogBaseURL();
		if( baseURL.equalsIgnoreCase("") == false )
		{
			sendDebugCall(baseURL + "GoogleLoginFailed.php", null);
		}
		
		// A counted failure blocks gsLogin until a sign-in succeeds or gsReLogin resets the count.
		Datamanager.getInstance().addLoginFailCount();
	}

	@Override
	public void onSignInSucceeded() {
		if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onSignInSucceeded()");
		
		String baseURL = nativeGetLogBaseURL();
		if( baseURL.equalsIgnoreCase("") == false )
		{
			sendDebugCall(baseURL + "GoogleLoginSucceeded.php", null);
		}
		
		Datamanager.getInstance().setActivityResultLoginUserCanceled(false);
		Datamanager.getInstance().resetLoginFailCount();
	}

	static void gsLoadAchievements() {

		OnAchievementsLoadedListener al = new OnAchievementsLoadedListener() {
			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("GAME_SERVICE", "GAME_SERVICE onAchievementsLoaded() ==================");
			}
		};

		// When not connected, the listener is stored with status 7 before connect() is called. If
		// mGamesClient is null, nothing happens and the listener is dropped.
		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(al);
		} else {
			if (mGamesClient != null) {

				Object[] objs = { al };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(7);

				mGamesClient.connect();
			}
		}
	}
	
	static void gsLoadAchievementWithID(final String achievementID) {
		OnAchievementsLoadedListener al = new OnAchievementsLoadedListener() {

			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {

				int bufferCount = buffer.getCount();

				for (int i = 0; i < bufferCount; i++) {
					Achievement acm = buffer.get(i);
					int type = acm.getType();
					int currentSteps = 0;
					int totalSteps = 0;
					
					if (type == Achievement.TYPE_INCREMENTAL) {
						currentSteps = acm.getCurrentSteps();
						totalSteps = acm.getTotalSteps();
					}

					String achievementId = acm.getAchievementId();
					if (type == Achievement.TYPE_INCREMENTAL && achievementId.equalsIgnoreCase(achievementID)) {
						// The float casts avoid integer division; for example, 3 of 12 steps gives
						// 25. With no steps done, the division is skipped and the value stays 0.
						int percentComplete = 0;
						
						if( currentSteps > 0 ){
							percentComplete = (int) ( ((float)currentSteps / (float)totalSteps) * 100f );
						}
						
						if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE gsLoadAchievementWithID() ==================");
						if( Datamanager.getInstance().isDEBUG()) Log.i("GAME_SERVICE", "GAME_SERVICE percentComplete: " + percentComplete + "%");
						
						Message msg = new Message();
						msg.what = 113;
						Object[] objs = { achievementId, percentComplete };
						msg.obj = objs;
						handler.sendMessage(msg);
						
						// Only the first matching incremental achievement is reported. If none
						// matches, no message is sent.
						break;
					}
				}

			}
		};

		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(al);
		} else {
			if (mGamesClient != null) {
				Object[] objs = { al };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(7);

				mGamesClient.connect();
			}
		}
	}

	public static void gsIncrementAchievement(final String achievement_id, final float percent) {
		OnAchievementsLoadedListener al = new OnAchievementsLoadedListener() {

			@Override
			public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {

				int bufferCount = buffer.getCount();

				for (int i = 0; i < bufferCount; i++) {
					Achievement acm = buffer.get(i);
					int type = acm.getType();
					int currentSteps = 0;
					int totalSteps = acm.getTotalSteps();
					
					if (type == Achievement.TYPE_INCREMENTAL) {
						currentSteps = acm.getCurrentSteps();
					}

					String achievementId = acm.getAchievementId();
					if (type == Achievement.TYPE_INCREMENTAL && achievementId.equalsIgnoreCase(achievement_id)) {
						
						// percent is used as a target step count, truncated toward zero. The
						// request only moves progress forward and is skipped once the achievement
						// is complete.
						if ( currentSteps < (int)percent && currentSteps < totalSteps ) {
							if( Datamanager.getInstance().isDEBUG()) Log.d("GAME_SERVICE", "GAME_SERVICE onAchievementsLoaded()");
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE achievement_id: " + achievement_id);
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE currentSteps: " + currentSteps);
							if( Datamanager.getInstance().isDEBUG()) Log.w("GAME_SERVICE", "GAME_SERVICE numSteps: " + (int)percent);

							Message msg = new Message();
							msg.what = 106;
							// The message carries the steps still missing; for example, percent
							// 7.9 with 4 current steps sends 3.
							msg.arg1 = (int)percent - currentSteps;
							msg.obj = achievement_id;
							handler.sendMessage(msg);
						}

						break;
					}

				}
			}
		};

		if (mGamesClient != null && mGamesClient.isConnected()) {
			mGamesClient.loadAchievements(al);
		} else {
			if (mGamesClient != null) {

				Object[] objs = { al };
				Datamanager.getInstance().setGameServiceObjects(objs);
				Datamanager.getInstance().setGameServiceStatus(7);

				mGamesClient.connect();
			}

		}
	}

	/**
	 * Both Tapjoy notifiers only log, and only in debug mode.
	 */
	public void onConnectSuccess() {
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			public void earnedTapPoints(int amount) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER earnedTapPoints()" );
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER You've just earned " + amount + " Tap Points!");
			}
		});

		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier() {
			public void viewWillOpen(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillOpen()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillOpen: " + getViewName(viewType));
			}

			public void viewWillClose(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillClose()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewWillClose: " + getViewName(viewType));
			}

			public void viewDidOpen(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidOpen()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidOpen: " + getViewName(viewType));
			}

			public void viewDidClose(int viewType) {
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidClose()");
				if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER viewDidClose: " + getViewName(viewType));
			}

		});
	}

	public void onConnectFail() {
		if( Datamanager.getInstance().isDEBUG()) Log.i("TAPJOY_OFFER", "TAPJOY_OFFER onConnectFail()");
		if( Datamanager.getInstance().isDEBUG()) Log.e("TAPJOY_OFFER", "TAPJOY_OFFER Tapjoy connect call failed.");
	}
	
	
	public String getViewName(int type) {
		String name;
		switch (type) {
		case 0:
			name = "offerWallAd";
			break;
		case 1:
			name = "fullscreenAd";
			break;
		case 2:
			name = "dailyRewardAd";
			break;
		case 3:
			name = "videoAd";
			break;
		default:
			// Unknown types keep their number in the name; for example, 5 gives "undefinedType5".
			name = "undefinedType" + type;
		}

		return name;
	}
	
	
	/**
	 * Calling any of these throws UnsatisfiedLinkError unless the native library that implements
	 * them has been loaded.
	 */
	private static native int nativeGetIngPurchased();

	private static native String nativeGetLogBaseURL();

	private static native String nativeGetPostData();

	private static native String nativeGetPublicKey();

	private static native String nativeGetSessionLoggingURL();

	public static native String nativeGetTapJoyAppIDGoogle();

	public static native String nativeGetTapJoyAppSecretKeyGoogle();

	private static native boolean nativeIsDEGUG();
	
	private static native boolean nativeIsSERVICEBUILD();

	private static native void nativeSetIapResultCode(int resultCode);

	private static native void nativeSetIngPurchased(int purchased);

	private static native void nativeSetPaths(String path);

	class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.shouldOverrideUrlLoading() url: " + url);

			// "minorevent://" links are opened in an external browser
			boolean newBrowser = false;
			if (url.startsWith("minorevent://")) {
				newBrowser = true;
				url = url.replace("minorevent://", "http://");
			}

			Log.d(WEB_VIEW_TAG, "WebViewClientClass.shouldOverrideUrlLoading() after url: " + url);

			if (newBrowser) {
				openURLWithOutAppKill(url);
				return false;
			} else {
				view.loadUrl(url);
				// Returns true because loadUrl has already been called here for this URL.
				return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.onPageFinished() url: " + url);
			super.onPageFinished(view, url);
			// The loading indicator is shown on page start and hidden on finish, error or SSL
			// error.
			setLoadingProgress(0);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(WEB_VIEW_TAG, "WebViewClientClass.onPageStarted() url: " + url);
			super.onPageStarted(view, url, favicon);
			setLoadingProgress(1);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() url: " + failingUrl);
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() errorCode: " + errorCode);
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedError() description: " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
			setLoadingProgress(0);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.e(WEB_VIEW_TAG, "WebViewClientClass.onReceivedSslError() error.getUrl: " + error.getUrl());
			super.onReceivedSslError(view, handler, error);
			setLoadingProgress(0);
		}
	}
}
