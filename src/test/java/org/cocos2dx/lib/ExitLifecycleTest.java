/*
 * Checks how the launched game leaves and returns: both buttons of the exit popup, the Back key
 * with and without a web view, the end and terminate calls, pause and resume, and the restore
 * after a death that followed the home key. Each test starts from a reset data manager and a newly
 * launched activity. The popup helpers idle after each call so that posted dialog work has run
 * before anything is read. The static network receiver field is nulled after every test, and
 * networkReceivers counts registrations on the current application.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.receiver.LocalNotificationReceiver;
import com.dalredex.roc.google.receiver.NetworkChangeReceiver;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

/**
 * The exit popup, Back, end, the process kill, pause and resume, and the home-key state. Under
 * Robolectric android.os.Process.killProcess only records the pid (ShadowProcess.wasKilled).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitLifecycleTest {
	private ActivityController<RocActivity> controller;
	private RocActivity game;

	@Before
	public void launch() throws Exception {
		GameHost.resetDatamanager();
		controller = GameHost.launch();
		game = controller.get();
	}

	/** The network receiver is static: a later test's new application never registered it. */
	@After
	public void forgetNetworkReceiver() throws Exception {
		// The field is static, so set(null, null) writes null without needing an instance.
		Field receiver = Cocos2dxActivity.class.getDeclaredField("m_networkChangeReceiver");
		receiver.setAccessible(true);
		receiver.set(null, null);
	}

	private static AlertDialog popup() {
		// Returns whatever alert dialog Robolectric saw last, which is an older one if the request
		// made no new dialog.
		Cocos2dxActivity.showExitPopup();
		GameHost.idleFor(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		GameHost.idleFor(0);
	}

	@Test
	public void exitPopupNoKeepsTheGameAndYesEndsIt() {
		AlertDialog exit = popup();
		assertTrue(exit.isShowing());
		assertEquals("Quit the game?", shadowOf(exit).getMessage().toString());
		// Asking again while the popup is up gives back a dialog that is not showing.
		assertFalse(popup().isShowing());

		// No closes the popup and leaves both the activity and the process alive.
		press(popup(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Yes finishes with RESULT_OK and an int extra named data set to 1, and the kill of this
		// pid is recorded.
		press(popup(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("data", 0));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backOnAWebViewGoesBackThenAsksToExit() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no web view open, Back is consumed (true) and pressing it does not finish the
		// activity.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		game.onBackPressed();
		assertFalse(game.isFinishing());

		Cocos2dxActivity.showWebView(0, 0, 300, 200, "http://localhost/b", false);
		GameHost.idleFor(0);
		// A web view with history takes Back as one goBack call, returns false and raises no
		// popup.
		shadowOf(Cocos2dxActivity.webview).setCanGoBack(true);
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(Cocos2dxActivity.webview).getGoBackInvocations());
		GameHost.idleFor(0);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Once the web view has no history, the same key falls through to the exit popup.
		shadowOf(Cocos2dxActivity.webview).setCanGoBack(false);
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		GameHost.idleFor(0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void endStopsTheSoundAndTerminateProcessKills() {
		Cocos2dxActivity.playBackgroundMusic("bgm.mp3", true);
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		// end stops the music without killing; only terminateProcess records the kill.
		Cocos2dxActivity.end();
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Cocos2dxActivity.terminateProcess();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pauseAndResumeSwitchTheGameToTheBackgroundAndBack() {
		Cocos2dxActivity.startNetWorkChangeMonitoring();
		Cocos2dxActivity.playBackgroundMusic("bgm.mp3", true);
		GameHost.idleFor(0);
		// Monitoring registers exactly one NetworkChangeReceiver, which pause removes and resume
		// puts back.
		assertEquals(1, networkReceivers());

		controller.pause();
		assertTrue(Datamanager.getInstance().isBackground());
		assertTrue(LocalNotificationReceiver.isBackground());
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(0, networkReceivers());
		// Pause tells the native game once, through a call that begins with onPause(.
		assertEquals(1, GameHost.gameCalls("onPause(").size());

		controller.resume();
		assertFalse(Datamanager.getInstance().isBackground());
		// Besides undoing each pause effect, resume marks the app as running.
		assertTrue(Datamanager.getInstance().isRunApp());
		assertFalse(LocalNotificationReceiver.isBackground());
		assertTrue(Cocos2dxActivity.isBackgroundMusicPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(1, networkReceivers());
	}

	private static int networkReceivers() {
		int n = 0;
		// Counts by receiver type rather than taking the total, since the application can hold
		// other receivers.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof NetworkChangeReceiver) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void homeKeyDeathIsReportedOnceAfterTheRestore() {
		Bundle saved = new Bundle();
		// The user leaving before destroy is the home-key path, and the destroy ends with the
		// process kill recorded.
		controller.userLeaving().pause().stop().saveInstanceState(saved).destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Restoring from the state saved at that death sets the home-key mark.
		Robolectric.buildActivity(RocActivity.class).setup(saved);
		assertTrue(Cocos2dxActivity.isHomeKeyDied());

		// The restore cleared the mark: the same saved state without a new death reports nothing.
		Robolectric.buildActivity(RocActivity.class).setup(saved);
		assertFalse(Cocos2dxActivity.isHomeKeyDied());
	}
}
