/*
 * Runs the bridge's Facebook calls for login, thumbnails, dialogs, notifications, posts,
 * permissions and queries against the launched game. Each test checks the callbacks the game
 * receives, as recorded by GameHost. System properties select a failed login, declined permissions
 * and the friend list. launch clears the active session and the bridge's static session state
 * first so that no login carries over, and clear stops any local HTTP server and removes those
 * properties. Most tests log in first and idle after each call; answers that come from other
 * threads are awaited with GameHost.waitFor and sorted where their order isn't fixed.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.HttpClientRunner;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HttpClientRunner.class)
public class FacebookJobTest {
	private HttpServer server;

	@Before
	public void launch() throws Exception {
		// Both the SDK's active session and the bridge's copy of its state are static, so both are
		// reset before each launch.
		Session.setActiveSession(null);
		Cocos2dxActivity.mSessionState = null;
		GameHost.resetDatamanager();
		GameHost.launch();
	}

	@After
	public void clear() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("fb.loginFails");
		System.clearProperty("fb.declinePermissions");
		System.clearProperty("fb.friends");
	}

	private static void login() {
		// true allows the login UI; the later false calls can only reopen from a cached token.
		Cocos2dxActivity.openActiveSessionWithPermissions(true);
		GameHost.idleFor(0);
	}

	@Test
	public void loginHandsTheUserToTheGameThenAThumbnailArrivesAsJpeg() throws Exception {
		login();
		// Login reports state 2 and then 3, and gives one open callback carrying user 100001.
		assertEquals(Arrays.asList("onSessionStateChanged(2)", "onSessionStateChanged(3)"), GameHost.gameCalls("onSessionStateChanged("));
		assertEquals(Arrays.asList("onOpenSessionWithAllowLoginUI(3, 0, , 100001, Local User)"), GameHost.gameCalls("onOpenSessionWithAllowLoginUI("));
		assertEquals(3, Cocos2dxActivity.getSessionState());
		assertTrue(Cocos2dxActivity.isFBSessionOpen());
		assertEquals("100000000002", Cocos2dxActivity.getFBAppID());

		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// /picture answers only with a 302 to /img.png, so the download must follow the redirect
		// to get the 8 by 6 PNG.
		server.createContext("/picture", exchange -> {
			exchange.getResponseHeaders().add("Location", "/img.png");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.createContext("/img.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture";
		Cocos2dxActivity.loadThumbnail(url, "100001");
		Cocos2dxActivity.loadthumbnail_ForInvite(url, "200002");
		GameHost.waitFor(() -> GameHost.gameCalls("onLoadthumbnail(").size() == 2);
		List<String> thumbnails = GameHost.gameCalls("onLoadthumbnail(");
		Collections.sort(thumbnails); // the two downloads run on their own threads
		assertTrue(thumbnails.get(0).startsWith("onLoadthumbnail(100001, byte["));
		assertTrue(thumbnails.get(1).startsWith("onLoadthumbnail(200002, byte["));
		for (String call : thumbnails) {
			// The number before JFIF is the array's length and the last number is the length
			// passed with it; JFIF in the printed bytes shows that the PNG arrived re-encoded as
			// JPEG. DOTALL lets .* run across any line breaks in those bytes.
			Matcher jpeg = Pattern.compile("byte\\[(\\d+)\\].*JFIF.*, (\\d+)\\)$", Pattern.DOTALL).matcher(call);
			assertTrue(jpeg.find());
			assertEquals(jpeg.group(1), jpeg.group(2));
		}
	}

	@Test
	public void failedLoginReachesTheGameAsItsState() {
		System.setProperty("fb.loginFails", "true");
		login();
		// A failed login goes from state 2 to state 5 and gives no open callback.
		assertEquals(Arrays.asList("onSessionStateChanged(2)", "onSessionStateChanged(5)"), GameHost.gameCalls("onSessionStateChanged("));
		assertTrue(GameHost.gameCalls("onOpenSessionWithAllowLoginUI(").isEmpty());
		assertEquals(5, Cocos2dxActivity.getSessionState());
		assertFalse(Cocos2dxActivity.isFBSessionOpen());
	}

	@Test
	public void cachedTokenReopensWithoutUiUntilTheSessionIsClosed() {
		login();
		// Dropping only the active session leaves the token cached, so the no-UI open still
		// succeeds and the open callback for user 100001 comes a second time.
		Session.setActiveSession(null);
		Cocos2dxActivity.openActiveSessionWithPermissions(false);
		GameHost.idleFor(0);
		assertEquals(2, GameHost.gameCalls("onOpenSessionWithAllowLoginUI(3, 0, , 100001").size());

		Cocos2dxActivity.setSessionClose();
		GameHost.idleFor(0);
		// Closing sets state 6, after which a notification read answers 190 with an empty body.
		assertEquals(6, Cocos2dxActivity.getSessionState());
		assertFalse(Cocos2dxActivity.isFBSessionOpen());
		Cocos2dxActivity.notificationGet("123", 1, 2);
		GameHost.idleFor(0);
		assertEquals(Arrays.asList("onNotificationGet(190, , 123, 1, 2)"), GameHost.gameCalls("onNotificationGet("));

		// After the close no cached token is left: the no-UI open ends in state 0 and makes no new
		// open callback.
		Cocos2dxActivity.openActiveSessionWithPermissions(false);
		GameHost.idleFor(0);
		assertEquals(0, Cocos2dxActivity.getSessionState());
		assertEquals(2, GameHost.gameCalls("onOpenSessionWithAllowLoginUI(").size());
	}

	@Test
	public void cancelledDialogIsSilentASentInviteReachesTheGameAndAnUnloadablePageShowsTheNetworkError() {
		login();
		Cocos2dxActivity.sendRequest("apprequests", 42L, "a gift");
		GameHost.idleFor(0);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof WebDialog);
		// A cancelled dialog gives neither a toast nor a completion callback, even after the user
		// delay has passed.
		gift.cancel();
		GameHost.idleFor(WebDialog.USER_DELAY_MS);
		assertNull(ShadowToast.getLatestToast());
		assertTrue(GameHost.gameCalls("dialogCompleteWithUrl(").isEmpty());

		Cocos2dxActivity.sendRequestInvite("apprequests", 43L, "join");
		// A sent invite returns a numeric request id and shows no toast.
		assertTrue(sentRequestId().matches("\\d+"));
		assertNull(ShadowToast.getLatestToast());

		// The feed dialog's page cannot load: it shows the connection-error toast, and the
		// completion count stays at the invite's one.
		Cocos2dxActivity.sendRequestInvite("feed", 44L, "look");
		GameHost.idleFor(0);
		GameHost.idleFor(WebDialog.USER_DELAY_MS);
		assertEquals("Facebook connection error. Try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameHost.gameCalls("dialogCompleteWithUrl(").size());
	}

	/** Lets the user send the dialog just asked for; returns the request id the game got. */
	private static String sentRequestId() {
		// The first idle opens the dialog and the second waits out the user delay so that the send
		// happens. The capture then strips the wrapper, so dialogCompleteWithUrl(123) gives 123.
		// With no completion at all, get(-1) throws IndexOutOfBoundsException.
		GameHost.idleFor(0);
		GameHost.idleFor(WebDialog.USER_DELAY_MS);
		List<String> sent = GameHost.gameCalls("dialogCompleteWithUrl(");
		return sent.get(sent.size() - 1).replaceAll("dialogCompleteWithUrl\\((.*)\\)", "$1");
	}

	@Test
	public void aSentGiftIsReadClearedOnceAndAPostIsMadeAndPermissionsAreAnswered() {
		login();
		Cocos2dxActivity.sendRequest("apprequests", 42L, "a gift");
		String id = sentRequestId();
		// Reading the gift returns code 0 with the request's JSON. The first clear answers 0, and
		// the second clear of the same id answers 100 along with the 3 passed in.
		Cocos2dxActivity.notificationGet(id, 1, 2);
		GameHost.idleFor(0);
		Cocos2dxActivity.notificationClear(id);
		GameHost.idleFor(0);
		Cocos2dxActivity.notificationClear(id, 3);
		Cocos2dxActivity.startForPostWithGraphPath(7, "msg", "http://127.0.0.1/", "http://127.0.0.1/p.png", "desc");
		GameHost.idleFor(0);
		assertEquals(Arrays.asList("onNotificationGet(0, {\"id\":\"" + id + "\",\"from\":{\"id\":\"100001\",\"name\":\"Local User\"},"
				+ "\"to\":{\"id\":\"42\"},\"message\":\"a gift\",\"data\":[{\"Jewel\":\"1\"}]}, " + id + ", 1, 2)"),
				GameHost.gameCalls("onNotificationGet("));
		assertEquals(Arrays.asList("onNotificationClear(0)", "onNotificationClear(100, 3)"), GameHost.gameCalls("onNotificationClear("));
		assertEquals(Arrays.asList("onStartForPostWithGraphPath(7, 0)"), GameHost.gameCalls("onStartForPostWithGraphPath("));

		// A decline is answered as (8, 9, 1, 0) and a grant as (5, 6, 0, 1). The property is
		// cleared in between so that the second request is granted.
		System.setProperty("fb.declinePermissions", "true");
		Cocos2dxActivity.requestPublishPermissions(8, 9);
		GameHost.idleFor(0);
		System.clearProperty("fb.declinePermissions");
		Cocos2dxActivity.requestPublishPermissions(5, 6);
		GameHost.idleFor(0);
		assertEquals(Arrays.asList("onRequestPublishPermissions(8, 9, 1, 0)", "onRequestPublishPermissions(5, 6, 0, 1)"),
				GameHost.gameCalls("onRequestPublishPermissions("));
	}

	@Test
	public void friendAndAppRequestListsAndPermissionsComeFromTheGraphServerUntilTheSessionCloses() throws Exception {
		// The friend list is given as comma-separated uid:name pairs and comes back in that order
		// in the FQL answer.
		System.setProperty("fb.friends", "200002:김철수,200003:Jane Doe");
		String friends = "SELECT uid, name FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
		login();
		Cocos2dxActivity.sendRequestInvite("apprequests", 200002L, "join");
		String id = sentRequestId();
		Cocos2dxActivity.requestPublishPermissions(5, 6);
		GameHost.idleFor(0);
		Cocos2dxActivity.getFBRequestFriendList(1, friends);
		Cocos2dxActivity.getFBRequestAppRequestList(2, "SELECT request_id, sender_uid, message FROM apprequest WHERE recipient_uid = me()");
		Cocos2dxActivity.requestMePermissions(5, 6);
		// onFBRequest matches both list callbacks, so the three answers are awaited together, in
		// whatever order they arrive.
		GameHost.waitFor(() -> GameHost.gameCalls("onFBRequest").size() + GameHost.gameCalls("onRequestMePermissions(").size() == 3);
		assertEquals(Arrays.asList("onFBRequestFriendList(1, {\"data\":[{\"uid\":\"200002\",\"name\":\"김철수\"},{\"uid\":\"200003\",\"name\":\"Jane Doe\"}]}, 0)"),
				GameHost.gameCalls("onFBRequestFriendList("));
		String requests = GameHost.gameCalls("onFBRequestAppRequestList(").get(0);
		// The request list can hold other requests, so the check only looks inside it for the
		// invite sent above.
		assertTrue(requests, requests.startsWith("onFBRequestAppRequestList(2, {\"data\":[") && requests.endsWith("]}, 0)")
				&& requests.contains("{\"request_id\":\"" + id + "\",\"sender_uid\":\"100001\",\"message\":\"join\"}"));
		assertEquals(Arrays.asList("onRequestMePermissions(0, {\"data\":[{\"permission\":\"publish_actions\",\"status\":\"granted\"}]}, 5, 6)"),
				GameHost.gameCalls("onRequestMePermissions("));

		// After closing, both calls answer with code 1 and an empty body; the wait also counts the
		// earlier answers, hence 4.
		Cocos2dxActivity.setSessionClose();
		GameHost.idleFor(0);
		Cocos2dxActivity.getFBRequestFriendList(1, friends);
		Cocos2dxActivity.requestMePermissions(7, 8);
		GameHost.waitFor(() -> GameHost.gameCalls("onFBRequestFriendList(").size() + GameHost.gameCalls("onRequestMePermissions(").size() == 4);
		assertEquals("onFBRequestFriendList(1, , 1)", GameHost.gameCalls("onFBRequestFriendList(").get(1));
		assertEquals("onRequestMePermissions(1, , 7, 8)", GameHost.gameCalls("onRequestMePermissions(").get(1));
	}
}
