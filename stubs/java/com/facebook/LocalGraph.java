// Plain stand-in for what the social service holds about the local user of this device, kept for this
// run: the user (settings fb.userId and fb.userName) and the app requests the user sends through
// WebDialog, which Request reads back and deletes by id.
package com.facebook;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalGraph {
	private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
	private static final Map<String, JSONObject> requests = new LinkedHashMap<String, JSONObject>();

	private LocalGraph() {
	}

	/** The local user as the service names a user: id and name. */
	static JSONObject me() {
		return object("id", System.getProperty("fb.userId", "100001"), "name", System.getProperty("fb.userName", "Local User"));
	}

	/** A new id for an object made on the service. */
	static String newId() {
		return String.valueOf(lastId.incrementAndGet());
	}

	/** Keeps an app request from the local user, its data as the string given; returns its new id. */
	public static String sendRequest(String message, String data, String to) {
		String id = newId();
		JSONObject request = object("id", id, "from", me(), "to", to == null ? null : object("id", to), "message", message, "data", data);
		synchronized (requests) {
			requests.put(id, request);
		}
		return id;
	}

	static JSONObject request(String id) {
		synchronized (requests) {
			return requests.get(id);
		}
	}

	static boolean deleteRequest(String id) {
		synchronized (requests) {
			return requests.remove(id) != null;
		}
	}

	/** A JSON object of the given names and values; a null value is left out. */
	static JSONObject object(Object... namesAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				json.putOpt((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
