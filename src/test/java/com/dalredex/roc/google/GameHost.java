package com.dalredex.roc.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.dalredex.roc.google.datamanager.Datamanager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the program on the Robolectric host as a launcher would, and reads what the game was
 * handed from the GL view stand-in's log. Shared by the tests and the start.
 */
public final class GameHost {
	private GameHost() {
	}

	/** The device reports OpenGL ES 2.0, as a phone does. */
	public static void reportGles20() {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(info);
	}

	/** Starts the activity that the last started intent names, as the system would. */
	public static <T extends android.app.Activity> ActivityController<T> startNext(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected a start of " + type.getSimpleName() + " but got " + next);
		}
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Splash, its two timers, DownloadActivity, then the game screen. */
	public static ActivityController<RocActivity> launch() {
		reportGles20();
		Robolectric.buildActivity(SplashMinoraxisActivity.class).setup();
		idleFor(4000);
		startNext(com.dalredex.roc.google.expansion.downloader.DownloadActivity.class);
		return startNext(RocActivity.class);
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The calls the game received whose text starts with prefix, e.g. "onJoinServerComplete(". */
	public static List<String> gameCalls(String prefix) {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxGLSurfaceView.TAG)) {
			if (item.msg.startsWith(prefix)) {
				calls.add(item.msg);
			}
		}
		return calls;
	}

	/** A fresh Datamanager, as in a new process. */
	public static void resetDatamanager() throws Exception {
		Field instance = Datamanager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
