// Plain stand-in for the social SDK's Request. The "me" request answers with the local user named by
// the settings fb.userId and fb.userName while the session holds a token; every other Graph path needs
// the service's own data and answers with an error (-1, the service cannot be reached). Without a
// token every request answers with error 190, an invalid token.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final String ME = "me";

	private final Session session;
	private final String graphPath;
	private final Callback callback;
	private GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, ME, null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	public RequestAsyncTask executeAsync() {
		return executeBatchAsync(this);
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	/** Answers the request and hands the answer to its callback; runs on the main looper. */
	void complete() {
		Response response;
		LocalUser user = null;
		if (session == null || session.getAccessToken() == null) {
			response = new Response(null, new FacebookRequestError(190, "OAuthException", "no valid access token"));
		} else if (ME.equals(graphPath)) {
			user = new LocalUser(System.getProperty("fb.userId", "100001"), System.getProperty("fb.userName", "Local User"));
			response = new Response(user, null);
		} else {
			response = new Response(null, new FacebookRequestError(-1, "ConnectionError",
					"the Graph service cannot be reached from this device: " + graphPath));
		}
		if (userCallback != null) {
			userCallback.onCompleted(user, response);
		} else if (callback != null) {
			callback.onCompleted(response);
		}
	}

	private static final class LocalUser implements GraphUser {
		private final JSONObject json = new JSONObject();

		LocalUser(String id, String name) {
			try {
				json.put("id", id);
				json.put("name", name);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public String getId() {
			return json.optString("id");
		}

		@Override
		public String getName() {
			return json.optString("name");
		}
	}
}
