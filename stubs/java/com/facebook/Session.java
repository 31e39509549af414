// Plain stand-in for the social SDK's Session. A login succeeds for the local user of this device
// (Request answers "me" from the settings fb.userId and fb.userName) unless the setting fb.loginFails
// is true. The token and the permissions granted are cached in the app's preferences, so a later
// Session finds them. Asked-for publish permissions are granted unless fb.declinePermissions is true.
// State changes reach the registered callbacks asynchronously on the main looper. The first Session
// starts the stand-in Graph server (GraphServer) for the project's own HTTP calls.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
	/** Request code of the login screen's result, handed back through onActivityResult. */
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0x5e55;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			callback = statusCallback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	private static final String KEY_TOKEN = "token";
	private static final String KEY_PERMISSIONS = "permissions";
	private static final String APP_ID_META_DATA = "com.facebook.sdk.ApplicationId";

	private static Session activeSession;

	private final SharedPreferences cache;
	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state;
	private String token;

	public Session(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		cache = app.getSharedPreferences(Session.class.getName(), Context.MODE_PRIVATE);
		applicationId = readApplicationId(app);
		GraphServer.start();
		token = cache.getString(KEY_TOKEN, null);
		if (token != null) {
			permissions.addAll(splitPermissions(cache.getString(KEY_PERMISSIONS, "")));
			state = SessionState.CREATED_TOKEN_LOADED;
		} else {
			state = SessionState.CREATED;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens the cached token at once and makes it the active session; null when nothing is cached. */
	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		if (session.state != SessionState.CREATED_TOKEN_LOADED) {
			return null;
		}
		session.state = SessionState.OPENED;
		setActiveSession(session);
		return session;
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return token;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public String getApplicationId() {
		return applicationId;
	}

	/** Asks the user to log in; the answer arrives later unless a cancelled login screen comes first. */
	public void openForRead(OpenRequest openRequest) {
		addCallback(openRequest.callback);
		changeState(SessionState.OPENING, null);
		post(new Runnable() {
			@Override
			public void run() {
				if (state != SessionState.OPENING) {
					return;
				}
				if (Boolean.getBoolean("fb.loginFails")) {
					changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("login failed"));
				} else {
					permissions.clear();
					storeToken(newToken());
					changeState(SessionState.OPENED, null);
				}
			}
		});
	}

	/** Opens with a token already held, such as the cached one. */
	public void open(AccessToken accessToken, StatusCallback callback) {
		addCallback(callback);
		if (accessToken.permissions != null) {
			permissions.clear();
			permissions.addAll(accessToken.permissions);
		}
		storeToken(accessToken.token);
		changeState(SessionState.OPENED, null);
	}

	public void requestNewPublishPermissions(final NewPermissionsRequest newPermissionsRequest) {
		post(new Runnable() {
			@Override
			public void run() {
				if (Boolean.getBoolean("fb.declinePermissions")) {
					changeState(state, new FacebookOperationCanceledException("permissions declined"));
					return;
				}
				for (String permission : newPermissionsRequest.permissions) {
					if (!permissions.contains(permission)) {
						permissions.add(permission);
					}
				}
				storeToken(newToken());
				changeState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	/** A cancelled login screen ends a login still in progress. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("login cancelled"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		cache.edit().clear().apply();
		token = null;
		permissions.clear();
		if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
			changeState(SessionState.CLOSED, null);
		}
	}

	private void storeToken(String newToken) {
		token = newToken;
		cache.edit().putString(KEY_TOKEN, newToken).putString(KEY_PERMISSIONS, TextUtils.join(",", permissions)).apply();
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static List<String> splitPermissions(String joined) {
		List<String> list = new ArrayList<String>();
		for (String permission : joined.split(",")) {
			if (permission.length() > 0) {
				list.add(permission);
			}
		}
		return list;
	}

	/** The app id the manifest declares, else the setting fb.appId. */
	private static String readApplicationId(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(APP_ID_META_DATA) != null) {
				return String.valueOf(metaData.get(APP_ID_META_DATA));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// falls back to the setting
		}
		return System.getProperty("fb.appId", "");
	}

	private void changeState(final SessionState newState, final Exception exception) {
		state = newState;
		post(new Runnable() {
			@Override
			public void run() {
				List<StatusCallback> targets;
				synchronized (callbacks) {
					targets = new ArrayList<StatusCallback>(callbacks);
				}
				for (StatusCallback callback : targets) {
					callback.call(Session.this, newState, exception);
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
