/*
 * Launches a fresh game activity for each test and holds it through its ActivityController, so
 * lifecycle steps can be driven. Each test checks Cocos2dxActivity's static bridge calls against
 * Robolectric shadows. Broadcasts go through the application context and are followed by an idle
 * of the main looper, so receivers have run before the asserts. Network state is set on the shadow
 * ConnectivityManager and call state on the shadow TelephonyManager. The accelerometer flag is
 * read by reflection.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.Datamanager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The expansion file, network and call monitoring, and sound calls on the launched program. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringSoundTest {
	/**
	 * Kept so tests can pause and resume the activity; game is the launched instance.
	 */
	private ActivityController<RocActivity> controller;
	private RocActivity game;

	@Before
	public void launch() throws Exception {
		GameHost.resetDatamanager();
		controller = GameHost.launch();
		game = controller.get();
	}

	@Test
	public void expansionFileIsReadFromWhereItsPathSays() throws Exception {
		String pkg = "com.dalredex.roc.google";
		// The path is rebuilt from external storage, the package name and 291, so getExpanstionDir
		// must match it exactly.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.291." + pkg + ".obb");
		assertEquals(obb.getAbsolutePath(), Cocos2dxActivity.getExpanstionDir());
		// Before the file exists the lookup answers null rather than throwing.
		assertNull(Cocos2dxActivity.getExpansionFileData("data/a.txt"));

		obb.getParentFile().mkdirs();
		// The bytes are cast from 0..9999, so they wrap every 256. A truncated or misplaced read
		// would show in the array compare.
		byte[] content = new byte[10000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		// try-with-resources closes the zip, which writes its central directory before the file is
		// read.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("data/a.txt"));
			zip.write(content);
		}
		assertArrayEquals(content, Cocos2dxActivity.getExpansionFileData("data/a.txt"));
		assertNull(Cocos2dxActivity.getExpansionFileData("data/missing.txt"));
	}

	@Test
	public void networkChangesReachTheGameOnceMonitoringStarts() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both networks start disconnected. Before monitoring starts, the broadcast leaves the
		// state at 1, so nothing was listening yet.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(1, Cocos2dxActivity.getNetworkState());

		// The idle lets any work the start posted run before the next broadcast.
		Cocos2dxActivity.startNetWorkChangeMonitoring();
		GameHost.idleFor(0);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(0, Cocos2dxActivity.getNetworkState());
		// With nothing connected the type is 0; a connected mobile network gives 2 below and wifi
		// gives 1.
		assertEquals(0, Cocos2dxActivity.getNetworkType());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(1, Cocos2dxActivity.getNetworkState());
		assertEquals(2, Cocos2dxActivity.getNetworkType());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// The wifi state action also triggers a check, and the type becomes 1 although mobile is
		// still connected.
		broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertEquals(1, Cocos2dxActivity.getNetworkType());
		// Three reports for four broadcasts: the first broadcast came before monitoring. The last
		// two each report 1, although the type changed between them.
		assertEquals(Arrays.asList("onChangedNetwork(0)", "onChangedNetwork(1)", "onChangedNetwork(1)"),
				GameHost.gameCalls("onChangedNetwork("));
	}

	@Test
	public void anIncomingCallKeepsResumeFromRestartingTheSound() {
		// Music plays first so the resume checks below have something to restart or hold back.
		Cocos2dxActivity.playBackgroundMusic("bgm.mp3", true);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// each broadcast leaves one call-state listener, not one more
		assertEquals(1, ReflectionHelpers.<Map<?, ?>>getField(shadowOf(telephony), "phoneStateRegistrations").size());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(Datamanager.getInstance().isIncomingCall());

		// While the phone rings, a pause then resume leaves the music stopped. Once the call state
		// is idle, the same cycle restarts it.
		controller.pause().resume();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(Datamanager.getInstance().isIncomingCall());
		controller.pause().resume();
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
	}

	@Test
	public void soundMusicAndAccelerometerCallsReachTheEngine() throws Exception {
		Cocos2dxActivity.preloadBackgroundMusic("bgm.mp3");
		Cocos2dxActivity.playBackgroundMusic("bgm.mp3", true);
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		Cocos2dxActivity.pauseBackgroundMusic();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		Cocos2dxActivity.resumeBackgroundMusic();
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		Cocos2dxActivity.stopBackgroundMusic();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		Cocos2dxActivity.rewindBackgroundMusic();
		// A rewind after stop starts playback again.
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		Cocos2dxActivity.setBackgroundMusicVolume(0.25f);
		assertEquals(0.25f, Cocos2dxActivity.getBackgroundMusicVolume(), 0f);

		Cocos2dxActivity.preloadEffect("hit.wav");
		// Each play returns a positive id, and the ids differ even for the same file.
		int first = Cocos2dxActivity.playEffect("hit.wav", false);
		int second = Cocos2dxActivity.playEffect("hit.wav", true);
		assertTrue(first > 0);
		assertNotEquals(first, second);
		Cocos2dxActivity.stopEffect(first);
		Cocos2dxActivity.stopAllEffects();
		Cocos2dxActivity.setEffectsVolume(0.5f);
		assertEquals(0.5f, Cocos2dxActivity.getEffectsVolume(), 0f);

		// Both fields are private and read by reflection; get(null) works because accelerometer is
		// static.
		Field enabled = Cocos2dxAccelerometer.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		Field accelerometer = Cocos2dxActivity.class.getDeclaredField("accelerometer");
		accelerometer.setAccessible(true);
		Object engine = accelerometer.get(null);
		Cocos2dxActivity.enableAccelerometer();
		assertTrue(enabled.getBoolean(engine));
		Cocos2dxActivity.disableAccelerometer();
		assertFalse(enabled.getBoolean(engine));
	}

	/**
	 * Builds a NetworkInfo whose detailed state and connected flag agree, with subtype 0 and
	 * available true.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected);
	}

	/**
	 * Sent through the application context and followed by an idle, so registered receivers have
	 * run before the caller asserts.
	 */
	private void broadcast(String action) {
		game.getApplicationContext().sendBroadcast(new Intent(action));
		GameHost.idleFor(0);
	}
}
