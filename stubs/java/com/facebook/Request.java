// Plain stand-in for the social SDK's Request, answering from what LocalGraph holds while the session
// holds a token: a GET of "me" answers the local user named by the settings fb.userId and fb.userName,
// a GET of a kept app request's id answers that request and a DELETE removes it, and a POST to
// "me/feed" answers a new post id. Any other object does not exist (error 100). Without a token every
// request answers with error 190, an invalid token.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final String ME = "me";
	private static final String FEED = "me/feed";

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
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
		JSONObject answer = null;
		FacebookRequestError error = null;
		if (session == null || session.getAccessToken() == null) {
			error = new FacebookRequestError(190, "OAuthException", "no valid access token");
		} else if (httpMethod == HttpMethod.GET) {
			answer = ME.equals(graphPath) ? LocalGraph.me() : LocalGraph.request(graphPath);
		} else if (httpMethod == HttpMethod.DELETE) {
			answer = LocalGraph.deleteRequest(graphPath) ? LocalGraph.object("success", true) : null;
		} else if (FEED.equals(graphPath)) {
			answer = LocalGraph.object("id", LocalGraph.me().optString("id") + "_" + LocalGraph.newId());
		}
		if (answer == null && error == null) {
			error = new FacebookRequestError(100, "GraphMethodException", "Object with ID '" + graphPath + "' does not exist");
		}
		GraphAnswer object = answer == null ? null : new GraphAnswer(answer);
		Response response = new Response(object, error);
		if (userCallback != null) {
			userCallback.onCompleted(object, response);
		} else if (callback != null) {
			callback.onCompleted(response);
		}
	}

	private static final class GraphAnswer implements GraphUser {
		private final JSONObject json;

		GraphAnswer(JSONObject json) {
			this.json = json;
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
