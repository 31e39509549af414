// Plain stand-in for the social service's Graph server (graph.facebook.com) that the project's own HTTP
// calls reach: an HTTPS server on 127.0.0.1:443, started by the first Session of the run. The setting
// jdk.net.hosts.file points the name here; its key is the one in the key store that the settings
// javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword name, which the client then trusts. It
// answers from what the Facebook stand-ins hold, to the open session's token only (else error 190):
// /fql on the user or friend table lists the local user's friends (LocalGraph), on apprequest the app
// requests LocalGraph keeps, each row with the selected columns it holds (the WHERE clause is not read);
// /me/permissions lists the permissions the session holds. Text beyond ASCII goes as JSON's backslash-u
// escapes.
package com.facebook;

import android.net.Uri;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GraphServer implements HttpHandler {
	private static final String TAG = "GraphServer";
	private static final int PORT = 443;
	private static final Pattern FQL = Pattern.compile("(?is)select\\s+(.+?)\\s+from\\s+(\\w+)");
	private static boolean started;

	private GraphServer() {
	}

	/** Starts the server once for this run; one that cannot start is logged and left out. */
	static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", new GraphServer());
			server.start();
		} catch (Exception e) {
			Log.w(TAG, "the stand-in Graph server cannot start: " + e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Uri uri = Uri.parse(exchange.getRequestURI().toString());
		String token = uri.getQueryParameter("access_token");
		Session session = Session.getActiveSession();
		String path = exchange.getRequestURI().getPath();
		JSONObject answer;
		if (session == null || !session.isOpened() || token == null || !token.equals(session.getAccessToken())) {
			answer = error(190, "OAuthException", "Invalid OAuth access token.");
		} else if ("/me/permissions".equals(path)) {
			JSONArray data = new JSONArray();
			for (String permission : session.getPermissions()) {
				data.put(LocalGraph.object("permission", permission, "status", "granted"));
			}
			answer = LocalGraph.object("data", data);
		} else if ("/fql".equals(path)) {
			answer = fql(uri.getQueryParameter("q"), session);
		} else {
			answer = error(100, "GraphMethodException", "Unsupported get request: " + path);
		}
		StringBuilder ascii = new StringBuilder();
		for (char c : answer.toString().toCharArray()) {
			ascii.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		byte[] body = ascii.toString().getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer.has("error") ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject fql(String q, Session session) {
		Matcher select = FQL.matcher(q == null ? "" : q);
		if (!select.find()) {
			return error(601, "OAuthException", "Parser error: no SELECT ... FROM in the query");
		}
		String table = select.group(2).toLowerCase();
		JSONArray data = new JSONArray();
		if ("user".equals(table) || "friend".equals(table)) {
			String me = LocalGraph.me().optString("id");
			for (JSONObject friend : LocalGraph.friends()) {
				data.put(columns(select.group(1), LocalGraph.object("uid", friend.optString("id"), "uid1", me,
						"uid2", friend.optString("id"), "name", friend.optString("name"))));
			}
		} else if ("apprequest".equals(table)) {
			for (JSONObject request : LocalGraph.requests()) {
				data.put(columns(select.group(1), LocalGraph.object("request_id", request.optString("id"),
						"app_id", session.getApplicationId(), "sender_uid", request.optJSONObject("from").optString("id"),
						"recipient_uid", request.has("to") ? request.optJSONObject("to").optString("id") : null,
						"message", request.opt("message"), "data", request.opt("data"))));
			}
		} else {
			return error(601, "OAuthException", "Parser error: unknown table " + table);
		}
		return LocalGraph.object("data", data);
	}

	/** The row's values of the comma-separated columns that it holds. */
	private static JSONObject columns(String selected, JSONObject row) {
		String[] names = selected.split(",");
		Object[] namesAndValues = new Object[names.length * 2];
		for (int i = 0; i < names.length; i++) {
			namesAndValues[2 * i] = names[i].trim();
			namesAndValues[2 * i + 1] = row.opt(names[i].trim());
		}
		return LocalGraph.object(namesAndValues);
	}

	private static JSONObject error(int code, String type, String message) {
		return LocalGraph.object("error", LocalGraph.object("message", message, "type", type, "code", code));
	}
}
