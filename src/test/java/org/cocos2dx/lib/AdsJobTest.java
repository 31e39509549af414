/*
 * Drives the launched game through the bridge's static ad and offer calls under Robolectric. Each
 * SDK's behaviour is chosen by system properties set before GameHost.launch, which is also when
 * the Tapjoy keys are read. Each test resets the data manager and turns on debug logging, and
 * every listed property is cleared afterwards. Offer-wall results are read back as the ordered
 * TAPJOY_OFFER log lines and incentivized-ad results as the game calls GameHost records. Private
 * SDK state is read through reflection, and each call is followed by idling before its results are
 * checked.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.RocActivity;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Ads and offers as the native game calls them; the offer wall's results only reach the debug log. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
	/**
	 * Every property either test sets is listed here, even ones only one test uses, because
	 * clearSettings removes exactly this list; a property set in a test but left out of it would
	 * stay set for later tests in the same JVM.
	 */
	private static final List<String> SETTINGS = Arrays.asList("game.debug", "game.serviceBuild", "tapjoy.connectFails",
			"tapjoy.offers", "tapjoy.earnedPoints", "vungle.cachedAd", "vungle.videoMillis",
			"game.tapjoyAppId", "game.tapjoySecretKey");

	@Before
	public void freshProcess() throws Exception {
		GameHost.resetDatamanager();
		// Set before every launch in this class, because the offer wall reports its results only
		// to the debug log that offerLog reads.
		System.setProperty("game.debug", "true");
	}

	@After
	public void clearSettings() {
		for (String name : SETTINGS) {
			System.clearProperty(name);
		}
	}

	@Test
	public void offerWallAndIncentivizedAdReachTheUserAndChartboostFollowsTheActivity() throws Exception {
		System.setProperty("game.serviceBuild", "true");
		System.setProperty("tapjoy.offers", "true");
		System.setProperty("tapjoy.earnedPoints", "5");
		System.setProperty("vungle.cachedAd", "true");
		System.setProperty("game.tapjoyAppId", "tj-app-1");
		System.setProperty("game.tapjoySecretKey", "tj-secret-1");
		// Launch reads the Tapjoy app id and secret set above; the reflective reads below check
		// that they reached the connect instance unchanged.
		ActivityController<RocActivity> game = GameHost.launch();
		assertEquals("tj-app-1", field(TapjoyConnect.getTapjoyConnectInstance(), "appId"));
		assertEquals("tj-secret-1", field(TapjoyConnect.getTapjoyConnectInstance(), "secretKey"));
		Chartboost cb = Chartboost.sharedChartboost();
		// Chartboost is tied to the launched activity with a started session; the end of the test
		// checks that it lets go of both in step with the lifecycle.
		assertSame(game.get(), field(cb, "activity"));
		assertEquals(true, field(cb, "sessionStarted"));

		Cocos2dxActivity.showTapjoyOffer("user-7");
		GameHost.idleFor(0);
		// Connect success is logged before the offers are shown, and the 5 in the last line is the
		// tapjoy.earnedPoints value set above.
		assertEquals(Arrays.asList("TAPJOY_OFFER connectSuccess()", "TAPJOY_OFFER HANDLER_SHOW_OFFERS", "TAPJOY_OFFER userID: user-7",
				"TAPJOY_OFFER getOffersResponse()", "TAPJOY_OFFER viewWillOpen()", "TAPJOY_OFFER viewWillOpen: offerWallAd",
				"TAPJOY_OFFER viewDidOpen()", "TAPJOY_OFFER viewDidOpen: offerWallAd", "TAPJOY_OFFER viewWillClose()",
				"TAPJOY_OFFER viewWillClose: offerWallAd", "TAPJOY_OFFER viewDidClose()", "TAPJOY_OFFER viewDidClose: offerWallAd",
				"TAPJOY_OFFER earnedTapPoints()", "TAPJOY_OFFER You've just earned 5 Tap Points!"), offerLog());

		// With vungle.cachedAd set, the call returns true and the game hears will-show and then
		// will-close.
		assertTrue(Cocos2dxActivity.playIncentivizedAd("user-7"));
		GameHost.idleFor(0);
		assertEquals(Arrays.asList("onVungleSDKwillShowAd()", "onVungleSDKwillCloseAdWithViewInfo(1)"), GameHost.gameCalls("onVungleSDK"));

		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
		// Stopping ends the Chartboost session, but only destroy clears its activity reference, so
		// each check follows its own lifecycle step.
		game.pause().stop();
		assertEquals(false, field(cb, "sessionStarted"));
		game.destroy();
		assertEquals(null, field(cb, "activity"));
	}

	@Test
	public void failedConnectFailsTheOfferWallAndNoCachedAdPlaysNothing() throws Exception {
		// The connect failure is logged first, yet showing the offers still goes ahead and ends in
		// a not-connected error; with no cached ad the incentivized call returns false and the
		// game hears nothing.
		System.setProperty("tapjoy.connectFails", "true");
		GameHost.launch();
		Cocos2dxActivity.showTapjoyOffer("user-7");
		GameHost.idleFor(0);
		assertEquals(Arrays.asList("TAPJOY_OFFER onConnectFail()", "TAPJOY_OFFER Tapjoy connect call failed.", "TAPJOY_OFFER HANDLER_SHOW_OFFERS",
				"TAPJOY_OFFER userID: user-7", "TAPJOY_OFFER getOffersResponseFailed() error: not connected"), offerLog());

		assertFalse(Cocos2dxActivity.playIncentivizedAd("user-7"));
		GameHost.idleFor(0);
		assertEquals(0, GameHost.gameCalls("onVungleSDK").size());
	}

	/**
	 * Collects, in logging order, the message text of every ShadowLog entry under the TAPJOY_OFFER
	 * tag.
	 */
	private static List<String> offerLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAPJOY_OFFER")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException; setAccessible opens private fields for reading.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
