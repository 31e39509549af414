/*
 * Drives the static Cocos2dxActivity entry points that the native game calls, inside a RocActivity
 * that Robolectric runs, and checks the views, intents, toasts, dialogs and Datamanager values
 * that result. Before each test the Datamanager is reset and a fresh activity is launched, so no
 * test sees state left by another. Each call is followed by GameHost.idleFor(0) before any view
 * state is read. GameHost.gameCalls lists the calls passed back to the game, filtered by a name
 * prefix; this is how the callbacks from the message box and the keyboard are counted.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.R;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.Datamanager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Web views, the browser and the on-screen feedback, as the native game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
	/**
	 * The activity for the current test, replaced by launch before every test.
	 */
	private RocActivity game;

	@Before
	public void launch() throws Exception {
		// Reset before launching, so values that an earlier test recorded, such as the last web
		// view URLs, cannot make this test's assertions pass.
		GameHost.resetDatamanager();
		game = GameHost.launch().get();
	}

	/**
	 * The URL the Robolectric shadow last saw loaded into the view; no page is actually fetched.
	 */
	private static String lastUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	/**
	 * Each call takes one intent off the application's queue of started activities, so calls must
	 * follow the order in which the intents were started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void webViewsShowThePageWhereTheGameAsksAndHide() {
		// The arguments are x, y, width, height, URL and a flag; the first four become the
		// layout's left and top margins, width and height, as the next assertion checks.
		Cocos2dxActivity.showWebView(10, 20, 300, 200, "http://localhost/notice", false);
		GameHost.idleFor(0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) Cocos2dxActivity.webviewLayout.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
		assertEquals(View.VISIBLE, Cocos2dxActivity.webviewLayout.getVisibility());
		assertEquals("http://localhost/notice", lastUrl(Cocos2dxActivity.webview));
		assertEquals("http://localhost/notice", Datamanager.getInstance().getWebViewLastURL());

		Cocos2dxActivity.hideWebView();
		GameHost.idleFor(0);
		assertEquals(View.GONE, Cocos2dxActivity.webviewLayout.getVisibility());
		// Hiding also clears the view's history, so no earlier page is left to go back to.
		assertTrue(shadowOf(Cocos2dxActivity.webview).wasClearHistoryCalled());

		Cocos2dxActivity.showWebView2(0, 0, 100, 50, "event.html", true);
		GameHost.idleFor(0);
		assertEquals(View.VISIBLE, Cocos2dxActivity.webviewLayout2.getVisibility());
		assertEquals("file:///android_asset/event.html", lastUrl(Cocos2dxActivity.webview2));
		assertEquals("file:///android_asset/event.html", Datamanager.getInstance().getWebViewLastURL2());
		Cocos2dxActivity.hideWebView2();
		GameHost.idleFor(0);
		assertEquals(View.GONE, Cocos2dxActivity.webviewLayout2.getVisibility());
	}

	@Test
	public void csAndForumPagesCarryTheDeviceQuery() {
		Cocos2dxActivity.showCSForWebView(0, 0, 320, 240, "http://localhost/cs", "u7", 2, "X1");
		GameHost.idleFor(0);
		assertEquals("http://localhost/cs?LID=u7&LANG=2&MODEL=X1", lastUrl(Cocos2dxActivity.webview));
		assertEquals(View.VISIBLE, Cocos2dxActivity.webviewLayout.getVisibility());

		// The forum page adds ZoneID and CountryName after the same three parameters; it is read
		// back through Datamanager rather than the shadow.
		Cocos2dxActivity.showForumForWebView(0, 0, 320, 240, "http://localhost/forum", "u7", 2, "X1", 5, "KR");
		GameHost.idleFor(0);
		assertEquals("http://localhost/forum?LID=u7&LANG=2&MODEL=X1&ZoneID=5&CountryName=KR", Datamanager.getInstance().getWebViewLastURL());
	}

	@Test
	public void linksInTheWebViewAndTheBrowser() {
		WebView view = Cocos2dxActivity.webview;
		// The client installed on the main web view; calling its callbacks directly stands in for
		// real page events.
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "http://localhost/a", null);
		GameHost.idleFor(0);
		// The progress overlay shows while a page loads and goes once it finishes.
		assertEquals(View.VISIBLE, game.getProgressLayout().getVisibility());
		client.onPageFinished(view, "http://localhost/a");
		GameHost.idleFor(0);
		assertEquals(View.GONE, game.getProgressLayout().getVisibility());

		// An ordinary http link returns true, but the client loads it into the same view itself,
		// as the last loaded URL shows.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost/b"));
		assertEquals("http://localhost/b", lastUrl(view));
		// handled here: the web view does not load the custom-scheme link itself
		assertTrue(client.shouldOverrideUrlLoading(view, "minorevent://localhost/event"));
		GameHost.idleFor(0);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/event", browser.getDataString());

		Cocos2dxActivity.openURLWithOutAppKill("https://localhost/shop");
		GameHost.idleFor(0);
		assertEquals("https://localhost/shop", nextStarted().getDataString());
		// Unlike openURL below, this one leaves the activity running.
		assertFalse(game.isFinishing());

		// openURL prefixes http:// and then ends the app (Robolectric only records the kill).
		Cocos2dxActivity.openURL("localhost/home");
		GameHost.idleFor(0);
		browser = nextStarted();
		assertEquals("http://localhost/home", browser.getDataString());
		// The browser is started as a new task.
		assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void loadingOverlaysRunTheirAnimations() {
		// Both overlays have AnimationDrawable backgrounds, fetched first so the test can check
		// that showing starts their frames and hiding stops them.
		AnimationDrawable spin = (AnimationDrawable) game.findViewById(R.id.loading_screen).getBackground();
		AnimationDrawable image = (AnimationDrawable) game.findViewById(R.id.loading_screen_image).getBackground();
		// 1 shows an overlay and 0 hides it.
		Cocos2dxActivity.setLoadingProgress(1);
		Cocos2dxActivity.setLoadingProgressImage(1);
		GameHost.idleFor(0);
		assertEquals(View.VISIBLE, game.getProgressLayout().getVisibility());
		assertEquals(View.VISIBLE, game.progressImageLayout.getVisibility());
		assertTrue(spin.isRunning() && image.isRunning());

		Cocos2dxActivity.setLoadingProgress(0);
		Cocos2dxActivity.setLoadingProgressImage(0);
		GameHost.idleFor(0);
		assertEquals(View.GONE, game.getProgressLayout().getVisibility());
		assertEquals(View.GONE, game.progressImageLayout.getVisibility());
		assertFalse(spin.isRunning() || image.isRunning());
	}

	@Test
	public void textViewStatusToastAndMessageBox() {
		Cocos2dxActivity.showTextViewStatus("hero");
		GameHost.idleFor(0);
		assertEquals("hero", game.mGLView.getTextField().getText().toString());
		assertEquals(View.VISIBLE, game.mGLView.getTextField().getVisibility());
		Cocos2dxActivity.hideTextViewStatus();
		GameHost.idleFor(0);
		assertEquals(View.GONE, game.mGLView.getTextField().getVisibility());

		Cocos2dxActivity.showToastMessage("saved");
		GameHost.idleFor(0);
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		// The button hands the message box's tag to the game.
		Cocos2dxActivity.showMessageBox("Notice", "Server check", 7);
		GameHost.idleFor(0);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(box).getTitle().toString());
		assertEquals("Server check", shadowOf(box).getMessage().toString());
		// No callback has been made before the click, so the one counted after it comes from the
		// button.
		assertTrue(GameHost.gameCalls("onAlertViewClick(").isEmpty());
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idleFor(0);
		// The tag 7 given to showMessageBox comes back as the argument of onAlertViewClick.
		assertEquals(Arrays.asList("onAlertViewClick(7)"), GameHost.gameCalls("onAlertViewClick("));
	}

	@Test
	public void textInputOverlayFollowsTheKeyboard() {
		RelativeLayout overlay = game.mGLView.mInputTextLayout;
		Rect frame = new Rect();
		// The window's visible frame in Robolectric stands for the area left above the keyboard.
		game.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int visible = frame.height();
		Datamanager dm = Datamanager.getInstance();
		// Set to four times the visible height, so the visible area counts as a small screen, as
		// isSmallScreen confirms below.
		dm.setScreenHeight(visible * 4);
		overlay.setVisibility(View.VISIBLE);

		// The keyboard opened: the visible area shrank, and a multi-line overlay fills it.
		dm.setInputMode(1);
		dm.setInputSingleLine(false);
		// The last recorded height is 300 above the current visible height; the listener reads
		// this as shrinking and sets both the recorded height and the overlay to the visible
		// height.
		dm.setInputLayoutHeight(visible + 300);
		// Runs the overlay's global layout listeners at once, as a real keyboard change would.
		overlay.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(visible, overlay.getLayoutParams().height);
		assertEquals(View.VISIBLE, game.mGLView.mBtnComplete.getVisibility());
		assertTrue(dm.isSmallScreen());
		assertEquals(visible, dm.getInputLayoutHeight());

		// The keyboard closed: the visible area grew, so the overlay goes and the game is told.
		int before = GameHost.gameCalls("onHideKeyboard(").size();
		// Now 300 below the visible height, so the visible area reads as having grown.
		dm.setInputLayoutHeight(visible - 300);
		overlay.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(before + 1, GameHost.gameCalls("onHideKeyboard(").size());
	}
}
