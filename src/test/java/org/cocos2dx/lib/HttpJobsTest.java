/*
 * Drives the game's HTTP bridge calls on Cocos2dxActivity against a loopback HttpServer, and
 * checks both what reaches the server and what the game is told back. Before each test the data
 * manager is reset, the game is launched and a server starts on a free port. The server's single
 * handler records every request and replies from a per-path answer table. Tests set answers before
 * triggering a call, then wait for the request or for the game callback before asserting, because
 * the calls finish on other threads. The requests list also serves as the lock for the answer
 * table, since the handler runs on server threads.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.Base64;

import com.dalredex.roc.google.GameHost;
import com.dalredex.roc.google.datamanager.Datamanager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
	/** One request the server saw: method, path, and its query or form fields. */
	private static final class Request {
		String method;
		String path;
		Map<String, String> fields;
	}

	/**
	 * Every request in arrival order. find returns the first match by path, so a path hit twice
	 * reports its first request. This list and answers are both guarded by synchronized(requests).
	 */
	private final List<Request> requests = new ArrayList<Request>();
	/** Per path: {status, body}; any other path answers 200 "ok". */
	private final Map<String, Object[]> answers = new HashMap<String, Object[]>();
	private HttpServer server;
	private String base;

	@Before
	public void startGameAndServer() throws Exception {
		// Reset before launch so each test starts from a fresh Datamanager.
		GameHost.resetDatamanager();
		GameHost.launch();
		// Port 0 lets the system pick a free port, and base is built from the bound port
		// afterwards. A backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// stop(0) closes without waiting for open exchanges. The property is cleared because
		// reportsPostTheirFields sets it, and System properties outlive a single test.
		server.stop(0);
		System.clearProperty("game.logBaseURL");
	}

	/**
	 * GET fields come from the raw query and other methods' fields from the body, both split as
	 * form encoding. A pair without '=' gets an empty value, so 'c' becomes c=''. LinkedHashMap
	 * keeps the order the game sent, which the toString comparisons in the tests depend on.
	 */
	private void answer(HttpExchange exchange) throws java.io.IOException {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		r.path = exchange.getRequestURI().getPath();
		String form = "GET".equals(r.method) ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		r.fields = new LinkedHashMap<String, String>();
		// A GET with no query has a null raw query, and the empty array then leaves fields empty.
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] kv = pair.split("=", 2);
			r.fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		Object[] a;
		// Recording the request and looking up its answer under one lock keeps them consistent
		// with answer(path, ...) and find, which run on the test thread.
		synchronized (requests) {
			requests.add(r);
			a = answers.containsKey(r.path) ? answers.get(r.path) : new Object[] { 200, "ok" };
		}
		byte[] body = ((String) a[1]).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders((Integer) a[0], body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Must be called before the request is triggered, or the request may already have been served
	 * the default 200 "ok".
	 */
	private void answer(String path, int status, String body) {
		synchronized (requests) {
			answers.put(path, new Object[] { status, body });
		}
	}

	/**
	 * Passes the condition to GameHost.waitFor, then runs find again to hand back the first
	 * request seen on path.
	 */
	private Request waitForRequest(String path) throws Exception {
		GameHost.waitFor(() -> find(path) != null);
		return find(path);
	}

	private Request find(String path) {
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.equals(path)) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Uses Android's Base64 with DEFAULT flags, so the output is wrapped with newlines.
	 */
	private static String base64(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}

	/**
	 * Waits until GameHost has recorded at least one game call starting with prefix. Callers end
	 * prefixes with '(' so that onX( does not also match onXError(.
	 */
	private static void waitForCall(String prefix) throws Exception {
		GameHost.waitFor(() -> !GameHost.gameCalls(prefix).isEmpty());
	}

	@Test
	public void reportsPostTheirFields() throws Exception {
		// 6000000000 and 9000000000 exceed int range, and the assertion below shows they arrive
		// intact. Platform=1 is added although it is not passed.
		Cocos2dxActivity.sendIAPLog(base + "/iap", 1, 2, 30, 4005, 6000000000L, 7, 8, 9000000000L, 10, "m1", 2);
		// Per the assertion below, an empty value (b=) and a bare key (c) both arrive as -1, and
		// 'x y' keeps its space.
		Cocos2dxActivity.selectorSendNewLog("a=1&b=&c&d=x y", base + "/newlog");
		// ANDROID_ID is set before gsLogin so the sign-in logs carry a known device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// At log level 0 the debug call sends nothing; the game raises the level first.
		Cocos2dxActivity.sendDebugCall(base + "/muted", "x");
		Cocos2dxActivity.setLogLevel(1);
		Cocos2dxActivity.sendDebugCall(base + "/debug", "dev7");
		// The base ends in '/', so the log endpoints resolve to /log/GoogleLogin.php and
		// /log/GoogleLoginSucceeded.php.
		System.setProperty("game.logBaseURL", base + "/log/");
		// A fresh install counts as a cancelled sign-in until the game clears the flag.
		Cocos2dxActivity.gsSetUserCanceled(false);
		Cocos2dxActivity.gsLogin();

		Request iap = waitForRequest("/iap");
		assertEquals("POST", iap.method);
		assertEquals("{iData1=1, iData2=2, CostJewel=30, ItemID=4005, CJewel=6000000000, CScore=7, CityCount=8, "
				+ "CountryID=9000000000, ZoneID=10, MsgID=m1, MarketType=2, Platform=1}", iap.fields.toString());
		assertEquals("{a=1, b=-1, c=-1, d=x y}", waitForRequest("/newlog").fields.toString());
		Request debug = waitForRequest("/debug");
		assertEquals("GET", debug.method);
		assertEquals("{d=dev7}", debug.fields.toString());
		// gsLogin logs the attempt, and the sign-in that follows logs its success, with the
		// device id cut to 12 characters.
		assertEquals("{d=0123456789ab}", waitForRequest("/log/GoogleLogin.php").fields.toString());
		assertEquals("{d=0123456789ab}", waitForRequest("/log/GoogleLoginSucceeded.php").fields.toString());
		// Uses find rather than waitForRequest because no request is expected; this checks that
		// the level-0 debug call sent nothing.
		assertEquals(null, find("/muted"));
	}

	@Test
	public void iapLogAnsweredWithNoBodyEndsWithoutACrash() throws Exception {
		// The one-slot array lets the lambda store the throwable, and the default handler catches
		// an exception escaping the posting thread. The previous handler is restored in finally so
		// later tests are unaffected.
		Throwable[] died = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
		try {
			// debug mode logs the end of the post, which is what the wait below looks for
			Datamanager.getInstance().setDEBUG(true);
			answer("/iap", 204, "");
			Cocos2dxActivity.sendIAPLog(base + "/iap", 1, 2, 30, 4005, 6L, 7, 8, 9L, 10, "m1", 2);
			// Stops on whichever comes first, the crash or the END log line, so a crash fails the
			// assertion below instead of running out the wait.
			GameHost.waitFor(() -> died[0] != null || ShadowLog.getLogsForTag("IAP_TEST").stream()
					.anyMatch(item -> item.msg.contains("sendIAPLogURL(): END")));
			assertNull(died[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void chatAnswerReachesTheGameAsAPlist() throws Exception {
		// The chat answer is Base64 JSON. The assertions show it reaches the game as a plist, with
		// r1 as a nested dict and '&' escaped as &amp;.
		answer("/chat", 200, base64("{\"error\":\"0\",\"TrnID\":\"7\",\"NoticeCount\":\"0\",\"count\":\"1\","
				+ "\"r1\":{\"ChatID\":\"3\",\"ChatMsg\":\"hi & bye\"}}"));
		Cocos2dxActivity.sendChatURL(base + "/chat", "TrnID=6&Msg=hello");

		waitForCall("onConnectionChatDidFinishLoading(");
		assertEquals("{TrnID=6, Msg=hello}", find("/chat").fields.toString());
		// The plist is the whole text of the first onConnectionChat( call, which is why it ends
		// with ')'.
		String plist = GameHost.gameCalls("onConnectionChat(").get(0);
		assertTrue(plist, plist.contains("<key>TrnID</key><string>7</string>"));
		assertTrue(plist, plist.contains("<key>r1</key>\n<dict>\n<key>ChatID</key><string>3</string>"));
		assertTrue(plist, plist.contains("<key>ChatMsg</key><string>hi &amp; bye</string>"));
		assertTrue(plist, plist.endsWith("</plist>\n)"));
	}

	@Test
	public void worldChatAnswerReachesTheGameDecoded() throws Exception {
		answer("/world", 200, base64("{\"count\":\"0\"}"));
		Cocos2dxActivity.sendWorldChatURL(base + "/world", "Zone=5");

		waitForCall("onConnectionWorldChatDidFinishLoading(");
		assertEquals("{Zone=5}", find("/world").fields.toString());
		// World chat passes the decoded JSON on as it is, with no plist conversion.
		assertEquals("[onConnectionWorldChat({\"count\":\"0\"})]", GameHost.gameCalls("onConnectionWorldChat(").toString());
	}

	@Test
	public void pushUrlPostsItsFields() throws Exception {
		// 7000000000 exceeds int range and arrives unchanged as to_country_id.
		Cocos2dxActivity.sendPushURL(base + "/push", 3, "b9", 12, "Alba", "Avon", 7000000000L, "Bora", "Bex", 1);

		Request push = waitForRequest("/push");
		assertEquals("POST", push.method);
		assertEquals("{push_type=3, bid=b9, zone=12, from_country_name=Alba, from_city_name=Avon, "
				+ "to_country_id=7000000000, to_country_name=Bora, to_city_name=Bex, sandbox=1}", push.fields.toString());
	}

	@Test
	public void downloadSavesTheFileAndReportsProgress() throws Exception {
		answer("/data/list.plist", 200, "<plist>data</plist>");
		Cocos2dxActivity.downloadWebFile(base + "/data/list.plist", "data", "list.plist");

		// Both callbacks are awaited. The status reports 19 of 19, the byte length of
		// "<plist>data</plist>".
		waitForCall("onconnectionDidFinishLoading(");
		waitForCall("onconnectionStatus(");
		assertEquals("[onconnectionStatus(19, 19)]", GameHost.gameCalls("onconnectionStatus(").toString());
		// The download lands as temp.plist in the files directory, not under the list.plist name
		// passed in.
		File saved = new File(Datamanager.getInstance().getContext().getFilesDir(), "temp.plist");
		assertEquals("<plist>data</plist>", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void errorStatus() throws Exception {
		// Two failures in one test: a 404 download and a 500 chat. The shorter prefixes below
		// catch every callback of each kind, so the assertions also show that no success callback
		// came.
		answer("/data/missing", 404, "no");
		answer("/chat", 500, "no");
		Cocos2dxActivity.downloadWebFile(base + "/data/missing", "data", "");
		Cocos2dxActivity.sendChatURL(base + "/chat", "TrnID=6");

		waitForCall("onconnectionError(");
		waitForCall("onConnectionChatError(");
		// The download error carries no text; the chat's error status is the chat's error.
		assertEquals("[onconnectionError(null)]", GameHost.gameCalls("onconnection").toString());
		assertEquals("[onConnectionChatError()]", GameHost.gameCalls("onConnectionChat").toString());
	}

	@Test
	public void serverThatIsDown() throws Exception {
		// Stopping the server first leaves base pointing at a closed port, so both calls fail to
		// connect.
		server.stop(0);
		Cocos2dxActivity.downloadWebFile(base + "/data/list.plist", "data", "list.plist");
		Cocos2dxActivity.sendWorldChatURL(base + "/world", "Zone=5");

		waitForCall("onconnectionError(");
		waitForCall("onConnectionWorldChatError(");
		assertEquals("[onConnectionWorldChatError()]", GameHost.gameCalls("onConnectionWorldChat").toString());
	}

	@Test
	public void answerThatIsNotBase64() throws Exception {
		// '*' and '!' are outside the Base64 alphabet, so decoding fails for both chat kinds.
		answer("/chat", 200, "not*base64!");
		answer("/world", 200, "not*base64!");
		Cocos2dxActivity.sendChatURL(base + "/chat", "TrnID=6");
		Cocos2dxActivity.sendWorldChatURL(base + "/world", "Zone=5");

		waitForCall("onConnectionChatError(");
		waitForCall("onConnectionWorldChatError(");
		assertEquals("[onConnectionChatError()]", GameHost.gameCalls("onConnectionChat").toString());
		assertEquals("[onConnectionWorldChatError()]", GameHost.gameCalls("onConnectionWorldChat").toString());
	}
}
