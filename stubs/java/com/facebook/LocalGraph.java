// Plain stand-in for what the social service holds about the local user of this device, kept for this
// run: the user (settings fb.userId and fb.userName), the user's friends (setting fb.friends,
// "id:name,...") and the app requests the user sends through WebDialog, which Request reads back and
// deletes by id and GraphServer lists.
package com.facebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

	static List<JSONObject> requests() {
		synchronized (requests) {
			return new ArrayList<JSONObject>(requests.values());
		}
	}

	/** The local user's friends, each as the service names a user: id and name. */
	static List<JSONObject> friends() {
		List<JSONObject> friends = new ArrayList<JSONObject>();
		for (String friend : System.getProperty("fb.friends", "").split(",")) {
			String[] idAndName = friend.split(":", 2);
			if (idAndName.length == 2) {
				friends.add(object("id", idAndName[0].trim(), "name", idAndName[1].trim()));
			}
		}
		return friends;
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
