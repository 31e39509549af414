/*
 * Runs the purchase path end to end with three pieces. A loopback HttpServer with three verify
 * endpoints records each POST and answers from the answers array. A Store binder answers as the
 * billing service. An RSA key pair signs purchases, and the game is given its public half. buy
 * starts a purchase, waits for the buy intent, signs a purchase JSON, records it as owned and
 * returns it through onActivityResult. Outcomes are read from posts, from the game callbacks
 * GameHost records, and from the game.iapResultCode property; inventory queries also need the game
 * server that connectGameServer starts.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.RocActivity;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.oblarix.proud.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The in-app purchase: the bridge calls, the billing helper, the verify URLs and the game's results. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Each entry is the path, '?' and the decoded form body. The list is synchronized because
	 * server threads add to it while the test reads.
	 */
	private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * answers[i] is served at the i-th verify path; tests change an entry before the call it
	 * should affect.
	 */
	private final String[] answers = {"MA==", "MA==", "MA=="}; // Base64 "0" at /verify, /verify2 and /verify3
	/**
	 * One Store per test; its payload and its owned and consumed lists are read in assertions.
	 */
	private final Store store = new Store();
	/**
	 * A 1024-bit RSA pair made per test instance; the public half goes to setPublicKey.
	 */
	private final KeyPair gameKeys = rsaKeys();
	private HttpServer http;
	private String base;

	@Before
	public void start() throws Exception {
		GameHost.resetDatamanager();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (int i = 0; i < answers.length; i++) {
			final int which = i;
			// Index 0 maps to /verify, 1 to /verify2 and 2 to /verify3. which captures the loop
			// index because i is not effectively final.
			http.createContext(i == 0 ? "/verify" : "/verify" + (i + 1), exchange -> {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// The whole body is decoded, so its '&' and '=' separators stay and the entry
				// reads like a query.
				posts.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body, "UTF-8"));
				byte[] answer = answers[which].getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			});
		}
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@After
	public void stop() {
		http.stop(0);
		System.clearProperty("game.iapResultCode");
		System.clearProperty("game.ingPurchased");
	}

	@Test
	public void paidPurchaseIsVerifiedReachesTheGameAndIsConsumed() throws Exception {
		RocActivity game = launchWithStore();
		String json = buy(game, "gem_100", "order-1", gameKeys.getPrivate());
		// A passed check at /verify sets the result code property. The post carries account, zone,
		// product id and the store's developer payload as tid.
		GameHost.waitFor(() -> "0".equals(System.getProperty("game.iapResultCode")));
		assertEquals("/verify?account=acc&zone=7&pid=gem_100&tid=" + store.payload, posts.get(0));

		StandInServer server = connectGameServer();
		// The inventory query delivers the owned purchase once and posts it to /verify2 with its
		// signature.
		Cocos2dxActivity.iapQueryInventory("acc", 7);
		GameHost.waitFor(() -> GameHost.gameCalls("onPurchasedTransaction(").size() == 1);
		// The times come from purchaseTime 1400000000123: in seconds 1400000000, and in
		// milliseconds as given.
		assertEquals("onPurchasedTransaction(gem_100, " + store.payload + ", order-1, 1400000000, 1400000000123, " + json + ")",
				GameHost.gameCalls("onPurchasedTransaction(").get(0));
		assertTrue(posts.get(1), posts.get(1).startsWith("/verify2?account=acc&zone=7&pid=gem_100&tid=" + store.payload + "&signature="));

		// Only an order in the consume list is consumed, here token-order-1; the next test's
		// order-9 consumes nothing.
		Cocos2dxActivity.addConsumeList("order-1");
		Cocos2dxActivity.requestConsumeAsync("gem_100");
		GameHost.waitFor(() -> Datamanager.getInstance().getPurchases().isEmpty());
		assertEquals(Collections.singletonList("token-order-1"), store.consumed);
		assertTrue(Datamanager.getInstance().getConsumeList().isEmpty());
		assertEquals(1, GameHost.gameCalls("onPurchasedTransaction(").size());
		Cocos2dxActivity.disconnectProudNet(1);
		server.close();
	}

	@Test
	public void withoutABillingServiceThePurchaseAnswersUnpaid() throws Exception {
		// No Store is bound here, so the purchase fails before any verify post and sets no result
		// code.
		GameHost.launch();
		Cocos2dxActivity.setPublicKey(encode(gameKeys.getPublic().getEncoded()));
		purchase("gem_100");
		GameHost.waitFor(() -> GameHost.gameCalls("onProductPurchaseFailed(").size() == 1);
		assertEquals("onProductPurchaseFailed(google account does not exist.)", GameHost.gameCalls("onProductPurchaseFailed(").get(0));
		assertEquals("google account does not exist.", ShadowToast.getTextOfLatestToast());
		assertTrue(posts.isEmpty());
		assertNull(System.getProperty("game.iapResultCode"));
	}

	@Test
	public void aFailedServerVerificationReachesTheGame() throws Exception {
		RocActivity game = launchWithStore();
		answers[0] = "MQ=="; // "1": the purchase is refused before the store is asked
		purchase("gem_100");
		GameHost.waitFor(() -> GameHost.gameCalls("onProductPurchaseFailed(").size() == 1);
		assertEquals("onProductPurchaseFailed(Purchase could not be verified.\n(eCode=E00001))", GameHost.gameCalls("onProductPurchaseFailed(").get(0));
		// With no intent sender request, the buy screen never opened.
		assertNull(shadowOf(game).getLastIntentSenderRequest());

		answers[0] = "MA==";
		// The purchase now passes /verify but fails /verify2, so the inventory query reports a
		// verify failure instead of the transaction.
		answers[1] = "MQ==";
		buy(game, "gem_100", "order-1", gameKeys.getPrivate());
		StandInServer server = connectGameServer();
		Cocos2dxActivity.iapQueryInventory("acc", 7);
		GameHost.waitFor(() -> GameHost.gameCalls("onProductPurchasedVerifyFailed(").size() == 1);
		assertTrue(GameHost.gameCalls("onPurchasedTransaction(").isEmpty());
		// A consume of another order leaves the unverified purchase with the store.
		Cocos2dxActivity.addConsumeList("order-9");
		Cocos2dxActivity.requestConsumeAsync("gem_100");
		GameHost.waitFor(() -> Datamanager.getInstance().getPurchases().isEmpty());
		assertTrue(store.consumed.isEmpty());
		Cocos2dxActivity.disconnectProudNet(1);
		server.close();
	}

	@Test
	public void aBadSignatureFailsThePurchase() throws Exception {
		RocActivity game = launchWithStore();
		// A key from a fresh pair signs the purchase, so the check against the game's public key
		// fails with -1003.
		PrivateKey otherKey = rsaKeys().getPrivate();
		buy(game, "gem_100", "order-1", otherKey);
		GameHost.waitFor(() -> GameHost.gameCalls("onProductPurchaseFailed(").size() == 1);
		assertEquals("onProductPurchaseFailed(Purchase failed.\n(eCode=-1003))", GameHost.gameCalls("onProductPurchaseFailed(").get(0));

		// While the game says a purchase is under way, it gets the code instead of the message.
		System.setProperty("game.ingPurchased", "1");
		buy(game, "gem_200", "order-2", otherKey);
		GameHost.waitFor(() -> "-1003".equals(System.getProperty("game.iapResultCode")));
		// Still one failure callback: the second failure only set the property.
		assertEquals(1, GameHost.gameCalls("onProductPurchaseFailed(").size());
	}

	@Test
	public void howEachPurchaseFlowEndedReachesVerifyURL3() throws Exception {
		RocActivity game = launchWithStore();
		// With a third URL set, each finished buy flow posts there too. The successful buy's post
		// is posts[1], with result -1, response 0 and lab 0.
		Cocos2dxActivity.setVerifyURL3(base + "/verify3");
		buy(game, "gem_100", "order-1", gameKeys.getPrivate());
		GameHost.waitFor(() -> posts.size() == 2);
		assertEquals("/verify3?account=acc&zone=7&tid=" + store.payload + "&result=-1&response=0&lab=0", posts.get(1));

		// A cancelled buy screen carries no data.
		ShadowActivity shadow = shadowOf(game);
		ShadowActivity.IntentSenderRequest before = shadow.getLastIntentSenderRequest();
		purchase("gem_200");
		GameHost.waitFor(() -> shadow.getLastIntentSenderRequest() != before);
		// Cancelling with null data gives result 0 and lab -1005. Four posts are expected, one to
		// /verify and one to /verify3 for each buy.
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
		GameHost.waitFor(() -> posts.size() == 4);
		assertEquals("/verify3?account=acc&zone=7&tid=" + store.payload + "&result=0&response=0&lab=-1005", posts.get(3));
	}

	/** The game's purchase call, with the verify URLs on the loopback server. */
	private void purchase(String sku) {
		// Fixed account acc and zone 7, with /verify and /verify2 on the loopback server as the
		// verify URLs.
		Cocos2dxActivity.purchaseProduct(sku, 0, 0, "desc1", "desc2", 10, "secret", 7, "acc", base + "/verify", base + "/verify2");
	}

	/** Buys sku as the store would answer it, signing the purchase with key; returns its JSON. */
	private String buy(RocActivity game, String sku, String orderId, PrivateKey key) throws Exception {
		ShadowActivity shadow = shadowOf(game);
		// before is taken first so the wait sees a new buy intent sent, by which point the Store
		// holds the payload. The JSON uses that payload and a token built from orderId.
		ShadowActivity.IntentSenderRequest before = shadow.getLastIntentSenderRequest();
		purchase(sku);
		GameHost.waitFor(() -> shadow.getLastIntentSenderRequest() != before);
		String json = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1400000000123,"
				+ "\"developerPayload\":\"" + store.payload + "\",\"purchaseToken\":\"token-" + orderId + "\"}";
		// SHA1withRSA over the UTF-8 JSON, encoded as standard Base64. The signature is stored
		// beside the JSON so getPurchases returns the pair.
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(json.getBytes(StandardCharsets.UTF_8));
		String signature = encode(signer.sign());
		store.owned.add(new String[] {json, signature});
		Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
		// The result goes to the request code the game used, and the data holds the purchase data,
		// the signature and response code 0.
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, data);
		return json;
	}

	private RocActivity launchWithStore() {
		Application app = RuntimeEnvironment.getApplication();
		// Binds the billing intent to this Store, so the game's billing helper talks to it.
		// idleFor lets launch work finish before setPublicKey.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), store);
		RocActivity game = GameHost.launch().get();
		GameHost.idleFor(0);
		Cocos2dxActivity.setPublicKey(encode(gameKeys.getPublic().getEncoded()));
		return game;
	}

	private static StandInServer connectGameServer() throws Exception {
		StandInServer server = new StandInServer(0);
		server.start();
		Cocos2dxActivity.connectProudNet("127.0.0.1", server.getPort(), 1);
		// The wait ends once the static gameClient reports a server connection.
		GameHost.waitFor(() -> Cocos2dxActivity.gameClient.hasServerConnection());
		return server;
	}

	private static KeyPair rsaKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			// Turns the checked exception into an AssertionError so the field initializer can call
			// this.
			throw new AssertionError(e);
		}
	}

	private static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** A store that sells: buy intents, the owned items, consumption. Only the tests hand it in. */
	private static final class Store extends IInAppBillingService.Stub {
		final List<String[]> owned = Collections.synchronizedList(new ArrayList<String[]>());
		final List<String> consumed = Collections.synchronizedList(new ArrayList<String>());
		volatile String payload;

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			payload = developerPayload;
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			// Apps targeting Android 12 or later must give a mutability flag for a PendingIntent;
			// the sku goes in the action.
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy." + sku), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			// Iterating a synchronizedList requires holding its lock, because buy adds from the
			// test thread.
			synchronized (owned) {
				for (String[] item : owned) {
					data.add(item[0]);
					signatures.add(item[1]);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}

		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			// Matches the whole quoted purchaseToken field, so token-order-1 does not match
			// token-order-10.
			owned.removeIf(item -> item[0].contains("\"purchaseToken\":\"" + purchaseToken + "\""));
			return 0;
		}
	}
}
