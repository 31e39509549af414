/*
 * Checks the launch path on the Robolectric host. The splash shows two images on timers and then
 * starts DownloadActivity, which starts RocActivity and finishes. A second launch skips the
 * images. A device without OpenGL ES 2.0 gets a dialog that finishes the game screen. Each test
 * first clears the Datamanager singleton, so state from an earlier launch cannot leak in.
 */
package com.dalredex.roc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalredex.roc.google.datamanager.Datamanager;
import com.dalredex.roc.google.expansion.downloader.DownloadActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Datamanager keeps launch state in a static instance, so without this reset a test would see
	 * an earlier test's launch.
	 */
	@Before
	public void freshProcess() throws Exception {
		GameHost.resetDatamanager();
	}

	@Test
	public void splashLeadsThroughDownloadToTheGameScreen() {
		GameHost.reportGles20();
		SplashMinoraxisActivity splash = Robolectric.buildActivity(SplashMinoraxisActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.splash_google));
		// After 2000 ms the first image is replaced by the second, and nothing has been started
		// yet.
		GameHost.idleFor(2000);
		assertNotNull(splash.findViewById(R.id.splash_minoraxis));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// The next 2000 ms (4000 in all, as GameHost.launch idles) lets the splash start
		// DownloadActivity, which in turn starts RocActivity.
		GameHost.idleFor(2000);
		DownloadActivity download = GameHost.startNext(DownloadActivity.class).get();
		RocActivity game = GameHost.startNext(RocActivity.class).get();

		assertTrue(splash.isFinishing());
		assertTrue(download.isFinishing());
		assertNotNull(game.mGLView);
		assertEquals(View.GONE, game.findViewById(R.id.inputTextLayout).getVisibility());
		assertNotNull(Cocos2dxActivity.webview);
		assertNotNull(Cocos2dxActivity.webview2);
		assertNotNull(game.findViewById(R.id.loading_screen));
		assertNotNull(game.findViewById(R.id.loading_screen_image));
		// Reaching the game screen loads the library and sets the game.paths property to the APK's
		// sourceDir.
		assertTrue(Datamanager.getInstance().isLoadLibrary());
		assertEquals(game.getApplicationInfo().sourceDir, System.getProperty("game.paths"));
	}

	@Test
	public void secondLaunchSkipsTheSplashImages() {
		// A full launch first, so the splash that follows is a second one.
		GameHost.launch();
		ActivityController<SplashMinoraxisActivity> again = Robolectric.buildActivity(SplashMinoraxisActivity.class).setup();
		// The splash builds without its first image and goes straight to DownloadActivity.
		assertEquals(null, again.get().findViewById(R.id.splash_google));
		GameHost.startNext(DownloadActivity.class);
	}

	@Test
	public void deviceWithoutGles20ShowsADialogThatFinishes() {
		// reportGles20 is not called here, so the device reports no OpenGL ES 2.0.
		RocActivity game = Robolectric.buildActivity(RocActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("don't support gles2.0", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the click's finish takes effect before the check.
		GameHost.idleFor(0);
		assertTrue(game.isFinishing());
	}
}
